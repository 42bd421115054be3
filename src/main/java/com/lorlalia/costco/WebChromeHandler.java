/*
 * A WebChromeClient that overrides nothing and keeps every default callback.
 */
package com.lorlalia.costco;

import android.webkit.WebChromeClient;

final class WebChromeHandler extends WebChromeClient {
}
