package com.lorlalia.costco;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * Shows the activity's ad container only while an ad is loaded. Closing the ad or failing to load
 * hides it.
 */
final class AdVisibilityListener extends AdListener {
  private MainActivityWithFragment activity;

  AdVisibilityListener(MainActivityWithFragment activity) {
    this.activity = activity;
  }

  @Override
  public final void onAdClosed() {
    activity.adContainer.setVisibility(View.GONE);
  }

  @Override
  public final void onAdFailedToLoad(int errorCode) {
    activity.adContainer.setVisibility(View.GONE);
  }

  @Override
  public final void onAdLoaded() {
    activity.adContainer.setVisibility(View.VISIBLE);
  }
}
