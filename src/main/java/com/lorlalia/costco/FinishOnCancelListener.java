package com.lorlalia.costco;

import android.content.DialogInterface;

/**
 * Cancelling the dialog this listener is attached to finishes the whole activity.
 */
final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
  private MainActivityWithFragment fragment;

  FinishOnCancelListener(MainActivityWithFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    fragment.finish();
  }
}
