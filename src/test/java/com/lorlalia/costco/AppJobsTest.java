/*
 * Drives MainActivityWithFragment end to end against the local catalogue server: the first-launch
 * sync, fetching and caching folders, the product grid and its pictures, the wish button and cart,
 * the calendar reminder on leaving a product folder, web-page items, the options menu and the
 * interstitial on back. setUp serves version 3, where main lists two folders and a web page,
 * weekly holds a product with no picture, and areas leads to fresh; p1.png is copied from the
 * app's drawables. Helpers look up fragments by tag after running pending transactions, and
 * Catalogue.await pumps the main looper while background fetches finish.
 */
package com.lorlalia.costco;

import static com.lorlalia.costco.Catalogue.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.common.util.AppUtils;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {
	private MainActivityWithFragment activity;

	@Before
	public void setUp() throws Exception {
		Catalogue.reset();
		Catalogue.version(3);
		Object[] page = row(3, "page", 1, "門市資訊", ""), milk = row(2, "p2", 1, "牛奶", "20261211~20261217");
		// Index 5 is the imglink that row() fills; blanking it leaves the page and the milk
		// product without a picture.
		page[5] = milk[5] = ""; // a web page and a product without a picture
		Catalogue.table("home/main", "main", row(1, "weekly", 1, "本週特價", ""), row(5, "areas", 1, "分區", ""), page);
		Catalogue.table("weekly", "weekly", row(2, "p1", 1, "咖啡豆", "20261218~20261224"), milk);
		Catalogue.table("areas", "areas", row(1, "fresh", 1, "生鮮", ""));
		Catalogue.table("fresh", "fresh", row(2, "p3", 1, "蘋果", "20261218~20261224"));
		// Served at img/p1.png, the imglink that row() gives product p1.
		Catalogue.write("img/p1.png", new String(Files.readAllBytes(Paths.get("src/main/res/drawable/cycle.png")),
				"ISO-8859-1"));
	}

	/** Launches as a launcher does and waits for the first sync. */
	private void launch() throws Exception {
		activity = Robolectric.buildActivity(MainActivityWithFragment.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		// The sync service stores the version only after the tables, so once the version is 3
		// every first-sync table is in the database.
		Catalogue.await(() -> AppUtils.getDataVersion(activity) == 3);
	}

	private GridView grid(String tag) {
		// Committed fragment transactions are applied first; otherwise a folder that was just
		// tapped is not yet found by its tag.
		activity.getFragmentManager().executePendingTransactions();
		return (GridView) activity.getFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.gridView);
	}

	private View cell(GridView grid, int position) {
		return grid.getAdapter().getView(position, null, grid);
	}

	private static String text(View cell, int id) {
		return ((TextView) cell.findViewById(id)).getText().toString();
	}

	private void tap(GridView grid, int position) {
		// Goes through the grid's OnItemClickListener with id 0, as a user tap would.
		grid.performItemClick(cell(grid, position), position, 0);
	}

	/** Taps a folder on the main screen and waits until it opens. */
	private GridView open(String from, int position, String folder) throws Exception {
		tap(grid(from), position);
		Catalogue.await(() -> activity.getFragmentManager().findFragmentByTag(folder) != null);
		return grid(folder);
	}

	@Test
	public void launchSyncsTheCatalogueAndListsTheMainTable() throws Exception {
		launch();
		// The loading dialog from the first sync has been dismissed, and the update flag has been
		// cleared.
		assertTrue(shadowOf(ShadowDialog.getLatestDialog()).hasBeenDismissed());
		assertFalse(AppUtils.needsUpdateCheck(activity));
		GridView main = grid("main");
		// Two folders and the page.
		assertEquals(3, main.getAdapter().getCount());
		// A cell first bound to the page, which has no picture, is recycled for the folder.
		View cell = main.getAdapter().getView(0, cell(main, 2), main);
		assertEquals("本週特價", text(cell, R.id.title));
		// The subtitle is the description, which row() builds as the title plus " 說明".
		assertEquals("本週特價 說明", text(cell, R.id.subTitle));
		// The first launch also arms the daily alarm.
		assertNotNull(shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutAd).getVisibility());
		assertEquals(activity.getString(R.string.app_name), activity.getActionBar().getTitle().toString());
	}

	@Test
	public void aFolderIsFetchedOnceThenOpenedFromTheDatabase() throws Exception {
		launch();
		tap(grid("main"), 0);
		FolderFragment main = (FolderFragment) activity.getFragmentManager().findFragmentByTag("main");
		// The dialog is up while weekly is being fetched and down once the folder fragment exists.
		assertTrue(main.progressDialog.isShowing());
		Catalogue.await(() -> activity.getFragmentManager().findFragmentByTag("weekly") != null);
		assertFalse(main.progressDialog.isShowing());
		assertEquals(2, grid("weekly").getAdapter().getCount());

		// Back on main, the served table is overwritten and progressDialog is cleared; a second
		// tap that sets no dialog and still lists 2 items proves the folder came from the
		// database.
		activity.getFragmentManager().popBackStackImmediate();
		Catalogue.write("weekly", "gone");
		main.progressDialog = null;
		tap(grid("main"), 0);
		assertNull(main.progressDialog);
		assertEquals(2, grid("weekly").getAdapter().getCount());
	}

	@Test
	public void aFailedOrBadOrCancelledFetchOpensNothing() throws Exception {
		launch();
		FolderFragment main = (FolderFragment) activity.getFragmentManager().findFragmentByTag("main");
		// Text that cannot be parsed as a table ends in the get_database_failed toast.
		Catalogue.write("weekly", "not a catalogue table");
		tap(grid("main"), 0);
		Catalogue.await(() -> !main.progressDialog.isShowing());
		assertEquals(activity.getString(R.string.get_database_failed), ShadowToast.getTextOfLatestToast());

		Files.delete(Catalogue.ROOT.resolve("weekly"));
		// Clears the toast history so the assertion below can only match a toast from this second
		// attempt.
		ShadowToast.reset();
		tap(grid("main"), 0);
		Catalogue.await(() -> !main.progressDialog.isShowing());
		assertEquals(activity.getString(R.string.get_database_failed), ShadowToast.getTextOfLatestToast());

		Catalogue.table("weekly", "weekly", row(2, "p1", 1, "咖啡豆", "20261218~20261224"));
		// Occupies AsyncTask's serial executor so that the fetch queued by the next tap cannot
		// start until the dialog has been cancelled.
		CountDownLatch fetchHeld = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				fetchHeld.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		tap(grid("main"), 0);
		main.progressDialog.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		// Frees the executor, then settle waits until no AsyncTask is active and the looper is
		// idle, so the cancelled fetch has run its course.
		fetchHeld.countDown();
		Catalogue.settle();
		// Even though a valid table was served, the cancel means no folder opened and nothing was
		// stored.
		assertNull(activity.getFragmentManager().findFragmentByTag("weekly"));
		assertFalse(ShoppingDatabase.getInstance(activity).tableExists("weekly"));
	}

	@Test
	public void aFolderInsideAFolderIsFetchedThenOpenedFromTheDatabase() throws Exception {
		launch();
		// areas is the second main row, the one of type 5.
		GridView areas = open("main", 1, "areas");
		tap(areas, 0);
		// Folders inside folders open as FolderFragment2, which keeps its own progressDialog.
		FolderFragment2 outer = (FolderFragment2) activity.getFragmentManager().findFragmentByTag("areas");
		assertTrue(outer.progressDialog.isShowing());
		Catalogue.await(() -> activity.getFragmentManager().findFragmentByTag("fresh") != null);
		assertEquals("蘋果", text(cell(grid("fresh"), 0), R.id.title));

		activity.getFragmentManager().popBackStackImmediate();
		// Same caching check as for main: the served file is gone and no dialog appears, yet fresh
		// still lists its row.
		Files.delete(Catalogue.ROOT.resolve("fresh"));
		outer.progressDialog = null;
		tap(grid("areas"), 0);
		assertNull(outer.progressDialog);
		assertEquals(1, grid("fresh").getAdapter().getCount());
	}

	@Test
	public void theProductGridShowsEachProductWithItsPicture() throws Exception {
		launch();
		GridView weekly = open("main", 0, "weekly");
		View cell = cell(weekly, 0);
		assertEquals("咖啡豆", text(cell, R.id.title));
		// The product cell shows the period in the subtitle and the description in the cost field.
		assertEquals("20261218~20261224", text(cell, R.id.subTitle));
		assertEquals("咖啡豆 說明", text(cell, R.id.cost));
		assertEquals("想買", text(cell, R.id.addToWishList));
		ImageView picture = (ImageView) cell.findViewById(R.id.imageView);
		// The picture loads asynchronously, so the test waits until a BitmapDrawable is set.
		Catalogue.await(() -> picture.getDrawable() instanceof BitmapDrawable);
		// Recycled for a product without a picture, the cell drops the last one's.
		weekly.getAdapter().getView(1, cell, weekly);
		// The drawable is still a BitmapDrawable, but it holds a null bitmap for the product
		// without a picture.
		assertNull(((BitmapDrawable) picture.getDrawable()).getBitmap());
	}

	@Test
	public void theWishButtonAddsToAndRemovesFromTheCart() throws Exception {
		launch();
		View cell = cell(open("main", 0, "weekly"), 0);
		TextView wish = (TextView) cell.findViewById(R.id.addToWishList);
		// The first click adds the product to the cart and swaps the label; the second click
		// removes it and restores "想買".
		wish.performClick();
		assertEquals("不買了", wish.getText().toString());
		assertEquals("咖啡豆", ShoppingDatabase.getInstance(activity).getCartItems().get(0).getTitle());
		wish.performClick();
		assertEquals("想買", wish.getText().toString());
		assertEquals(0, ShoppingDatabase.getInstance(activity).getCartItems().size());
		// Every cursor that the folder and the cart opened is closed.
		assertFalse(ShadowCloseGuard.getErrors().stream().anyMatch(e -> String.valueOf(e.getMessage()).contains("Cursor")));
	}

	@Test
	public void theCartMenuItemListsTheCartAndHidesItself() throws Exception {
		launch();
		GridView weekly = open("main", 0, "weekly");
		// Both weekly products go into the cart.
		cell(weekly, 0).findViewById(R.id.addToWishList).performClick();
		cell(weekly, 1).findViewById(R.id.addToWishList).performClick();
		shadowOf(activity).clickMenuItem(R.id.menuShoppingCart);
		assertEquals(2, grid("ShoppingCart").getAdapter().getCount());
		assertEquals(activity.getString(R.string.shopping), activity.getActionBar().getTitle().toString());
		// A fresh RoboMenu passed through onCreatePanelMenu shows the menu as the activity builds
		// it while the cart is on screen.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		assertFalse(menu.findItem(R.id.menuShoppingCart).isVisible());
	}

	/**
	 * Registers a calendar app for ACTION_INSERT on events so the reminder has an activity to
	 * start, puts both weekly products in the cart and presses back; the folder stays open until
	 * the dialog is answered.
	 */
	private AlertDialog wishAndLeave() throws Exception {
		Intent insert = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI);
		ResolveInfo calendar = new ResolveInfo();
		calendar.activityInfo = new android.content.pm.ActivityInfo();
		calendar.activityInfo.packageName = "calendar";
		calendar.activityInfo.name = "calendar.Insert";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(insert, calendar);
		GridView weekly = open("main", 0, "weekly");
		cell(weekly, 0).findViewById(R.id.addToWishList).performClick();
		cell(weekly, 1).findViewById(R.id.addToWishList).performClick();
		activity.onBackPressed();
		assertNotNull(activity.getFragmentManager().findFragmentByTag("weekly"));
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void leavingAProductFolderOffersACalendarReminder() throws Exception {
		launch();
		AlertDialog dialog = wishAndLeave();
		assertEquals("新增至行事曆", shadowOf(dialog).getMessage().toString());
		// BUTTON_NEGATIVE accepts the reminder here, and BUTTON_POSITIVE declines it in the next
		// test.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, sent.getAction());
		Calendar begin = Calendar.getInstance();
		begin.setTimeInMillis(sent.getLongExtra("beginTime", 0));
		// 09:00 on 20261218, the start of the first carted product's period; milk's 20261211 is
		// not used.
		assertEquals("2026-12-18 09:00", String.format("%tF %<tR", begin));
		// Every cart title, each one followed by a newline.
		assertEquals("咖啡豆\n牛奶\n", sent.getStringExtra("description"));
		assertNull(activity.getFragmentManager().findFragmentByTag("weekly"));
	}

	@Test
	public void declinedReminderJustGoesBack() throws Exception {
		launch();
		wishAndLeave().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Declining starts no activity, but the folder still closes.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNull(activity.getFragmentManager().findFragmentByTag("weekly"));
	}

	@Test
	public void aWebPageItemOpensItsLinkUntilItFinishesOrIsCancelled() throws Exception {
		launch();
		WebPageFragment page = openPage();
		// Cancelling the loading dialog leaves the page and puts a FolderFragment back in the
		// container.
		page.progressDialog.cancel();
		Catalogue.await(() -> activity.getFragmentManager().findFragmentById(R.id.container) instanceof FolderFragment);

		page = openPage();
		WebView view = (WebView) page.getView();
		// The link that row() built from the name "page".
		assertEquals("https://data.example/page", shadowOf(view).getLastLoadedUrl());
		// Calls the WebViewClient's onPageFinished by hand, as a finished load would, which
		// dismisses the dialog.
		shadowOf(view).getWebViewClient().onPageFinished(view, "https://data.example/page");
		assertFalse(page.progressDialog.isShowing());
	}

	private WebPageFragment openPage() {
		// Position 2 is the web page row.
		tap(grid("main"), 2);
		activity.getFragmentManager().executePendingTransactions();
		WebPageFragment page = (WebPageFragment) activity.getFragmentManager().findFragmentById(R.id.container);
		assertTrue(page.progressDialog.isShowing());
		return page;
	}

	@Test
	public void theMenuMailsASuggestionAndShowsTheCopyrightAndAbout() throws Exception {
		launch();
		shadowOf(activity).clickMenuItem(R.id.menuLinkSuggestion);
		// The started intent is a chooser that wraps the mail intent in EXTRA_INTENT.
		Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// The subject is the suggestion_description string, URL-encoded as UTF-8.
		assertEquals("mailto:feedback@mail.example?subject=" + java.net.URLEncoder.encode(
				activity.getString(R.string.suggestion_description), "UTF-8"), mail.getDataString());
		shadowOf(activity).clickMenuItem(R.id.menuDrmDescription);
		assertEquals(activity.getString(R.string.drm_description),
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		shadowOf(activity).clickMenuItem(R.id.menuAbout);
		assertEquals("關於", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
	}

	@Test
	public void backOnTheMainScreenShowsTheInterstitialAndLeaves() throws Exception {
		launch();
		// On the main screen, back finishes the activity after logging "shown" under the
		// InterstitialAd tag.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").stream().anyMatch(log -> log.msg.equals("shown")));
	}

	@Test
	public void notifyActivityShowsItsLayout() {
		NotifyActivity notify = Robolectric.setupActivity(NotifyActivity.class);
		// Having a content view shows that setup inflated its layout.
		assertNotNull(shadowOf(notify).getContentView());
	}
}
