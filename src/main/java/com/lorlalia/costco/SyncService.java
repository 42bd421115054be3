/*
 * Background service that syncs data tables from the server. On create, a thread fetches the
 * version JSON. If its "Version" is above the local data version, the main table's URL is queued
 * and a new thread processes it. Each table is created and synced through ShoppingDatabase, and
 * the URLs in column 6 of the returned rows are appended to the queue. Each worker starts the next
 * thread when it finishes, so queue items are handled one at a time. When the queue empties, the
 * service stops and saves the version only if no table was missed.
 */
package com.lorlalia.costco;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.app.common.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncService extends Service
{
	/**
	 * Queue of table URLs; the head is processed first and removed once it has been handled.
	 */
	List<String> pendingUrls = new ArrayList<String>();
	/**
	 * Set by isNewerVersion and saved at the end of a complete sync.
	 */
	private int latestVersion;
	/**
	 * Set when any table fails to fetch or parse; it is never cleared within one service instance.
	 */
	private boolean tableMissed;
	private Runnable startTask = new SyncServiceStarter(this);
	Runnable fetchTask = new SyncServiceRunner(this);

	// Starts fetching the tables when the server reports a newer version
	static void checkForUpdate(SyncService service)
	{
		// A network failure returns null, which isNewerVersion treats as no update, so the service
		// stops.
		String urlVersion = fetchUrlContent("https://data.example/home/version");
		// if latest version
		if (service.isNewerVersion(urlVersion))
		{
			service.pendingUrls.add("https://data.example/home/main");
			new Thread(service.fetchTask).start();
		}
		else // if not fetch new version stop service
		{
			service.stopSelf();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	private void addUrlsFromJson(JSONArray futureUrls)
	{
		if (futureUrls != null && futureUrls.length() > 0)
		{
			for (int i = 0; i < futureUrls.length(); i++)
			{
				try
				{
					// Each entry must itself be an array whose item at index 6 is a URL; a
					// malformed row is printed and skipped.
					JSONArray arrays = futureUrls.getJSONArray(i);
					String url = arrays.getString(6);
					pendingUrls.add(url);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	private boolean isNewerVersion(String jVerStr)
	{
		if (jVerStr == null)
			return false;
		
		try
		{
			JSONObject jsonObj = new JSONObject(jVerStr);
			// A missing or non-integer "Version" throws JSONException, which stops the service and
			// returns false.
			latestVersion = jsonObj.getInt("Version");
			
			int localVersion = AppUtils.getDataVersion(SyncService.this);
			// Server 6 over local 5 returns true; an equal or lower version returns false.
			if (latestVersion > localVersion)
				return true;
		}
	    catch (JSONException e)
	    {
	    	e.printStackTrace();
	    	stopSelf();
	    }
		
	    return false;
	}

	static String fetchUrlContent(final String url)
	{
		// A new client per call; the finally block shuts its connections down even after the
		// return in the try.
		final HttpClient httpClient = new DefaultHttpClient();
		final HttpGet httpGet = new HttpGet();

		try
		{
			final ByteArrayOutputStream byteArrOS = new ByteArrayOutputStream();
			httpGet.setURI(new URI(url));
			final HttpResponse httpResp = httpClient.execute(httpGet);
			httpResp.getEntity().writeTo(byteArrOS);
			// Decodes the body with the platform default charset.
			return byteArrOS.toString();
		}
		catch (URISyntaxException e)
		{
			e.printStackTrace();
		}
		catch (ClientProtocolException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			httpClient.getConnectionManager().shutdown();
		}
		
		// Reached only after an exception, so callers get null on any failure.
		return null;
	}
	
	final void processNextUrl()
	{
		if (pendingUrls.size() > 0)
		{
			// A table that can't be fetched or parsed is dropped from the queue and marks the sync
			// as incomplete.
			final String jcontent = fetchUrlContent(pendingUrls.get(0));
			try
			{
				if (!TextUtils.isEmpty(jcontent))
				{
					JSONObject jsonObj = new JSONObject(jcontent);
					String tableName = jsonObj.getString("Table");
					
					ShoppingDatabase.getInstance(getApplicationContext()).createTable(tableName);
					JSONArray futureUrls = ShoppingDatabase.getInstance(getApplicationContext()).syncTable(jsonObj, tableName);
					// Removed only after a successful sync, and new URLs go to the tail, so tables
					// are handled in breadth-first order.
					pendingUrls.remove(0);
					addUrlsFromJson(futureUrls);
				}
				else
				{
					pendingUrls.remove(0);
					tableMissed = true;
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
				pendingUrls.remove(0);
				tableMissed = true;
			}
			
			if (pendingUrls.size() > 0)
			{
				// Each URL runs on a fresh thread started after the previous one's work is done.
				new Thread(fetchTask).start();
			}
			else
			{
				// The version is saved only once every table has synced, so an incomplete sync is
				// repeated next time.
				stopSelf();
				
				if (!tableMissed)
			    	AppUtils.setDataVersion(SyncService.this, latestVersion);
			}
		}
	}

    @Override
    public void onCreate()
    {
		super.onCreate();

        // Work moves off the main thread because checkForUpdate makes a network request.
        Thread thread = new Thread(startTask);
        thread.start();
    }

	@Override
    public void onStart(Intent intent, int startId)
    {
    	// Adds nothing; the version check starts only from onCreate, once per service instance.
    	super.onStart(intent, startId);
    }
}
