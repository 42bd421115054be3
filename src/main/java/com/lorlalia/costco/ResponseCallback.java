/*
 * Receives an HttpFetchTask result: onSuccess with non-empty text, otherwise onFailure.
 */
package com.lorlalia.costco;

public interface ResponseCallback {
	void onSuccess(String response);
	void onFailure();
}
