/*
 * Cancelling the page-loading dialog pops the fragment back stack, leaving the web page before it
 * finishes loading.
 */
package com.lorlalia.costco;

import android.content.DialogInterface;

final class PopOnCancelListener implements DialogInterface.OnCancelListener {
  private WebPageFragment fragment;

  PopOnCancelListener(WebPageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    fragment.getActivity().getFragmentManager().popBackStack();
  }
}
