// Stand-in for the Vpon ad SDK around NativeAdController (not served by any registry here):
// ad serving is not rebuilt: every request is answered with a blank banner. Called members only.
package pelvarix;

import android.os.AsyncTask;

public final class ServerRequestTask extends AsyncTask<Void, Void, NativeAdData> {
	private final BaseAdController controller;

	public ServerRequestTask(String url, BaseAdController controller, AdEventListener requestListener) {
		this.controller = controller;
	}

	@Override
	protected NativeAdData doInBackground(Void... params) {
		return new NativeAdData("<html><body></body></html>");
	}

	@Override
	protected void onPostExecute(NativeAdData data) {
		controller.onBannerDataReceived(data);
	}
}
