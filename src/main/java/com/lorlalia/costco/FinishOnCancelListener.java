/*
 * Cancelling the dialog this listener is attached to, for example with the back key, finishes the
 * whole activity.
 */
package com.lorlalia.costco;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
  private MainActivityWithFragment activity;

  FinishOnCancelListener(MainActivityWithFragment activity) {
    this.activity = activity;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    activity.finish();
  }
}
