/*
 * Drives MainActivity through Launch, which starts it from the launcher intent and idles until its
 * category grid has rows, then checks the screen, the shared preferences and AppData. Where remote
 * title data matters, the title-data host is pointed at a local TitleDataServer, and the test
 * waits until the activity stores lastfetch_info. Menu actions are checked through the intents and
 * toasts Robolectric records. Several tests launch twice, so that state kept in preferences or the
 * database acts on the next start.
 */
package com.ralsanix.attitude.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralsanix.attitude.quotes.Activity.MainActivity;
import com.ralsanix.attitude.quotes.Activity.QuoteDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import titledata.TitleDataServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  /**
   * Takes the pager's child at the current item's index as that page's TextView, so it relies on
   * the children lining up with item positions.
   */
  private static String pageText(QuoteDetailActivity detail) {
    ViewPager pager = detail.findViewById(R.id.vPager);
    return ((TextView) pager.getChildAt(pager.getCurrentItem())).getText().toString();
  }

  @Test
  public void launchShowsTitleAndCategoryGrid() throws Exception {
    TitleDataServer titleData = new TitleDataServer();
    titleData.route("YOUR_TITLE_ID.playfabapi.com");
    MainActivity activity = Launch.main();
    // The fetch runs off the main thread, and lastfetch_info appearing in the preferences marks it
    // as done, so the server is stopped only after that.
    Launch.await(() -> Launch.pref().contains("lastfetch_info"));
    titleData.stop();
    assertEquals("Attitude Quotes", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
    RecyclerView grid = activity.findViewById(R.id.rcvCategory);
    assertEquals(5, grid.getAdapter().getItemCount());
    assertEquals("Attitude", ((TextView) grid.getChildAt(0).findViewById(R.id.tvCategory)).getText().toString());
    // Category 10 is the one shown first as Attitude, and all twelve of its quotes are in AppData
    // by the time the grid is filled.
    assertEquals(12, AppData.getInstance().quote_map.get("10").size());
    assertEquals(1, Launch.pref().getInt("pref_version", 0));
    assertTrue(Launch.pref().contains("pref_quote_id"));
  }

  @Test
  public void newVersionCodeRebuildsTheDatabase() {
    Launch.main();
    String quoteOfTheDay = Launch.pref().getString("pref_quote_id", null);
    // Likes quote 1 directly in the database, so only the next launch can put it into AppData's
    // favourites.
    assertTrue(new DataBaseHelper(Launch.app()).updateLiked("1", 1));
    Launch.main();
    assertEquals(1, AppData.getInstance().favouriteArrayList.size());
    // Storing a version older than the 1 written at launch makes the next start rebuild the
    // database, which drops the like.
    Launch.pref().edit().putInt("pref_version", 0).commit();
    Launch.main();
    assertTrue(AppData.getInstance().favouriteArrayList.isEmpty());
    // The quote of the day stays as it was stored.
    assertEquals(quoteOfTheDay, Launch.pref().getString("pref_quote_id", null));
  }

  @Test
  public void quoteOfTheDayOpensTheStoredQuoteOrPlaceholders() {
    MainActivity main = Launch.main();
    shadowOf(main).clickMenuItem(R.id.action_day_quote);
    QuoteDetailActivity detail = Launch.next(QuoteDetailActivity.class);
    assertEquals("Quote of the Day", ((TextView) detail.findViewById(R.id.tvCategory)).getText().toString());
    assertEquals(Launch.pref().getString("pref_quote", null), pageText(detail));

    // With the preferences cleared no quote of the day is stored, so the detail screen falls back
    // to its placeholder; this time the action is reached through the popup menu behind ivMenu.
    Launch.pref().edit().clear().commit();
    main.findViewById(R.id.ivMenu).performClick();
    ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.action_day_quote, 0);
    assertEquals("No quote for the Day", pageText(Launch.next(QuoteDetailActivity.class)));
  }

  @Test
  public void shareRateAndPrivacyPolicy() {
    MainActivity main = Launch.main();
    shadowOf(main).clickMenuItem(R.id.action_share);
    Intent chooser = shadowOf(main).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    assertEquals("Check out the App at: https://play.google.com/store/apps/details?id=com.ralsanix.attitude.quotes",
        ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

    shadowOf(main).clickMenuItem(R.id.action_rate);
    assertEquals(Uri.parse("market://details?id=com.ralsanix.attitude.quotes"), shadowOf(main).getNextStartedActivity().getData());
    // Where no market app exists.
    shadowOf(main.getApplication()).checkActivities(true);
    shadowOf(main).clickMenuItem(R.id.action_rate);
    assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    shadowOf(main.getApplication()).checkActivities(false);

    shadowOf(main).clickMenuItem(R.id.action_privacy_policy);
    Intent browser = shadowOf(main).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, browser.getAction());
    assertEquals("https", browser.getData().getScheme());
  }

  @Test
  public void backAsksBeforeExit() {
    MainActivity main = Launch.main();
    main.onBackPressed();
    assertEquals(main.getString(R.string.exit), Launch.message());
    Launch.button(DialogInterface.BUTTON_NEGATIVE);
    assertFalse(main.isFinishing());
    main.onBackPressed();
    Launch.button(DialogInterface.BUTTON_POSITIVE);
    assertTrue(main.isFinishing());
  }

  @Test
  public void reviewFlowStartsFromTheSecondLaunch() {
    Launch.main();
    // The first launch clears firstLaunch, so only a later launch reaches the review flow.
    assertFalse(Launch.pref().getBoolean("firstLaunch", true));
    MainActivity second = Launch.main();
    // The review is asked for a second after the start; the store's failures leave the app running.
    shadowOf(second.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertFalse(second.isFinishing());
  }

  @Test
  public void promoOpensItsStorePage() {
    MainActivity main = Launch.main();
    main.findViewById(R.id.LtAdQuotes).performClick();
    assertEquals(Uri.parse("market://details?id=com.quote.and.captions"), shadowOf(main).getNextStartedActivity().getData());
  }
}
