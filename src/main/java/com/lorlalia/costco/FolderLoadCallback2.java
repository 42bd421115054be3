/*
 * Receives the folder download that FolderFragment2 starts when a tapped folder has no local
 * table. On success it dismisses the progress dialog and creates and syncs the table named in the
 * response's "Table" field. It then replaces the container with a new FolderFragment2 for that
 * table, added to the back stack. A network failure or unparsable JSON shows a long
 * "get_database_failed" toast instead. The opened table's name comes from the response, not from
 * the tapped item.
 */
package com.lorlalia.costco;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

final class FolderLoadCallback2 implements ResponseCallback {
  private FolderFragment2 fragment;
  private final int folderType;

  FolderLoadCallback2(FolderFragment2 fragment, int folderType) {
    this.fragment = fragment;
    this.folderType = folderType;
  }

  @Override
  public final void onFailure() {
    // Unlike onSuccess, this dismisses without a null check.
    fragment.progressDialog.dismiss();
    Toast.makeText(fragment.getActivity(), R.string.get_database_failed, Toast.LENGTH_LONG).show();
  }

  @Override
  public final void onSuccess(String result) {
    try {
      // The dialog is closed before parsing, so it is gone whether the sync succeeds or fails.
      if (fragment.progressDialog != null) {
        if (fragment.progressDialog.isShowing()) {
          fragment.progressDialog.dismiss();
        }
      }

      JSONObject tree = new JSONObject(result);
      String tableName = tree.getString("Table");
      ShoppingDatabase.getInstance(fragment.getActivity()).createTable(tableName);
      ShoppingDatabase.getInstance(fragment.getActivity()).syncTable(tree, tableName);
      // The folder type handed in at download time decides which adapter the new fragment uses.
      FolderFragment2 newFragment = FolderFragment2.newInstance(tableName, this.folderType);
      FragmentManager fragmentManager = this.fragment.getFragmentManager();
      FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
      fragmentTransaction.replace(R.id.container, newFragment, tableName);
      fragmentTransaction.addToBackStack(tableName);
      // commitAllowingStateLoss lets navigation proceed even if the response arrives after the
      // activity saved its state.
      fragmentTransaction.commitAllowingStateLoss();
    } catch (JSONException e) {
      e.printStackTrace();

      if (fragment.progressDialog != null) {
        if (fragment.progressDialog.isShowing()) {
          fragment.progressDialog.dismiss();
        }
      }
      Toast.makeText(fragment.getActivity(), R.string.get_database_failed, Toast.LENGTH_LONG).show();
    }
  }
}
