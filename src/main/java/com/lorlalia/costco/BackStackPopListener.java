/*
 * Dialog button listener whose only action is popping the activity's fragment back stack, which
 * leaves the current folder screen.
 */
package com.lorlalia.costco;

import android.content.DialogInterface;

final class BackStackPopListener implements DialogInterface.OnClickListener {
  private FolderFragment2 fragment;

  BackStackPopListener(FolderFragment2 fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    fragment.getActivity().getFragmentManager().popBackStack();
  }
}
