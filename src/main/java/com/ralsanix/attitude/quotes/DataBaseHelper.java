/*
 * Creates and reads the app's SQLite database of categories and quotes. On first open, onCreate
 * makes a category table and a quotes table and fills both from a tab-separated asset. After that,
 * getCategory lists categories in the order they first appear in that file. getQuotes and
 * getFavouriteList share one query over quotes, and updateLiked writes the liked flag that
 * getFavouriteList filters on.
 */
package com.ralsanix.attitude.quotes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralsanix.attitude.quotes.Model.Category;
import com.ralsanix.attitude.quotes.Model.Quotes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The database attitudequotes.sqlite. It is built from assets/quotes.tsv when it does not exist,
 * which is also after MainActivity deletes it for a new versionCode.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
  private static final String DATABASE_NAME = "attitudequotes.sqlite";
  private static final String DATA_FILE = "quotes.tsv";
  private final Context mContext;

  public DataBaseHelper(Context context) {
    super(context, DATABASE_NAME, null, 1);
    mContext = context;
  }

  /**
   * Each line of the data file is: category id, category name, quote, separated by tabs.
   */
  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE category (id TEXT PRIMARY KEY, name TEXT NOT NULL)");
    db.execSQL("CREATE TABLE quotes (id INTEGER PRIMARY KEY AUTOINCREMENT, category_id TEXT NOT NULL,"
        + " quote TEXT NOT NULL, liked INTEGER NOT NULL DEFAULT 0, utp TEXT NOT NULL DEFAULT '0')");
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(
        mContext.getAssets().open(DATA_FILE), StandardCharsets.UTF_8))) {
      String line;
      while ((line = reader.readLine()) != null) {
        String[] fields = line.split("\t");
        // split drops trailing empty fields, so a blank line (one field) or "10\tAttitude\t" (two
        // fields) is skipped rather than stored without a quote.
        if (fields.length < 3) continue;
        ContentValues category = new ContentValues();
        category.put("id", fields[0]);
        category.put("name", fields[1]);
        // Each quote line repeats its category. Ignoring the conflict keeps the first row, so a
        // category's name and rowid come from its first line.
        db.insertWithOnConflict("category", null, category, SQLiteDatabase.CONFLICT_IGNORE);
        ContentValues quote = new ContentValues();
        quote.put("category_id", fields[0]);
        quote.put("quote", fields[2]);
        // The autoincrement id follows file order, and liked and utp take their column defaults, 0
        // and '0'.
        db.insert("quotes", null, quote);
      }
    } catch (IOException e) {
      // SQLiteOpenHelper runs onCreate inside a transaction, so this exception rolls back the
      // half-built tables and the next open starts over.
      throw new IllegalStateException("Cannot read " + DATA_FILE, e);
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }

  public ArrayList<Category> getCategory() {
    ArrayList<Category> categories = new ArrayList<>();
    // rowid is insertion order, so categories come back in the order their first quote appears in
    // the data file.
    try (Cursor cursor = getReadableDatabase().rawQuery("SELECT id, name FROM category ORDER BY rowid", null)) {
      while (cursor.moveToNext()) {
        Category category = new Category();
        category.setId(cursor.getString(0));
        category.setName(cursor.getString(1));
        categories.add(category);
      }
    }
    return categories;
  }

  public ArrayList<Quotes> getFavouriteList() {
    return queryQuotes("liked = ?", "1");
  }

  public ArrayList<Quotes> getQuotes(String categoryId) {
    return queryQuotes("category_id = ?", categoryId);
  }

  private ArrayList<Quotes> queryQuotes(String where, String value) {
    ArrayList<Quotes> quotes = new ArrayList<>();
    try (Cursor cursor = getReadableDatabase().rawQuery(
        "SELECT id, category_id, quote, liked, utp FROM quotes WHERE " + where + " ORDER BY id", new String[]{value})) {
      while (cursor.moveToNext()) {
        Quotes quote = new Quotes();
        quote.setId(cursor.getString(0));
        quote.setCategory_id(cursor.getString(1));
        quote.setQuote(cursor.getString(2));
        quote.setLiked(cursor.getString(3));
        quote.setUtp(cursor.getString(4));
        quotes.add(quote);
      }
    }
    return quotes;
  }

  /**
   * Returns true only when a row with that id changed.
   */
  public boolean updateLiked(String id, int liked) {
    ContentValues values = new ContentValues();
    values.put("liked", liked);
    return getWritableDatabase().update("quotes", values, "id = ?", new String[]{id}) > 0;
  }
}
