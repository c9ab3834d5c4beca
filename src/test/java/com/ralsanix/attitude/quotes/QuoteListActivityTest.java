/*
 * Opens quote lists from MainActivity's category grid or favourites menu, then checks the rows a
 * QuoteListActivity shows, what their buttons do, and when it loads an interstitial. Rows are read
 * through the RecyclerView's view holders, so a row must be laid out before a helper reads it.
 * favourite asks the database directly, so a like can be checked both there and in AppData's
 * in-memory list.
 */
package com.ralsanix.attitude.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsanix.attitude.quotes.Activity.MainActivity;
import com.ralsanix.attitude.quotes.Activity.QuoteListActivity;
import com.ralsanix.attitude.quotes.Model.Quotes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class QuoteListActivityTest {

  private static View row(QuoteListActivity list, int position) {
    RecyclerView rcv = list.findViewById(R.id.rcvQuoteList);
    // findViewHolderForAdapterPosition gives null for a position that is not laid out, so this
    // throws for rows out of view.
    return rcv.findViewHolderForAdapterPosition(position).itemView;
  }

  private static int icon(View row) {
    // The drawable's source resource id tells ic_like_red from ic_like.
    return shadowOf(((ImageView) row.findViewById(R.id.ivLike)).getDrawable()).getCreatedFromResId();
  }

  private static boolean favourite(String id) {
    for (Quotes quote : new DataBaseHelper(Launch.app()).getFavouriteList()) {
      if (quote.getId().equals(id)) return true;
    }
    return false;
  }

  @Test
  public void categoryOpensItsQuotesWithAnAdInTheTenthRow() {
    QuoteListActivity list = Launch.category(Launch.main(), 0);
    Intent intent = list.getIntent();
    assertEquals("Attitude", intent.getStringExtra("CategoryName"));
    assertEquals("10", intent.getStringExtra("CategoryID"));
    assertEquals("Attitude", ((TextView) list.findViewById(R.id.tvCategory)).getText().toString());
    assertEquals("Tap a quote to open it", ShadowToast.getTextOfLatestToast());
    RecyclerView rcv = list.findViewById(R.id.rcvQuoteList);
    // 12 quotes and the ad row between the ninth and the tenth quote.
    assertEquals(13, rcv.getAdapter().getItemCount());
    assertEquals(AppData.getInstance().quote_map.get("10").get(0).getQuote(),
        ((TextView) row(list, 0).findViewById(R.id.tvQuote)).getText().toString());
    rcv.scrollToPosition(12);
    // Scrolling only requests a layout; await idles the main looper until the last row has a
    // holder.
    Launch.await(() -> rcv.findViewHolderForAdapterPosition(12) != null);
    assertTrue(rcv.findViewHolderForAdapterPosition(9) instanceof QuoteListAdapter.maxAdViewHolder);
    assertEquals(AppData.getInstance().quote_map.get("10").get(11).getQuote(),
        ((TextView) row(list, 12).findViewById(R.id.tvQuote)).getText().toString());
    row(list, 10).performClick();
    // The click passes the quote's index in the category, not its row position, so the ad row is
    // left out of the count.
    assertEquals("9", shadowOf(list).getNextStartedActivity().getStringExtra("position"));

    // A loaded ad that its row showed before is shown again when the row binds into another holder.
    QuoteListAdapter adapter = (QuoteListAdapter) rcv.getAdapter();
    // An Android view has only one parent at a time, so each bind must take the cached ad view out
    // of its earlier holder before adding it; each new holder ends up with exactly one child in
    // nativeLayout.
    adapter.maxNativeAdViewHashMap.put(9, ReflectionHelpers.callInstanceMethod(adapter, "createNativeAdView"));
    for (int i = 0; i < 2; i++) {
      RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(rcv, adapter.getItemViewType(9));
      adapter.onBindViewHolder(holder, 9);
      assertEquals(1, ((ViewGroup) holder.itemView.findViewById(R.id.nativeLayout)).getChildCount());
    }
  }

  @Test
  public void rowLikesUnlikesCopiesAndShares() {
    QuoteListActivity list = Launch.category(Launch.main(), 0);
    Quotes quote = AppData.getInstance().quote_map.get("10").get(0);
    ViewGroup content = list.findViewById(android.R.id.content);
    int children = content.getChildCount();

    row(list, 0).findViewById(R.id.ivLike).performClick();
    assertTrue(favourite(quote.getId()));
    assertTrue(AppData.getInstance().favouriteArrayList.contains(quote));
    // The like starts a particle burst that adds four views to the activity's content; they go
    // once their animations end, which the one-second idle below runs through.
    assertEquals(children + 4, content.getChildCount());
    // An always-true condition makes await idle the main looper once and then return.
    Launch.await(() -> true);
    assertEquals(R.drawable.ic_like_red, icon(row(list, 0)));
    shadowOf(list.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertEquals(children, content.getChildCount());

    row(list, 0).findViewById(R.id.ivLike).performClick();
    Launch.await(() -> true);
    assertFalse(favourite(quote.getId()));
    assertFalse(AppData.getInstance().favouriteArrayList.contains(quote));
    assertEquals(R.drawable.ic_like, icon(row(list, 0)));

    row(list, 1).findViewById(R.id.ivCopy).performClick();
    ClipboardManager clipboard = (ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals(AppData.getInstance().quote_map.get("10").get(1).getQuote(),
        clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    assertEquals("Copied to Clipboard", ShadowToast.getTextOfLatestToast());

    row(list, 2).findViewById(R.id.ivShare).performClick();
    Intent chooser = shadowOf(list).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(AppData.getInstance().quote_map.get("10").get(2).getQuote(), share.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void favouritesListLikedQuotesAndDropUnlikedOnesLoadedAtLaunch() {
    // Liked before the app is started again, so the favourite is loaded from the database.
    Launch.main();
    assertTrue(new DataBaseHelper(Launch.app()).updateLiked("2", 1));
    MainActivity main = Launch.main();

    main.findViewById(R.id.ivMenu).performClick();
    ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.action_fav, 0);
    QuoteListActivity favourites = Launch.next(QuoteListActivity.class);
    Launch.await(() -> true);
    assertEquals(View.GONE, favourites.findViewById(R.id.tvNofav).getVisibility());
    assertEquals(1, ((RecyclerView) favourites.findViewById(R.id.rcvQuoteList)).getAdapter().getItemCount());

    QuoteListActivity list = Launch.category(main, 0);
    // Quote 2 is at index 1 of category 10, and its row shows as liked because the favourite was
    // loaded at launch.
    assertEquals(R.drawable.ic_like_red, icon(row(list, 1)));
    row(list, 1).findViewById(R.id.ivLike).performClick();
    // Unliking in the row also removes from AppData a favourite that was loaded from the database.
    assertTrue(AppData.getInstance().favouriteArrayList.isEmpty());

    shadowOf(main).clickMenuItem(R.id.action_fav);
    favourites = Launch.next(QuoteListActivity.class);
    assertEquals(View.VISIBLE, favourites.findViewById(R.id.tvNofav).getVisibility());
    // With no favourites, the screen shows tvNofav and sets no adapter.
    assertNull(((RecyclerView) favourites.findViewById(R.id.rcvQuoteList)).getAdapter());
  }

  @Test
  public void interstitialLoadsFromTheSecondOpenOfTheDayAndOnlyAnHourAfterTheLastOne() {
    MainActivity main = Launch.main();
    SharedPreferences pref = main.getSharedPreferences(QuoteListActivity.PREF_NAME, 0);
    long hour = 60 * 60 * 1000L;
    // Each row: the time since the last interstitial (0: none yet), the stored daily count and
    // whether an interstitial loads.
    long[][] opens = {{0, 1, 0}, {0, 2, 1}, {hour / 2, 3, 0}, {hour + 1, 4, 1}, {0, 0, 0}, {0, 1, 0}};
    for (long[] open : opens) {
      // A zero stores 0 as the last shown time; any other value sets that time that many
      // milliseconds in the past.
      pref.edit().putLong("inter_ad_shown_time", open[0] == 0 ? 0 : System.currentTimeMillis() - open[0]).commit();
      QuoteListActivity list = Launch.category(main, 0);
      assertEquals(open[1], pref.getInt("category_count", -1));
      // A non-null maxinterstitialAd on the new activity shows that an interstitial was requested.
      assertEquals(open[2] == 1, ReflectionHelpers.getField(list, "maxinterstitialAd") != null);
    }
    // A new day starts the count again.
    pref.edit().putInt("category_day", pref.getInt("category_day", 0) % 365 + 1).commit();
    Launch.category(main, 0);
    assertEquals(1, pref.getInt("category_count", -1));
  }
}
