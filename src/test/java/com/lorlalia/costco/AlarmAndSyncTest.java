/*
 * Tests the package-replaced and boot broadcasts that arm the daily alarm, and the sync service
 * that downloads the catalogue from the local server into ShoppingDatabase. setUp serves version
 * 3, with a main table that links to a weekly product folder and to an areas folder, which in turn
 * links to fresh. Each test starts from an emptied catalogue and a fresh database singleton.
 */
package com.lorlalia.costco;

import static com.lorlalia.costco.Catalogue.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.app.common.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlarmAndSyncTest {
	private Application context;

	@Before
	public void setUp() throws Exception {
		// Must run first: it empties target/catalogue, which the writes below then fill again.
		Catalogue.reset();
		context = RuntimeEnvironment.getApplication();
		Catalogue.version(3);
		Catalogue.table("home/main", "main", row(1, "weekly", 1, "本週特價", ""), row(5, "areas", 1, "分區", ""));
		Catalogue.table("weekly", "weekly", row(2, "p1", 1, "咖啡豆", "20261218~20261224"));
		Catalogue.table("areas", "areas", row(1, "fresh", 1, "生鮮", ""));
		Catalogue.table("fresh", "fresh", row(2, "p3", 1, "蘋果", "20261218~20261224"));
	}

	@Test
	public void bootRearmsTheAlarm() throws Exception {
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Android matches the package broadcasts, which carry a package: URI, against the whole filter.
		Intent replaced = new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + context.getPackageName()));
		// Instantiates every receiver that the package manager resolves for this intent and calls
		// onReceive directly, without dispatching a broadcast.
		for (ResolveInfo receiver : context.getPackageManager().queryBroadcastReceivers(replaced, 0)) {
			((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(context, replaced);
		}
		// getNextScheduledAlarm takes the alarm off, so the boot below must arm it again.
		assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

		// This broadcast is dispatched, so settle has to run the looper before its effects can be
		// seen.
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Catalogue.settle();
		assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
		assertEquals("Boot Completed", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Start id 1 is used, and the method returns only after the service has stopped itself and
	 * version 3 is stored.
	 */
	private ServiceController<SyncService> startSync() throws Exception {
		ServiceController<SyncService> service = Robolectric.buildService(SyncService.class,
				new Intent(context, SyncService.class)).create().startCommand(0, 1);
		// A newer catalogue (version 3) is saved just after the service stops itself.
		Catalogue.await(() -> shadowOf(service.get()).isStoppedBySelf() && AppUtils.getDataVersion(context) == 3);
		return service;
	}

	@Test
	public void syncServiceStoresEveryTableThenTheVersion() throws Exception {
		startSync();
		ShoppingDatabase database = ShoppingDatabase.getInstance(context);
		// main holds two rows, the weekly and areas folders.
		assertEquals(2, database.getItems("main").size());
		assertEquals(1, database.getItems("weekly").size());
		assertEquals(1, database.getItems("areas").size());
		// fresh is reached only through areas, so its row shows that nested folders are followed.
		assertEquals("蘋果", database.getItems("fresh").get(0).getTitle());
		assertEquals(3, AppUtils.getDataVersion(context));
	}

	@Test
	public void syncServiceSkipsATableThatIsNotJsonOrEmptyAndSyncsItNextTime() throws Exception {
		// Two folder tables are served as unparseable text and as an empty body.
		Catalogue.write("weekly", "not json");
		Catalogue.write("areas", "");
		ServiceController<SyncService> first = Robolectric.buildService(SyncService.class,
				new Intent(context, SyncService.class)).create().startCommand(0, 1);
		Catalogue.await(() -> shadowOf(first.get()).isStoppedBySelf());
		ShoppingDatabase database = ShoppingDatabase.getInstance(context);
		assertEquals(2, database.getItems("main").size());
		assertFalse(database.tableExists("weekly"));
		// The stored version stays 0 after these failures, and that is what lets the second run
		// below fetch the catalogue again.
		assertEquals(0, AppUtils.getDataVersion(context));

		// With valid tables served again, the second sync fills the same database with weekly and
		// with fresh, which is reached through areas.
		Catalogue.table("weekly", "weekly", row(2, "p1", 1, "咖啡豆", "20261218~20261224"));
		Catalogue.table("areas", "areas", row(1, "fresh", 1, "生鮮", ""));
		startSync();
		assertEquals(1, database.getItems("weekly").size());
		assertEquals(1, database.getItems("fresh").size());
	}

	@Test
	public void syncServiceStopsWhenTheVersionIsNotNewer() throws Exception {
		// The stored version already equals the served 3, so no table is created, and startSync's
		// wait is satisfied at once.
		AppUtils.setDataVersion(context, 3);
		startSync();
		assertFalse(ShoppingDatabase.getInstance(context).tableExists("main"));
	}
}
