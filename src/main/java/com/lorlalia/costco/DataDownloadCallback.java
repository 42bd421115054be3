/*
 * Handles the download of a newer data set found by VersionCheckCallback2. It creates the table
 * named in the JSON "Table" field and syncs the response into it. Only after the sync does it
 * record the new data version, then it posts the UI refresh through UiUpdateRunnable. A parse
 * failure dismisses the progress dialog and leaves the stored version as it was.
 */
package com.lorlalia.costco;

import com.app.common.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class DataDownloadCallback implements ResponseCallback {
  /**
   * Package-visible so UiUpdateRunnable can reach the activity through it.
   */
  final VersionCheckCallback2 versionCheck;
  private final int version;

  DataDownloadCallback(VersionCheckCallback2 versionCheck, int version) {
    this.versionCheck = versionCheck;
    this.version = version;
  }

  @Override
  public final void onFailure() {
    if (versionCheck.activity.progressDialog != null) {
      if (versionCheck.activity.progressDialog.isShowing()) {
        versionCheck.activity.progressDialog.dismiss();
      }
    }
  }

  @Override
  public final void onSuccess(String result) {
    try {
      JSONObject tree = new JSONObject(result);
      String tableName = tree.getString("Table");
      ShoppingDatabase.getInstance(versionCheck.activity.getApplicationContext()).createTable(tableName);
      ShoppingDatabase.getInstance(versionCheck.activity.getApplicationContext())
          .syncTable(tree, tableName);

      // Written after the sync, so if parsing throws first, the old version stays stored.
      AppUtils.setDataVersion(versionCheck.activity, version);
      versionCheck.activity.runOnUiThread(new UiUpdateRunnable(this));
    } catch (JSONException e) {
      e.printStackTrace();

      if (versionCheck.activity.progressDialog != null) {
        if (versionCheck.activity.progressDialog.isShowing()) {
          versionCheck.activity.progressDialog.dismiss();
        }
      }
    }
  }
}
