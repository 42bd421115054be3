/*
 * Fetches one URL with an HTTP GET on a background thread and passes the body text to a
 * ResponseCallback on the main thread. Any exception leaves the result null, and null or empty
 * text is reported through onFailure.
 */
package com.lorlalia.costco;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class HttpFetchTask extends AsyncTask{
	private ResponseCallback callback;
	public HttpFetchTask(ResponseCallback callback){
		this.callback = callback;
	}
	@Override
	protected Object doInBackground(Object... params) {
		return fetchUrl((String[]) params);
	}
	@Override
	protected void onPostExecute(Object result) {
		final String resultString = (String) result;
		// An empty body counts as failure too, so onSuccess never receives empty text.
		if (!TextUtils.isEmpty(resultString)){
			callback.onSuccess(resultString);
		} else {
			callback.onFailure();
		}
	}
	private static String fetchUrl(String... urls){
		// Only the first URL is used; any further parameters are ignored.
		String uri = urls[0];
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet getRequest = new HttpGet();
		String result = null;

		try{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			getRequest.setURI(new URI(uri));
			HttpResponse response = httpClient.execute(getRequest);

			HttpEntity entity = response.getEntity();
			
			entity.writeTo(out);
			// Decoded with the platform default charset.
			result = out.toString();
			
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on success and on failure alike, releasing the client's connections.
			httpClient.getConnectionManager().shutdown();
		}

		return result;
	}
}
