/*
 * Drives the daily alarm under a faked wall clock and checks what one firing does on a given
 * weekday. On Friday it notifies of cart items dated today, and the notification's tap opens the
 * week's cart. On Thursday it checks a served data version and may flag an update. On Wednesday it
 * only rearms. Each test calls setDay before seeding anything, so items dated today match the
 * faked date. fireAlarm both runs one alarm and checks that the next is set.
 */
package com.lorlalia.costco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.app.common.util.AppUtils;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/** The alarm and the week's cart on given weekdays; runs under libfaketime (see the pom). */
@RunWith(RobolectricTestRunner.class)
public class WeekdayTest {
	private Application context;
	private ShadowAlarmManager alarms;
	private ShadowNotificationManager notifications;
	/**
	 * Today's faked date as yyyyMMdd once setDay has run, used both to date cart items and to
	 * check the rearmed alarm.
	 */
	private String today;

	@Before
	public void setUp() throws Exception {
		Catalogue.reset();
		context = RuntimeEnvironment.getApplication();
		// Robolectric shadows record the alarms set and notifications posted, so the tests read
		// them back instead of waiting for real delivery.
		alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** Moves the clock to 10:00 on the next such day. */
	private void setDay(DayOfWeek dayOfWeek) throws Exception {
		// Starting from tomorrow makes the chosen day strictly later, so the clock only moves
		// forward; a Friday test started on a Friday jumps a week.
		LocalDate day = LocalDate.now().plusDays(1);
		while (day.getDayOfWeek() != dayOfWeek) {
			day = day.plusDays(1);
		}
		Path file = Paths.get(System.getenv("FAKETIME_TIMESTAMP_FILE"));
		// The new time goes into a temporary file in the same directory and is then moved over the
		// timestamp file atomically. The faked clock therefore never reads a half-written value,
		// and the atomic move needs both files on one file system.
		Path next = Files.createTempFile(file.getParent(), "faketime", "");
		Files.write(next, ("@" + day + " 10:00:00").getBytes(StandardCharsets.UTF_8));
		Files.move(next, file, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
		today = day.format(DateTimeFormatter.BASIC_ISO_DATE);
		// The clock change may be seen late, so the loop polls up to 50 times at 100 ms, about
		// five seconds, before asserting the new date.
		for (int i = 0; i < 50 && !today.equals(String.format("%tY%<tm%<td", Calendar.getInstance())); i++) {
			Thread.sleep(100);
		}
		assertEquals(today, String.format("%tY%<tm%<td", Calendar.getInstance()));
	}

	/** Fires the armed alarm, as AlarmManager does, and checks that the next one is armed. */
	private void fireAlarm() throws Exception {
		// Arming first guarantees a scheduled alarm exists. Cancelling it before sending treats it
		// as delivered, so the next scheduled alarm read afterwards must be one the firing set.
		AppUtils.scheduleAlarm(context);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
		alarm.operation.send();
		Catalogue.settle();
		Calendar next = Calendar.getInstance();
		next.setTimeInMillis(alarms.getNextScheduledAlarm().triggerAtTime);
		// Stepping the next trigger back one day must land on today at 09:00, so the firing arms
		// 09:00 on the following day; at the faked 10:00, today's 09:00 has passed.
		next.add(Calendar.DAY_OF_MONTH, -1);
		assertEquals(today + " 09:00", String.format("%tY%<tm%<td %<tR", next));
	}

	@Test
	public void fridayAlarmNotifiesOfTodaysCartItemsAndItsTapOpensTheWeeksCart() throws Exception {
		setDay(DayOfWeek.FRIDAY);
		// One item is dated today and one 20200101, and only today's is counted in the
		// notification text.
		Catalogue.cartItem(context, "咖啡豆", today);
		Catalogue.cartItem(context, "牛奶", "20200101");
		fireAlarm();
		Notification notification = notifications.getAllNotifications().get(0);
		assertEquals("您本週有 1 項待購物品", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// The notification's saved intent is launched as a tap would launch it, and the cart
		// fragment found by tag "ShoppingCart" must show the one item under the week's title.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		ActivityController<MainActivityWithFragment> tapped = Robolectric.buildActivity(MainActivityWithFragment.class, tap).setup();
		MainActivityWithFragment activity = tapped.get();
		CartFragment cart = (CartFragment) activity.getFragmentManager().findFragmentByTag("ShoppingCart");
		assertEquals(1, ((android.widget.GridView) cart.getView().findViewById(R.id.gridView)).getAdapter().getCount());
		assertEquals(activity.getString(R.string.week_shopping_list), activity.getActionBar().getTitle().toString());
		// A restore, e.g. on rotation, keeps the one cart.
		assertEquals(0, tapped.recreate().get().getFragmentManager().getBackStackEntryCount());
	}

	@Test
	public void fridayWithoutItemsStartingTodayPostsNothing() throws Exception {
		setDay(DayOfWeek.FRIDAY);
		// With only an old item, the Friday firing posts no notification at all.
		Catalogue.cartItem(context, "牛奶", "20200101");
		fireAlarm();
		assertEquals(0, notifications.size());
	}

	@Test
	public void thursdayAlarmFlagsANewerVersion() throws Exception {
		setDay(DayOfWeek.THURSDAY);
		// Only the last firing, after Catalogue.version(3), is expected to set the flag. The equal
		// version, the body given through Catalogue.write and the unparsable body each leave it
		// cleared.
		AppUtils.setDataVersion(context, 2);
		AppUtils.setUpdateAvailable(context, false);
		Catalogue.version(2);
		fireAlarm();
		assertFalse(AppUtils.needsUpdateCheck(context));
		Catalogue.write("home/version", "{\"Version\": 3, \"Link\": \"https://data.example/home/main\"}");
		fireAlarm();
		assertFalse(AppUtils.needsUpdateCheck(context));
		Catalogue.write("home/version", "not json");
		fireAlarm();
		assertFalse(AppUtils.needsUpdateCheck(context));
		Catalogue.version(3);
		fireAlarm();
		assertTrue(AppUtils.needsUpdateCheck(context));
	}

	@Test
	public void anotherDayOnlyRearms() throws Exception {
		// A Wednesday with a cart item for today and a newer version posts nothing, leaves the
		// flag cleared and leaves the week's cart empty.
		setDay(DayOfWeek.WEDNESDAY);
		Catalogue.cartItem(context, "咖啡豆", today);
		AppUtils.setUpdateAvailable(context, false);
		Catalogue.version(3);
		fireAlarm();
		assertEquals(0, notifications.size());
		assertFalse(AppUtils.needsUpdateCheck(context));
		assertEquals(0, ShoppingDatabase.getInstance(context).getWeekCartItems().size());
	}
}
