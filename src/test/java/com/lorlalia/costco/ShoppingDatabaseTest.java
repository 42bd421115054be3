/*
 * Checks how the shopping database merges a downloaded row listing into a table and which rows it
 * hands back for fetching, and checks the type-id and date helpers of AppUtils. Each test resets
 * Catalogue and creates the "main" table on the singleton database before syncing into it.
 */
package com.lorlalia.costco;

import static com.lorlalia.costco.Catalogue.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.app.common.util.AppUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShoppingDatabaseTest {
	private Context context;
	private ShoppingDatabase database;

	@Before
	public void setUp() throws Exception {
		Catalogue.reset();
		context = RuntimeEnvironment.getApplication();
		database = ShoppingDatabase.getInstance(context);
		database.createTable("main");
	}

	@Test
	public void syncReplacesNewerRowsKeepsEqualOnesDropsMissingOnesAndListsFoldersToFetch() throws Exception {
		// The first sync returns the rows whose tables are to be fetched: a and c are listed and b
		// is not, so the result is not simply every row.
		JSONArray toFetch = database.syncTable(Catalogue.json("main", row(1, "a", 1, "A", ""), row(2, "b", 1, "B", ""),
				row(5, "c", 1, "C", "")), "main");
		assertEquals("[a, c]", names(toFetch));
		database.createTable("a");
		database.createTable("c");
		database.syncTable(Catalogue.json("c", row(1, "c1", 1, "C1", "")), "c");
		database.createTable("c1");

		// Row 1 keeps the same third value 1 and stays as stored (title A, not A2). Row 2 rises
		// from 1 to 2 and is replaced (B2). Row 5 now names "new", so c and its child c1 are
		// dropped and only "new" is listed for fetching.
		toFetch = database.syncTable(Catalogue.json("main", row(1, "a", 1, "A2", ""), row(2, "b", 2, "B2", ""),
				row(5, "new", 1, "N", "")), "main");
		assertEquals("[new]", names(toFetch));
		List<CatalogItem> items = database.getItems("main");
		assertEquals("A", items.get(0).getTitle());
		assertEquals("B2", items.get(1).getTitle());
		assertEquals(3, items.size());
		assertFalse(database.tableExists("c"));
		assertFalse(database.tableExists("c1"));

		// Dropping table a by hand shows that an unchanged row whose table is gone is listed for
		// fetching again.
		database.getWritableDatabase().execSQL("DROP TABLE a");
		assertEquals("[a, new]", names(database.syncTable(Catalogue.json("main", row(1, "a", 1, "A", ""),
				row(2, "b", 2, "B2", ""), row(5, "new", 1, "N", "")), "main")));
	}

	@Test
	public void aBodyWithoutRowsSyncsNothing() throws Exception {
		// A body with a Table name but no rows makes syncTable return null, not an empty array.
		assertNull(database.syncTable(new JSONObject().put("Table", "main"), "main"));
	}

	/**
	 * Joins the second element of each returned row into one bracketed string, so rows naming a
	 * and c give "[a, c]" and assertions compare a single value.
	 */
	private static String names(JSONArray rows) throws Exception {
		StringBuilder names = new StringBuilder("[");
		for (int i = 0; i < rows.length(); i++) {
			names.append(i > 0 ? ", " : "").append(rows.getJSONArray(i).getString(1));
		}
		return names.append("]").toString();
	}

	@Test
	public void typesMapOntoTheirResourcesAndDatesOntoYearMonthDay() {
		assertEquals(R.integer.TYPE_FOLDER, AppUtils.getTypeResourceId(context, 1));
		assertEquals(R.integer.TYPE_FOLDER_WITHOUT_PIC, AppUtils.getTypeResourceId(context, 5));
		assertEquals(R.integer.TYPE_CONTENT, AppUtils.getTypeResourceId(context, 2));
		assertEquals(R.integer.TYPE_WEBVIEW, AppUtils.getTypeResourceId(context, 3));
		// A resource id passed in place of a type code maps to 0, so the mapping only runs from
		// type codes to resources.
		assertEquals(0, AppUtils.getTypeResourceId(context, R.integer.TYPE_FOLDER));
		// parseDate splits an eight-digit yyyyMMdd string into year, month and day, so 20261218
		// gives 2026, 12 and 18.
		assertArrayEquals(new int[] {2026, 12, 18}, AppUtils.parseDate("20261218"));
	}
}
