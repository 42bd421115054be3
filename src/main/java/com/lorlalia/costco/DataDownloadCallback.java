package com.lorlalia.costco;

import com.app.common.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores a downloaded data table, then records its version.
 */
final class DataDownloadCallback implements ResponseCallback {
  final VersionCheckCallback2 outer;
  private final int version;

  DataDownloadCallback(VersionCheckCallback2 outer, int version) {
    this.outer = outer;
    this.version = version;
  }

  @Override
  public final void onFailure() {
    if (outer.fragment.progressDialog != null) {
      if (outer.fragment.progressDialog.isShowing()) {
        outer.fragment.progressDialog.dismiss();
      }
    }
  }

  @Override
  public final void onSuccess(String result) {
    try {
      JSONObject tree = new JSONObject(result);
      String tableName = tree.getString("Table");
      // The database is opened with the application context rather than the activity.
      ShoppingDatabase.getInstance(outer.fragment.getApplicationContext()).createTable(tableName);
      ShoppingDatabase.getInstance(outer.fragment.getApplicationContext())
          .syncTable(tree, tableName);

      // The version is saved only after a successful sync. A failed parse leaves the old version
      // in place, so the next check downloads again.
      AppUtils.setDataVersion(outer.fragment, version);
      // Dialog and flag updates are posted to the UI thread.
      outer.fragment.runOnUiThread(new UiUpdateRunnable(this));
    } catch (JSONException e) {
      e.printStackTrace();

      if (outer.fragment.progressDialog != null) {
        if (outer.fragment.progressDialog.isShowing()) {
          outer.fragment.progressDialog.dismiss();
        }
      }
    }
  }
}
