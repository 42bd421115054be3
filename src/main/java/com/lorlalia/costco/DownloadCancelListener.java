/*
 * Cancelling the folder-download progress dialog calls cancel(true) on the running HttpFetchTask
 * and dismisses the fragment's dialog.
 */
package com.lorlalia.costco;

import android.content.DialogInterface;

final class DownloadCancelListener implements DialogInterface.OnCancelListener {
  private FolderFragment2 fragment;
  private final HttpFetchTask httpFetchTask;

  DownloadCancelListener(FolderFragment2 fragment, HttpFetchTask httpFetchTask) {
    this.fragment = fragment;
    this.httpFetchTask = httpFetchTask;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    this.httpFetchTask.cancel(true);
    fragment.progressDialog.dismiss();
  }
}
