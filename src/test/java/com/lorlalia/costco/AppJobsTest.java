package com.lorlalia.costco;

import static com.lorlalia.costco.Catalogue.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.app.common.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {
	private MainActivityWithFragment activity;

	@Before
	public void setUp() throws Exception {
		Catalogue.reset();
		Catalogue.version(3);
		Catalogue.table("home/main", "main", row(1, "weekly", 1, "本週特價", ""), row(5, "areas", 1, "分區", ""),
				row(3, "page", 1, "門市資訊", ""));
	}

	private MainActivityWithFragment launch() throws Exception {
		activity = Robolectric.buildActivity(MainActivityWithFragment.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		return activity;
	}

	private GridView grid() {
		return (GridView) activity.findViewById(R.id.gridView);
	}

	@Test
	public void launchSyncsTheCatalogueAndListsTheMainTable() throws Exception {
		launch();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		System.out.println("DIALOG " + dialog + " " + (dialog == null ? "" : dialog.isShowing()));
		Catalogue.await(() -> AppUtils.getDataVersion(activity) == 3);

		assertEquals(3, AppUtils.getDataVersion(activity));
		assertFalse(AppUtils.needsUpdateCheck(activity));
		assertEquals(3, grid().getAdapter().getCount());
		View cell = grid().getAdapter().getView(0, null, grid());
		assertEquals("本週特價", ((TextView) cell.findViewById(R.id.title)).getText().toString());
		assertEquals("本週特價 說明", ((TextView) cell.findViewById(R.id.subTitle)).getText().toString());
		assertNotNull(shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutAd).getVisibility());
		assertEquals(activity.getString(R.string.app_name), activity.getActionBar().getTitle().toString());
	}
}
