package com.app.common.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.lorlalia.costco.DateChangeReceiver;
import com.lorlalia.costco.R;

import java.util.Calendar;

/**
 * The app's stored settings (the catalogue version and the "a version check is due" flag), the
 * catalogue's type values and the daily alarm.
 */
public final class AppUtils {
	private static final String PREFERENCES = "settings";
	private static final String DATA_VERSION = "data_version";
	private static final String UPDATE_AVAILABLE = "update_available";

	private AppUtils() {}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/** The stored catalogue version, 0 before the first download. */
	public static int getDataVersion(Context context) {
		return preferences(context).getInt(DATA_VERSION, 0);
	}

	public static void setDataVersion(Context context, int version) {
		preferences(context).edit().putInt(DATA_VERSION, version).commit();
	}

	/** True until first cleared, so the first launch downloads the catalogue. */
	public static boolean needsUpdateCheck(Context context) {
		return preferences(context).getBoolean(UPDATE_AVAILABLE, true);
	}

	public static void setUpdateAvailable(Context context, boolean available) {
		preferences(context).edit().putBoolean(UPDATE_AVAILABLE, available).commit();
	}

	/**
	 * The id of the R.integer TYPE_* resource whose value is the given type, or 0, which no
	 * resource id equals.
	 */
	public static int getTypeResourceId(Context context, int type) {
		Resources resources = context.getResources();
		int[] ids = {R.integer.TYPE_FOLDER, R.integer.TYPE_FOLDER_WITHOUT_PIC, R.integer.TYPE_CONTENT,
				R.integer.TYPE_WEBVIEW};
		for (int id : ids) {
			if (resources.getInteger(id) == type) {
				return id;
			}
		}
		return 0;
	}

	/** "yyyyMMdd" as {year, month, day}, the month counted from 1. */
	public static int[] parseDate(String date) {
		return new int[] {Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(4, 6)),
				Integer.parseInt(date.substring(6, 8))};
	}

	/** Arms the one daily alarm for 09:00 tomorrow; DateChangeReceiver arms the next. */
	public static void scheduleAlarm(Context context) {
		Intent intent = new Intent("com.lorlalia.costco.ALARM").setClass(context, DateChangeReceiver.class);
		PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		tomorrow.set(Calendar.HOUR_OF_DAY, 9);
		tomorrow.set(Calendar.MINUTE, 0);
		tomorrow.set(Calendar.SECOND, 0);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, tomorrow.getTimeInMillis(), operation);
	}
}
