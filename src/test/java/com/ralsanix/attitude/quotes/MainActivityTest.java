package com.ralsanix.attitude.quotes;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsanix.attitude.quotes.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  @Test
  public void launchShowsTitleAndCategoryGrid() {
    MainActivity activity = Launch.main();
    assertEquals("Attitude Quotes", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
    RecyclerView grid = activity.findViewById(R.id.rcvCategory);
    assertEquals(5, grid.getAdapter().getItemCount());
    assertEquals("Attitude", ((TextView) grid.getChildAt(0).findViewById(R.id.tvCategory)).getText().toString());
    assertEquals(12, AppData.getInstance().quote_map.get("10").size());
  }
}
