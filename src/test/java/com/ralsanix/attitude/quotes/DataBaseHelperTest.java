/*
 * Checks that a quote's liked flag set through DataBaseHelper is kept in the database file, where
 * a new helper's getFavouriteList finds it, and that unknown ids report failure.
 */
package com.ralsanix.attitude.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

  @Test
  public void likeIsStoredAndUnknownIdChangesNothing() {
    try (DataBaseHelper db = new DataBaseHelper(Launch.app())) {
      assertTrue(db.updateLiked("3", 1));
      // An id with no row updates nothing, so updateLiked returns false and adds no favourite.
      assertFalse(db.updateLiked("999", 1));
    }
    // A new helper opens the same database file.
    try (DataBaseHelper db = new DataBaseHelper(Launch.app())) {
      assertEquals(1, db.getFavouriteList().size());
      assertEquals("3", db.getFavouriteList().get(0).getId());
      assertTrue(db.updateLiked("3", 0));
      assertTrue(db.getFavouriteList().isEmpty());
    }
  }
}
