/*
 * When the WebView reports that a page finished loading, this dismisses the fragment's "please
 * wait" progress dialog.
 */
package com.lorlalia.costco;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PageLoadClient extends WebViewClient {
  private WebPageFragment fragment;

  PageLoadClient(WebPageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onPageFinished(WebView view, String url) {
    fragment.progressDialog.dismiss();
  }
}
