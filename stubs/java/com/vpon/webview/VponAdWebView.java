// Stand-in for the Vpon ad SDK around NativeAdController (not served by any registry here):
// a WebView with an id that reports a finished page and errors to its controller.
package com.vpon.webview;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import pelvarix.WebViewCallback;
import pelvarix.WebViewLifecycle;

public class VponAdWebView extends WebView {
	private String id;

	public VponAdWebView(String id, Context context, final WebViewCallback callback, WebViewLifecycle lifecycle) {
		super(context);
		this.id = id;
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				callback.onWebViewLoadFinished();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				callback.onWebViewReceivedError(view, errorCode, description, failingUrl);
			}
		});
	}

	public String getVponWebViewId() {
		return id;
	}

	public void setVponWebViewId(String id) {
		this.id = id;
	}

	public void destroyWebView() {
		setWebViewClient(new WebViewClient());
		destroy();
	}
}
