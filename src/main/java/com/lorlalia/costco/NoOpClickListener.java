/*
 * Dialog click listener that does nothing; the click only closes the dialog.
 */
package com.lorlalia.costco;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
  @Override
  public final void onClick(DialogInterface dialog, int which) {}
}
