/*
 * Runs on the UI thread after a data download has been synced. It dismisses the activity's
 * progress dialog if one is showing, clears the update-available flag, then reloads the visible
 * fragment to show the new data.
 */
package com.lorlalia.costco;

import com.app.common.util.AppUtils;

final class UiUpdateRunnable implements Runnable {
  private DataDownloadCallback download;

  UiUpdateRunnable(DataDownloadCallback download) {
    this.download = download;
  }

  @Override
  public final void run() {
    if (download.versionCheck.activity.progressDialog != null) {
      if (download.versionCheck.activity.progressDialog.isShowing()) {
        download.versionCheck.activity.progressDialog.dismiss();
      }
    }

    AppUtils.setUpdateAvailable(download.versionCheck.activity, false);
    MainActivityWithFragment.reloadVisibleFragment(download.versionCheck.activity);
  }
}
