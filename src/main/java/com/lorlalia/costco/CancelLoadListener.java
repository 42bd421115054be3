/*
 * Cancels a running folder download when its progress dialog is cancelled: cancelling the
 * AsyncTask skips onPostExecute and so the callback, then the dialog is closed.
 */
package com.lorlalia.costco;

import android.content.DialogInterface;

final class CancelLoadListener implements DialogInterface.OnCancelListener{
	private FolderFragment fragment;
	private final HttpFetchTask loadTask;
	CancelLoadListener(final FolderFragment fragment, final HttpFetchTask loadTask){
		this.fragment = fragment;
		this.loadTask = loadTask;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		loadTask.cancel(true);
		fragment.progressDialog.dismiss();
	}	
}
