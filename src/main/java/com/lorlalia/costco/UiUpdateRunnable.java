package com.lorlalia.costco;

import com.app.common.util.AppUtils;

/**
 * Runs on the UI thread after a successful data download. It closes the dialog, clears the
 * updating flag and then updates the activity.
 */
final class UiUpdateRunnable implements Runnable {
  private DataDownloadCallback wrapper;

  UiUpdateRunnable(DataDownloadCallback wrapper) {
    this.wrapper = wrapper;
  }

  @Override
  public final void run() {
    if (wrapper.outer.fragment.progressDialog != null) {
      if (wrapper.outer.fragment.progressDialog.isShowing()) {
        wrapper.outer.fragment.progressDialog.dismiss();
      }
    }

    AppUtils.setUpdateAvailable(wrapper.outer.fragment, false);
    MainActivityWithFragment.reloadVisibleFragment(wrapper.outer.fragment);
  }
}
