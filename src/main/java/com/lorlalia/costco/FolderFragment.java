/*
 * Lists the rows of one locally stored catalog table in a grid and navigates when a row is tapped.
 * A folder row whose table already exists locally opens at once in a new fragment. Otherwise its
 * link is downloaded by HttpFetchTask, and FolderLoadCallback stores the result and navigates once
 * it arrives. The progressDialog field is shared with CancelLoadListener and FolderLoadCallback,
 * which dismiss it. It is assigned in the same main-thread call that starts the download, before
 * either of them can run.
 */
package com.lorlalia.costco;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.List;

import com.app.common.util.AppUtils;

public final class FolderFragment extends Fragment implements AdapterView.OnItemClickListener {

	public static FolderFragment newInstance(String name, int type) {
		FolderFragment fragment = new FolderFragment();
		Bundle args = new Bundle();
		args.putString("name", name);
		args.putInt("FolderType", R.integer.TYPE_FOLDER);
		fragment.setArguments(args);
		return fragment;
	}
	
	ProgressDialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		getActivity().getActionBar().setTitle(getString(R.string.app_name));
		
		Bundle args = getArguments();
		
		String currentPath = args.getString("name");
		// The stored value is mapped through AppUtils.getTypeResourceId and compared with
		// TYPE_CONTENT to pick the cell layout: product cells for content, text-and-image cells
		// for anything else.
		int folderType = AppUtils.getTypeResourceId(getActivity(),
				args.getInt("FolderType"));
		// A missing table gives an empty list, so the grid is then simply empty.
		List items = ShoppingDatabase.getInstance(getActivity()).getItems(currentPath);

		
		View rootView = inflater.inflate(R.layout.fragment_folder, container, false);
		GridView gridView = (GridView) rootView.findViewById(R.id.gridView);

		if (folderType == R.integer.TYPE_CONTENT) {
			gridView.setAdapter(new ProductGridAdapter(getActivity(), items, R.layout.product_layout));
		} else {
			gridView.setAdapter(new TextImageAdapter(getActivity(), items));
		}

		gridView.setOnItemClickListener(this);
		return rootView;
	
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		CatalogItem record = (CatalogItem) parent.getItemAtPosition(position);
		int recordType = AppUtils.getTypeResourceId(getActivity(),
				record.getType());
		
		switch (recordType) {
			case R.integer.TYPE_FOLDER:
			case R.integer.TYPE_FOLDER_WITHOUT_PIC:	
				String dirName = record.getName();
				String dirUrl= record.getLink();
				
				// A table named after the folder means its contents were synced before, so no
				// network request is made. The folder name also serves as fragment tag and back
				// stack name.
				if (ShoppingDatabase.getInstance(getActivity()).tableExists(dirName)) {
					Fragment newFragment = FolderFragment2.newInstance(dirName, recordType);

					FragmentTransaction transaction = getFragmentManager().beginTransaction();
					transaction.replace(R.id.container, newFragment, dirName);
					transaction.addToBackStack(dirName);
					transaction.commitAllowingStateLoss();
				} else {
					String progressMessage = getResources().getString(R.string.init);
					// Only the folder link is fetched; the dialog below is cancelable, and its
					// cancel listener stops this task.
					final HttpFetchTask task = (HttpFetchTask) new HttpFetchTask(new FolderLoadCallback(this, recordType)).execute(new String[] { dirUrl });
					progressDialog = new ProgressDialog(getActivity());
					progressDialog.setMessage(progressMessage);
					progressDialog.setCancelable(true);
					progressDialog.setOnCancelListener(new CancelLoadListener(this, task));
					progressDialog.show();
				}

				break;
			case R.integer.TYPE_WEBVIEW:
				
				WebPageFragment newFragment = new WebPageFragment();
				Bundle args = new Bundle();
				// The whole record goes to the web page fragment as a Parcelable argument.
				args.putParcelable("record", record);
				newFragment.setArguments(args);
				
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.replace(R.id.container, newFragment);
				transaction.addToBackStack(null);
				transaction.commitAllowingStateLoss();
				break;
			default:
				break;
		}
	}
}
