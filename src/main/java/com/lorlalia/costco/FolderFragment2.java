/*
 * Shows one folder of catalog items, read from the local table whose name is passed in the
 * arguments. Items appear in a grid through a ProductGridAdapter for TYPE_FOLDER or a
 * TextImageAdapter for TYPE_FOLDER_WITHOUT_PIC. Tapping a folder-type item opens that item's table
 * in a new instance of this fragment. If the table is not local yet, it first downloads the table
 * with HttpFetchTask behind a progress dialog, and FolderLoadCallback2 then stores it and
 * navigates. promptAddToCalendar offers to put the product wish list into a calendar event.
 */
package com.lorlalia.costco;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.app.common.util.AppUtils;

import java.util.List;

public class FolderFragment2 extends Fragment implements AdapterView.OnItemClickListener {
  /**
   * Created each time a download starts. DownloadCancelListener and FolderLoadCallback2 dismiss
   * it, so it is package-visible.
   */
  ProgressDialog progressDialog;
  private GridView gridView;
  /**
   * Built once in onCreate, so it survives view recreation and keeps its wish list while the
   * fragment lives. onCreateView reuses it.
   */
  private ProductGridAdapter adapter;

  /**
   * "name" is the table to read. "FolderType" is an R.integer resource id, as
   * AppUtils.getTypeResourceId returns, and the code compares the id itself. onCreate,
   * onCreateView and promptAddToCalendar all read these arguments.
   */
  public static FolderFragment2 newInstance(String name, int folderType) {
    FolderFragment2 fragment = new FolderFragment2();
    Bundle args = new Bundle();
    args.putString("name", name);
    args.putInt("FolderType", folderType);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    Bundle args = getArguments();
    String folder = args.getString("name");
    int folderType = args.getInt("FolderType");
    List<CatalogItem> items = ShoppingDatabase.getInstance(getActivity()).getItems(folder);

    if (folderType == R.integer.TYPE_FOLDER) {
      adapter = new ProductGridAdapter(getActivity(), items, R.layout.product_layout);
    }

    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    getActivity().getActionBar().setTitle(getString(R.string.app_name));
    Bundle args = getArguments();
    String folder = args.getString("name");
    int folderType = args.getInt("FolderType");
    // The items are read again here for the text adapter, which is rebuilt on every view creation.
    List<CatalogItem> items = ShoppingDatabase.getInstance(getActivity()).getItems(folder);
    View v = inflater.inflate(R.layout.fragment_folder, container, false);
    gridView = (GridView) v.findViewById(R.id.gridView);

    if (folderType == R.integer.TYPE_FOLDER_WITHOUT_PIC) {
      TextImageAdapter adapter = new TextImageAdapter(getActivity(), items);
      gridView.setAdapter(adapter);
    } else {
      gridView.setAdapter(adapter);
    }

    gridView.setOnItemClickListener(this);

    return v;
  }

  /**
   * Returns false only when the calendar dialog is shown. Both dialog buttons then pop the back
   * stack themselves. In every other case it returns true: the folder is not a product folder, the
   * wish list is empty, or no calendar app is found.
   */
  public final boolean promptAddToCalendar() {
    Bundle args = getArguments();
    String folder = args.getString("name");
    int folderType = args.getInt("FolderType");

    if (folderType == R.integer.TYPE_FOLDER) {
      ProductGridAdapter adapter = (ProductGridAdapter) gridView.getAdapter();
      final List<CatalogItem> items = adapter.getWishList();
      if (items.size() > 0) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
          intent = new Intent(Intent.ACTION_INSERT);
          intent.setData(CalendarContract.Events.CONTENT_URI);
        } else {
          intent = new Intent(Intent.ACTION_EDIT);
          intent.setType("vnd.android.cursor.item/event");
        }

        // The intent here only checks that some activity can take a calendar insert or edit.
        // CalendarConfirmListener builds its own intent with the event extras.
        PackageManager packageManager = getActivity().getPackageManager();
        List<ResolveInfo> activities =
            packageManager.queryIntentActivities(intent, 0);
        boolean isIntentSafe = activities.size() > 0;

        if (isIntentSafe) {
          AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

          alert.setMessage("新增至行事曆");
          // Both buttons pop the back stack. Only the button with CalendarConfirmListener also
          // opens the calendar.
          alert.setPositiveButton(android.R.string.no, new BackStackPopListener(this));
          alert.setNegativeButton(android.R.string.yes, new CalendarConfirmListener(this, items));

          alert.show();
          return false;
        }
      }
    }

    return true;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    CatalogItem item = (CatalogItem) parent.getItemAtPosition(position);
    // The tapped item's type is mapped onto its R.integer resource id.
    int folderType = AppUtils.getTypeResourceId(getActivity(), item.getType());
    FolderFragment2 fragment;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    String message;

    switch (folderType) {
      case R.integer.TYPE_FOLDER_WITHOUT_PIC:
      case R.integer.TYPE_FOLDER:
        String tableName = item.getName();
        String url = item.getLink();
        // The tapped item's name is used as a local table name. If that table exists, the fragment
        // navigates without going to the network.
        if (ShoppingDatabase.getInstance(getActivity()).tableExists(tableName)) {
          fragment = FolderFragment2.newInstance(tableName, folderType);
          fragmentManager = getFragmentManager();
          fragmentTransaction = fragmentManager.beginTransaction();
          // The new fragment and its back-stack entry are tagged with the table name.
          // commitAllowingStateLoss avoids the exception commit throws after the activity has
          // saved its state.
          fragmentTransaction.replace(R.id.container, fragment, tableName);
          fragmentTransaction.addToBackStack(tableName);
          fragmentTransaction.commitAllowingStateLoss();
        } else {
          message = getResources().getString(R.string.init);
          // The item's link is the download URL. The callback carries the folder type so the
          // opened fragment uses the same adapter kind.
          HttpFetchTask httpFetchTask =
              (HttpFetchTask) new HttpFetchTask(new FolderLoadCallback2(this, folderType))
                  .execute(new String[] { url });
          progressDialog = new ProgressDialog(getActivity());
          progressDialog.setMessage(message);
          // A cancelable dialog lets the back key stop the download through
          // DownloadCancelListener.
          progressDialog.setCancelable(true);
          progressDialog.setOnCancelListener(new DownloadCancelListener(this, httpFetchTask));
          progressDialog.show();
        }
        break;
    }
  }
}
