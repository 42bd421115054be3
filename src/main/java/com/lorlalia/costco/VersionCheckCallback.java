/*
 * Flags an update when the Version in the JSON response exceeds the stored data version; failures
 * and unparsable responses change nothing.
 */
package com.lorlalia.costco;

import org.json.JSONException;
import org.json.JSONObject;

import com.app.common.util.AppUtils;

final class VersionCheckCallback implements ResponseCallback{
	private DateChangeReceiver receiver;
	VersionCheckCallback(final DateChangeReceiver receiver){
		this.receiver = receiver;
	}
	
	@Override
	public void onSuccess(String response) {
		try {
			JSONObject jRoot = new JSONObject(response);
			int version = jRoot.getInt("Version");
			// Reading Notify makes a response without it throw, so no flag is set for it.
			jRoot.getString("Notify");
			
			if (version > AppUtils.getDataVersion(receiver.context)){
				AppUtils.setUpdateAvailable(receiver.context,  true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure() {
	}
}
