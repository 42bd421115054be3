/*
 * Reads the server's JSON "Version" and "Link" fields and compares the version with the stored
 * data version. If the server's is greater, for example 4 against a stored 3, it downloads the
 * link with DataDownloadCallback, and the progress dialog stays up until that callback finishes.
 * With equal or lower versions it dismisses the dialog and clears the update-available flag.
 */
package com.lorlalia.costco;

import com.app.common.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class VersionCheckCallback2 implements ResponseCallback {
  /**
   * Package-visible so DataDownloadCallback and UiUpdateRunnable can reach the activity.
   */
  final MainActivityWithFragment activity;

  VersionCheckCallback2(MainActivityWithFragment activity) {
    this.activity = activity;
  }

  @Override
  public final void onFailure() {
    activity.progressDialog.dismiss();
  }

  @Override
  public final void onSuccess(String result) {
    try {
      JSONObject jsonObject = new JSONObject(result);
      int version = jsonObject.getInt("Version");
      String link = jsonObject.getString("Link");

      if (version > AppUtils.getDataVersion(activity)) {
        new HttpFetchTask(new DataDownloadCallback(this, version)).execute(new String[] { link });
      } else {
        if (activity.progressDialog != null) {
          if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
          }
        }
        AppUtils.setUpdateAvailable(activity, false);
      }
    } catch (JSONException e) {
      e.printStackTrace();

      if (activity.progressDialog != null) {
        if (activity.progressDialog.isShowing()) {
          activity.progressDialog.dismiss();
        }
      }
    }
  }
}
