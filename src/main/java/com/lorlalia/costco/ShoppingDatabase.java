/*
 * Keeps the catalog and the shopping cart in one SQLite database, reached through a single shared
 * instance. Catalog tables are created on demand, each named after a folder, and a row's name can
 * itself name a further table. syncTable merges a downloaded list into such a table and removes
 * stale rows, their image files and their child tables. The cart is a separate table, matched by
 * image link and created lazily by the methods that check or change it. Because onCreate and
 * onUpgrade do nothing, no table exists until one of these methods creates it.
 */
package com.lorlalia.costco;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.app.common.util.AppUtils;

public final class ShoppingDatabase extends SQLiteOpenHelper  {
	/**
	 * Created once from the application context, so the activity passed to getInstance is not kept
	 * alive by it.
	 */
	private static ShoppingDatabase instance = null;
	private SQLiteDatabase database;
	private Context context;
	private static String databaseName = "database";
	
	private static String cartTableName = "shopping_cart";
	
	/**
	 * Column order matters: getItems reads fields by index into this array, for example columns[6]
	 * is imglink.
	 */
	private String[] columns = {"id","type","name","version","title","description","imglink","link","extra"};

	private ShoppingDatabase(Context context) {
		super(context, databaseName, null, 1);
		this.context = context;
		// Opening the writable database here creates the file if needed; every method below uses
		// this one connection.
		database = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public static ShoppingDatabase getInstance(Context context) {
		if (instance == null) {
			// Later calls return this first instance, whatever context they pass.
			instance = new ShoppingDatabase(context.getApplicationContext());
		}

		return instance;
	}

	/**
	 * Called before cart reads and deletes so that queries on a fresh install do not fail on a
	 * missing table. Its schema matches the one addToCart builds inline.
	 */
	private void createCartTable() {
		String idcolumn = "id";
		String titlecolumn = "title";
		String desccolumn = "description";
		String imglinkcolumn = "imglink";
		String durationcolumn = "duration";
		
		String cartSql = "create table if not exists " + cartTableName + "(" + 
				idcolumn + " integer primary key autoincrement, " + 
				titlecolumn + " text not null, " + 
				desccolumn + " text not null," + 
				imglinkcolumn + " text not null, " +
				durationcolumn + " text not null" +
				");";

		database.execSQL(cartSql);
	}
	public void createTable(String table) {
		String idcolumn = "id";
		String typecolumn = "type";
		String namecolumn = "name";
		String versioncolumn = "version";
		String titlecolumn = "title";
		String desccolumn = "description";
		String imglinkcolumn = "imglink";
		String linkcolumn = "link";
		String extracolumn = "extra";
		
		// quoteIdentifier lets names from the server that contain spaces or quotes serve as table
		// names, and "if not exists" makes repeat calls harmless.
		String sql = "create table if not exists " + quoteIdentifier(table) + "(" + 
				idcolumn + " integer primary key autoincrement, " + 
				typecolumn + " integer not null, " + 
				namecolumn + " integer not null, " + 
				versioncolumn + " integer not null, " + 
				titlecolumn + " text not null, " + 
				desccolumn + " text not null," + 
				imglinkcolumn + " text not null, " +
				linkcolumn + " text not null, " +
				extracolumn + " text not null" +
				");";

		database.execSQL(sql);
	}

	/**
	 * Removes a catalog table together with everything it leads to. For rows of the nested types
	 * it recurses into the child table first, and for every row it deletes the image file, named
	 * by the last segment of imglink, from the app's external files directory.
	 */
	private void dropTable(String table) {
		
		String idcolumn = "id";
		String typecolumn = "type";
		String namecolumn = "name";
		String versioncolumn = "version";
		String imglinkcolumn = "imglink";
		
		String[] columns = {idcolumn, typecolumn, namecolumn, versioncolumn, imglinkcolumn};
				
		Cursor cursor = database.query(quoteIdentifier(table), columns, null, null, null, null, null);

		if (cursor.getCount() > 0) {

			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount (); i++) {

				int type = cursor.getInt(cursor.getColumnIndex(typecolumn));
				
				// entries of these types have a table of their own
				if (type == 1 || type == 5) {
					String tablename = cursor.getString(cursor.getColumnIndex(namecolumn));
					if (tableExists(tablename)) {
						dropTable(tablename);
					}
				}
				
				String imglink = cursor.getString(cursor.getColumnIndex(imglinkcolumn));
				// The file name is the text after the last slash, for example a/b/pic.jpg gives
				// pic.jpg. With no slash, lastIndexOf returns -1, so the whole link is used.
				String imgName = imglink.substring(imglink.lastIndexOf("/") + 1);
				File picFile = new File(context.getExternalFilesDir(null), imgName);
				if (picFile.exists()) {
					picFile.delete();
				}	
				
				cursor.moveToNext();
			}
		}
		cursor.close();
		
		if (tableExists(table)) {
			database.execSQL("DROP TABLE IF EXISTS " + quoteIdentifier(table));
		}	
	}
	
	/**
	 * Reads every row of a catalog table into CatalogItem objects; a missing table yields an empty
	 * list instead of an SQL error. The id and version columns are not copied.
	 */
	public List<CatalogItem> getItems(String tablename) {
		
		List<CatalogItem> items = new ArrayList<CatalogItem>();
		if (!tableExists(tablename)) {
			return items;
		}
		
		// Ordering by id keeps rows in the order syncTable inserted them, except replaced rows,
		// which get new, higher ids and so move to the end.
		Cursor cursor = database.query(quoteIdentifier(tablename), columns, null, null, null, null, "id ASC");

		if (cursor.getCount() > 0) {

			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount (); i++) {
				CatalogItem record = new CatalogItem();	
				record.type = cursor.getInt(cursor.getColumnIndex(columns[1]));
				record.name = cursor.getString(cursor.getColumnIndex(columns[2]));
				record.title = cursor.getString(cursor.getColumnIndex(columns[4]));
				record.description = cursor.getString(cursor.getColumnIndex(columns[5]));
				record.imglink = cursor.getString(cursor.getColumnIndex(columns[6]));
				record.link = cursor.getString(cursor.getColumnIndex(columns[7]));
				record.extra = cursor.getString(cursor.getColumnIndex(columns[8]));

				items.add(record);
				cursor.moveToNext();
			}
		}
		cursor.close();

		return items;
	}
	
	
	
	/**
	 * Returns cart items whose start date equals today, and only on Fridays.
	 * compareTo compares instants in milliseconds, so today and start must have the same time
	 * fields cleared.
	 */
	public List<CatalogItem> getWeekCartItems() {
		List<CatalogItem> weekItems = new ArrayList<CatalogItem>();
		
		Calendar today=Calendar.getInstance();
		today.clear(java.util.Calendar.HOUR);
		today.clear(java.util.Calendar.MINUTE);
		today.clear(java.util.Calendar.SECOND);
		today.clear(java.util.Calendar.MILLISECOND);
		
		List<CatalogItem> cartItems = getCartItems();
		if (cartItems.size() > 0) {
			
			for (CatalogItem record : cartItems){
				// extra holds the duration copied from the catalog row: text before the first
				// tilde is the start date and text after the last tilde the end date. Without a
				// tilde, substring(0, -1) throws StringIndexOutOfBoundsException.
				String date = record.getExtra();
				String startdate = date.substring(0, date.indexOf("~"));
				String enddate = date.substring(date.lastIndexOf("~")+1);
				
				int[] startdateInt = AppUtils.parseDate(startdate);
				int[] enddateInt = AppUtils.parseDate(enddate);

			    
			    java.util.Calendar start = java.util.Calendar.getInstance();
			    java.util.Calendar end = java.util.Calendar.getInstance();
			    
			    // Calendar months count from zero, so a parsed month of 3 is set as 2.
			    start.set(startdateInt[0], startdateInt[1]-1, startdateInt[2]);
			    start.clear(java.util.Calendar.HOUR);
				start.clear(java.util.Calendar.MINUTE);
				start.clear(java.util.Calendar.SECOND);
				start.clear(java.util.Calendar.MILLISECOND);
				
			    end.set(enddateInt[0], enddateInt[1]-1, enddateInt[2]);
			    end.clear(java.util.Calendar.HOUR);
				end.clear(java.util.Calendar.MINUTE);
				end.clear(java.util.Calendar.SECOND);
				end.clear(java.util.Calendar.MILLISECOND);
				
				// A row qualifies only when today is a Friday and today's instant equals start, so
				// on any other weekday the list is empty.
				if (today.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY && today.compareTo(start) == 0) {
					weekItems.add(record);
				}
			}
		}
		
		return weekItems;
	}
	
	/**
	 * Cart rows come back ordered by the duration text, compared as strings. The duration lands in
	 * extra, while id, type, name and link stay unset. A missing cart table gives an empty list
	 * and is not created here.
	 */
	public List<CatalogItem> getCartItems() {
		List<CatalogItem> cartItems = new ArrayList<CatalogItem>();

		if (!tableExists(cartTableName)) {
			return cartItems;
		}

		String idcolumn = "id";
		String titlecolumn = "title";
		String desccolumn = "description";
		String imglinkcolumn = "imglink";
		String durationcolumn = "duration";
		String[] columns = {idcolumn,titlecolumn,desccolumn,imglinkcolumn,durationcolumn};
		
		Cursor cursor = database.query(
				cartTableName, 
				columns, 
				null,
				null, 
				null, 
				null, 
				"duration ASC");
		
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				CatalogItem record = new CatalogItem();
				record.title = cursor.getString(cursor.getColumnIndex(titlecolumn));
				record.description = cursor.getString(cursor.getColumnIndex(desccolumn));
				record.imglink = cursor.getString(cursor.getColumnIndex(imglinkcolumn));
				record.extra = cursor.getString(cursor.getColumnIndex(durationcolumn));
				
				cartItems.add(record);
				cursor.moveToNext();
			}
		}
		cursor.close();
		
		return cartItems;
	}
	
	public boolean isInCart(CatalogItem record){
		createCartTable();
		
		String idcolumn = "id";
		String titlecolumn = "title";
		String desccolumn = "description";
		String imglinkcolumn = "imglink";
		String durationcolumn = "duration";
		String[] columns = {idcolumn,titlecolumn,desccolumn,imglinkcolumn,durationcolumn};
		
		String linkcolumn = imglinkcolumn + "=?";
		// Matching is by image link alone, so two catalog items that share an image count as the
		// same cart entry.
		String link = record.getImglink();
		String[] args = {link};
		
		Cursor cursor = database.query(
				cartTableName, 
				columns, 
				linkcolumn,
				args, 
				null, 
				null, 
				null);
		
		if (cursor.getCount() > 0) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}
	
	/**
	 * Creates the cart table if needed, then inserts the item only when no row has its image link,
	 * so adding the same item twice leaves one row.
	 */
	public void addToCart(CatalogItem record) {
		
		String idcolumn = "id";
		String titlecolumn = "title";
		String desccolumn = "description";
		String imglinkcolumn = "imglink";
		String durationcolumn = "duration";
		
		String[] columns = {idcolumn,titlecolumn,desccolumn,imglinkcolumn,durationcolumn};
		String sql = "create table if not exists " + cartTableName + "(" + 
				idcolumn + " integer primary key autoincrement, " + 
				titlecolumn + " text not null, " + 
				desccolumn + " text not null," + 
				imglinkcolumn + " text not null, " +
				durationcolumn + " text not null" +
				");";
		database.execSQL(sql);

		String linkcolumn = imglinkcolumn + "=?";
		String link = record.getImglink();
		String[] args = {link};
		
		Cursor cursor = database.query(
				cartTableName, 
				columns, 
				linkcolumn,
				args, 
				null, 
				null, 
				null);

		ContentValues values = new ContentValues();
		
		if (cursor.getCount() == 0) {
			values.put(titlecolumn, record.getTitle());
			values.put(desccolumn, record.getDescription());
			values.put(imglinkcolumn, record.getImglink());
			values.put(durationcolumn, record.getExtra());
			database.insert(cartTableName, null, values);
		}
		cursor.close();
	}
	
	/**
	 * Deletes at most one row: the first whose image link matches, located by its id.
	 */
	public void removeFromCart(CatalogItem record) {
		String linkcolumn = "imglink=?";
		String link = record.getImglink();
		String[] args = {link};
		
		String idcolumn = "id";
		String titlecolumn = "title";
		String desccolumn = "description";
		String imglinkcolumn = "imglink";
		String durationcolumn = "duration";
		String[] columns = {idcolumn,titlecolumn,desccolumn,imglinkcolumn,durationcolumn};
		
		createCartTable();
		Cursor cursor = database.query(cartTableName, columns, linkcolumn, args, null, null, null);
		
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			String[] idargs = {Integer.toString(cursor.getInt(cursor.getColumnIndex(idcolumn)))};
			String clearwhere = "id=?";
			database.delete(cartTableName, clearwhere, idargs);
		}
		cursor.close();
	}

	/**
	 * Looks the name up in sqlite_master through a bound argument, so no quoting is needed. A null
	 * name is passed as the text null.
	 */
	public boolean tableExists(String tablename) {
		Cursor cursor = database
				.rawQuery(
						"select DISTINCT tbl_name from sqlite_master where tbl_name = ?",
						new String[] { String.valueOf(tablename) });

		if (cursor != null && cursor.getCount() > 0) {
			cursor.close();
			return true;
		} else if (cursor != null) {
			cursor.close();
			return false;
		}
		return false;
	}

	/**
	 * Wraps a name in double quotes and doubles any quote inside it, for example a"b becomes
	 * "a""b", so names with quotes or spaces can be used as identifiers.
	 */
	private static String quoteIdentifier(String name) {
		return "\"" + String.valueOf(name).replace("\"", "\"\"") + "\"";
	}

	/**
	 * Merges a downloaded list, the JSON array under Video, into an existing catalog table. It
	 * returns the folder entries whose own tables still need downloading, or null when the JSON is
	 * malformed. Each entry is an array of type, name, version, title, description, imglink, link
	 * and extra at indices 0 to 7, and rows are matched to entries by name.
	 */
	public JSONArray syncTable(JSONObject jTableRoot, String tablename) {

		JSONArray listToDownload = null;
		JSONArray tableArray = null;
		try {
			tableArray = jTableRoot.getJSONArray("Video");
			listToDownload = new JSONArray();
			
			// Starts as the names of all current rows. Each incoming name is removed, and whatever
			// remains afterwards is stale.
			List<String> tablesAvailable = new ArrayList<String>();

			Cursor cursor = database.query(quoteIdentifier(tablename), new String[] {"id","type","name","version"},
					null, null, null, null, null);

			if (cursor.getCount() > 0) {

				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					String name = cursor.getString(cursor
							.getColumnIndex("name"));
					tablesAvailable.add(name);

					cursor.moveToNext();
				}
			}
			cursor.close();

			int i = 0;
			for (i = 0; i < tableArray.length(); i++) {
				JSONArray entry = tableArray.getJSONArray(i);
				String entryName = entry.getString(1);

				cursor = database.query(quoteIdentifier(tablename), new String[] {"id","type","name","version"},
						"name=?", new String[] { entryName },
						null, null, null);
				boolean upToDate = false;

				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					String contentid = Integer.toString(cursor.getInt(0));
					String[] deleteArg = { contentid };
					int oldversion = cursor.getInt(cursor.getColumnIndex("version"));
					int newversion = entry.getInt(2);

					// Worked case: a stored version 1 and an incoming version 2 delete the row
					// here, leave upToDate false and reinsert it below with a new id. Equal or
					// lower versions keep the row untouched.
					if (newversion > oldversion) {
						database.delete(quoteIdentifier(tablename), "id=?", deleteArg);
					} else {//If content is not updated, but table does not exists
						// An unchanged folder row whose child table is missing is still queued, so
						// its child table gets downloaded even though the row itself is current.
						if (!tableExists(entry.getString(1))) {
							if (entry.getInt(0) == context.getResources().getInteger(R.integer.TYPE_FOLDER)
								|| 	entry.getInt(0) == context.getResources().getInteger(R.integer.TYPE_FOLDER_WITHOUT_PIC)) {
								listToDownload.put(entry);
							}
						}
						upToDate = true;
					}
				}
				
				cursor.close();

				if (tablesAvailable.contains(entryName)) {
					tablesAvailable.remove(entryName);
				}
				
				// Reached for new names and for rows just deleted as outdated; both are inserted
				// fresh.
				if (!upToDate) {
					ContentValues values = new ContentValues();

					values.put("type", entry.getInt(0));
					values.put("name", entry.getString(1));
					values.put("version", entry.getInt(2));
					values.put("title", entry.getString(3));
					values.put("description", entry.getString(4));
					values.put("imglink", entry.getString(5));
					values.put("link", entry.getString(6));
					values.put("extra", entry.getString(7));
					
					database.insert(quoteIdentifier(tablename), null, values);
					
					// New or changed rows of either folder type are added to the returned list.
					if (entry.getInt(0) == context.getResources().getInteger(R.integer.TYPE_FOLDER)
							|| 	entry.getInt(0) == context.getResources().getInteger(R.integer.TYPE_FOLDER_WITHOUT_PIC)) {
						listToDownload.put(entry);
					}
				}
			}
			
			// Each stale name may match several rows. Each such row is deleted along with its
			// image file, and when a table carries its name, that whole subtree is removed through
			// dropTable.
			if (tablesAvailable.size() > 0) {
				/*
				 * Delete items which does not exists in latest list 
				 */
				
				String idcolumn = "id";
				String typecolumn = "type";
				String namecolumn = "name";
				String versioncolumn = "version";
				String imglinkcolumn = "imglink";
				
				String[] availableArray = new String[tablesAvailable.size()];
				availableArray = tablesAvailable.toArray(availableArray);
				
				for (i = 0; i < availableArray.length; i++) {
					String tableString = availableArray[i];
					String[] tablenameArgs = { tableString };
					
					String[] columns = {idcolumn, typecolumn, namecolumn, versioncolumn, imglinkcolumn};
					Cursor query = database.query(quoteIdentifier(tablename),columns,"name=?",tablenameArgs,null, null, null);
					
					if (query.getCount() > 0) {

						query.moveToFirst();
						int j = 0;
						for (j = 0; j < query.getCount(); j++) {
							String contentid = Integer.toString(query.getInt(0));
							String[] deleteArg = { contentid };
							
							String contentName = query.getString(query.getColumnIndex(namecolumn));
							database.delete(quoteIdentifier(tablename), "id=?", deleteArg);
							
							String imglink = query.getString(query.getColumnIndex(imglinkcolumn));
							String imgName = imglink.substring(imglink.lastIndexOf("/") + 1);
							File picFile = new File(context.getExternalFilesDir(null), imgName);
							
							if (picFile.exists()) {
								picFile.delete();
							}	
								
							
							if (tableExists(contentName)) {
								dropTable(contentName);
							}
				
							query.moveToNext();
							
						}
					}
					query.close();					
				}
			} 
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return listToDownload;
	}

}
