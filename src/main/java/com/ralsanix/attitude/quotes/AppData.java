package com.ralsanix.attitude.quotes;

import com.ralsanix.attitude.quotes.Model.Category;
import com.ralsanix.attitude.quotes.Model.Quotes;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The one shared cache of the database's categories and quotes, filled by the activities' Async.
 */
public class AppData {
  private static AppData instance;

  public ArrayList<Category> categoryArrayList;
  public ArrayList<Quotes> favouriteArrayList;
  // category id -> the category's quotes
  public HashMap<String, ArrayList<Quotes>> quote_map = new HashMap<>();
  public ArrayList<Quotes> quoteDay = new ArrayList<>();

  public static synchronized AppData getInstance() {
    if (instance == null) {
      instance = new AppData();
    }
    return instance;
  }
}
