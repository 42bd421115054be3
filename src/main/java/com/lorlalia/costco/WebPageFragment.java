/*
 * Shows the web page of the CatalogItem passed as the "record" parcelable argument, in a WebView
 * that is the fragment's whole view. JavaScript is enabled. Wide viewport and overview mode fit
 * the page to the screen width, and built-in zoom controls are on. A cancelable "please wait"
 * dialog covers loading: PageLoadClient dismisses it when the page finishes, and
 * PopOnCancelListener pops the back stack if the user cancels it.
 */
package com.lorlalia.costco;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

public final class WebPageFragment extends Fragment {
  /**
   * Package-visible so PageLoadClient can dismiss it.
   */
  ProgressDialog progressDialog;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    Bundle args = getArguments();
    CatalogItem item = (CatalogItem) args.getParcelable("record");
    WebView webView = new WebView(getActivity());

    webView.loadUrl(item.getLink());
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setUseWideViewPort(true);
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
    webView.getSettings().setLoadWithOverviewMode(true);
    webView.getSettings().setSupportZoom(true);
    webView.getSettings().setBuiltInZoomControls(true);
    webView.getSettings().setLayoutAlgorithm(
        WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

    String message = getResources().getString(R.string.please_waiting);
    progressDialog = ProgressDialog.show(getActivity(), null, message);
    progressDialog.setCancelable(true);
    progressDialog.setOnCancelListener(new PopOnCancelListener(this));

    webView.setWebViewClient(new PageLoadClient(this));
    webView.setWebChromeClient(new WebChromeHandler());

    return webView;
  }
}
