// Stand-in for the Vpon ad SDK around NativeAdController (not served by any registry here):
// the device and app values that an ad request carries. Called members only.
package pelvarix;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class ParamsBuilder {
	private static final ParamsBuilder INSTANCE = new ParamsBuilder();

	public static ParamsBuilder getInstance() {
		return INSTANCE;
	}

	/** The request's public values, put into base, or into a new object when base is null. */
	public JSONObject buildParams(Context context, JSONObject base) throws JSONException {
		JSONObject params = base != null ? base : new JSONObject();
		params.put("os", "android");
		params.put("os_v", Build.VERSION.SDK_INT);
		params.put("app", context.getPackageName());
		params.put("lang", Locale.getDefault().toString());
		return params;
	}

	/** The values sent only in encrypted form. */
	public JSONObject buildSecretParams(Context context, JSONObject base) throws JSONException {
		JSONObject params = base != null ? base : new JSONObject();
		params.put("model", Build.MODEL);
		params.put("manufacturer", Build.MANUFACTURER);
		params.put("screen", context.getResources().getDisplayMetrics().widthPixels + "x"
				+ context.getResources().getDisplayMetrics().heightPixels);
		return params;
	}
}
