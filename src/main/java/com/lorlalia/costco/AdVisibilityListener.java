package com.lorlalia.costco;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * Shows the activity's ad container only while an ad is loaded. Closing the ad or failing to load
 * hides it.
 */
final class AdVisibilityListener extends AdListener {
  private MainActivityWithFragment fragment;

  AdVisibilityListener(MainActivityWithFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onAdClosed() {
    fragment.adContainer.setVisibility(View.GONE);
  }

  @Override
  public final void onAdFailedToLoad(int errorCode) {
    fragment.adContainer.setVisibility(View.GONE);
  }

  @Override
  public final void onAdLoaded() {
    fragment.adContainer.setVisibility(View.VISIBLE);
  }
}
