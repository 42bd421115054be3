/*
 * Reacts to system broadcasts and to the app's own alarm. On install, boot, package replace or a
 * time change, it reschedules the alarm through AppUtils. On the "com.lorlalia.costco.ALARM"
 * action it acts by weekday. On Fridays with items in this week's cart, it posts a notification
 * that opens the app with the weekly-shopping-list action. On Thursdays it starts a version fetch
 * whose result goes to VersionCheckCallback. The alarm is then scheduled again.
 */
package com.lorlalia.costco;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.Toast;

import com.app.common.util.AppUtils;

import java.util.Calendar;
import java.util.List;

public class DateChangeReceiver extends BroadcastReceiver
{
        /**
         * Set on every onReceive before this receiver is handed to VersionCheckCallback.
         */
        Context context;

        @Override
        public void onReceive(Context context, Intent intent)
        {
            this.context = context;
            
            String action = intent.getAction();
            // A broadcast with no action makes getAction return null, and equals then throws
            // NullPointerException.
            if (action.equals(Intent.ACTION_PACKAGE_INSTALL) ||
            	action.equals(Intent.ACTION_BOOT_COMPLETED) ||
            	action.equals(Intent.ACTION_PACKAGE_REPLACED) ||
            	action.equals(Intent.ACTION_TIME_CHANGED))
            {
    			AppUtils.scheduleAlarm(context);

            	if (action.equals(Intent.ACTION_BOOT_COMPLETED))
            		Toast.makeText(context, "Boot Completed", Toast.LENGTH_LONG).show();
            }
            else if (action.equalsIgnoreCase("com.lorlalia.costco.ALARM"))
            {
            	// Only DAY_OF_WEEK is read afterwards, and clearing the time-of-day fields leaves
            	// the current date's weekday unchanged.
            	Calendar time = Calendar.getInstance();
            	time.clear(Calendar.HOUR);
            	time.clear(Calendar.MINUTE);
            	time.clear(Calendar.SECOND);
            	time.clear(Calendar.MILLISECOND);
		
            	if (time.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY)
            	{
            		List<CatalogItem> weekCartItems = ShoppingDatabase.getInstance(context).getWeekCartItems();
            		if (weekCartItems.size() > 0)
            		{
            			// With 3 cart items this gives "您本週有 3 項待購物品".
            			String text = String.format("%s %d %s", "您本週有", weekCartItems.size(), "項待購物品");
            			Resources res = context.getResources();
            			String ticker = res.getString(R.string.week_shopping_list);

            			NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            			Notification notification = new Notification();

            			// Uppercased, yet MainActivityWithFragment compares the launch action with
            			// equalsIgnoreCase, so it still opens the cart.
            			String name = "com.lorlalia.costco.week.shopping.list".toUpperCase();

            			Intent cartIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            			cartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

            			if (name != null && cartIntent != null)
            			{
            				cartIntent.setAction(name);
            			}

            			// FLAG_UPDATE_CURRENT makes an existing PendingIntent with the same
            			// request code take this intent's extras.
            			final PendingIntent launchIntent = PendingIntent.getActivity(context, -1, cartIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            			notification.when = System.currentTimeMillis();
            			notification.icon = R.drawable.ic_launcher;
            			notification.tickerText = ticker;
            			notification.defaults = Notification.DEFAULT_ALL;
            			notification.flags = Notification.FLAG_AUTO_CANCEL;
            			notification.extras.putCharSequence(Notification.EXTRA_TITLE, ticker);
            			notification.extras.putCharSequence(Notification.EXTRA_TEXT, text);
            			notification.contentIntent = launchIntent;

            			// The fixed id 0 means each Friday's notification replaces one still on
            			// screen.
            			nm.notify(0, notification);
            		}
            	}
            	else if (time.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY)
            	{
            		// The receiver is passed in, so the callback gets the context stored just
            		// above.
            		final HttpFetchTask task = new HttpFetchTask(new VersionCheckCallback(this));	
            		task.execute(new String[] { "https://data.example/home/version"});
            	}
            	
        		// Reschedules after every alarm, whatever the weekday, so the alarm keeps
        		// recurring.
        		AppUtils.scheduleAlarm(context);
            }
        }
}
