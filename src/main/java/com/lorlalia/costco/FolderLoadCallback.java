/*
 * Handles the download started by FolderFragment for a folder that has no local table. The JSON
 * response names a table, which is created, filled by ShoppingDatabase.syncTable and then opened
 * in a new fragment on the back stack. A parse error or a failed request closes the progress
 * dialog and shows a toast.
 */
package com.lorlalia.costco;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

final class FolderLoadCallback implements ResponseCallback{
	private final int folderType;
	private FolderFragment fragment;
	FolderLoadCallback(final FolderFragment fragment, final int folderType){
		this.fragment = fragment;
		this.folderType = folderType;
	}
	
	
	@Override
	public void onSuccess(String response) {
		try {
			if (fragment.progressDialog != null
					&& fragment.progressDialog.isShowing()) {
				fragment.progressDialog.dismiss();
			}

			JSONObject jRoot = new JSONObject(response);
			// A missing Table key throws JSONException, which leads to the toast below.
			String tablename = jRoot.getString("Table");

			// The table must exist before syncTable runs, because syncTable queries it before
			// inserting rows.
			ShoppingDatabase.getInstance(fragment.getActivity())
					.createTable(tablename);
			ShoppingDatabase.getInstance(fragment.getActivity()).syncTable(jRoot, tablename);

			Fragment newFragment = FolderFragment2.newInstance(tablename, folderType);

			FragmentTransaction transaction = fragment.getFragmentManager()
					.beginTransaction();
			transaction.replace(R.id.container, newFragment, tablename);
			transaction.addToBackStack(tablename);
			transaction.commitAllowingStateLoss();

		} catch (JSONException e) {
			e.printStackTrace();
			if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
				fragment.progressDialog.dismiss();
			}
			Toast.makeText(fragment.getActivity(), R.string.get_database_failed, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onFailure() {
		fragment.progressDialog.dismiss();
		Toast.makeText(fragment.getActivity(), R.string.get_database_failed, Toast.LENGTH_LONG).show();
	}
	
}
