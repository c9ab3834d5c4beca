/*
 * Serves the app's redirect config from a local TitleDataServer routed in for the title-data host,
 * started before each test and stopped after it, and checks the dialogs MainActivity shows for
 * that config. The app acts on a config only after storing it, so relaunch starts the activity,
 * waits for lastfetch_info, and then starts it again.
 */
package com.ralsanix.attitude.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.ralsanix.attitude.quotes.Activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import titledata.TitleDataServer;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
  private TitleDataServer server;

  @Before
  public void startTitleDataService() throws Exception {
    server = new TitleDataServer();
    server.route("YOUR_TITLE_ID.playfabapi.com");
  }

  @After
  public void stopTitleDataService() {
    server.stop();
  }

  /** Launches once to fetch and store the config, then again to act on it. */
  private MainActivity relaunch(String config) throws Exception {
    server.put("appredirectconfig", config);
    Launch.main();
    Launch.await(() -> Launch.pref().contains("lastfetch_info"));
    return Launch.main();
  }

  @Test
  public void suspendedAppShowsTheSuspendDialogThatClosesIt() throws Exception {
    // With both suspended and forceupdate set, the latest dialog is the suspend one, and its
    // negative button finishes the activity.
    MainActivity main = relaunch("{\"targetapp\":\"com.example.next\",\"suspended\":true,\"forceupdate\":true,"
        + "\"versioncode\":5,\"bannerAdtype\":1,\"interAdtype\":2}");
    assertEquals("com.example.next", Launch.pref().getString("targetApp", null));
    assertEquals(main.getString(R.string.suspend_message), Launch.message());
    Launch.button(DialogInterface.BUTTON_NEGATIVE);
    assertTrue(main.isFinishing());
  }

  @Test
  public void forcedUpdateToAHigherVersionShowsTheUpdateDialog() throws Exception {
    // versioncode 2 is above the app's own version, so the update dialog shows; unlike the suspend
    // dialog, its negative button leaves the activity running.
    MainActivity main = relaunch("{\"targetapp\":\"\",\"suspended\":false,\"forceupdate\":true,"
        + "\"versioncode\":2,\"bannerAdtype\":0,\"interAdtype\":0}");
    assertEquals(main.getString(R.string.update_message), Launch.message());
    Launch.button(DialogInterface.BUTTON_NEGATIVE);
    assertFalse(main.isFinishing());
  }

  @Test
  public void responseWithoutRedirectConfigStoresNothing() throws Exception {
    // Title data without appredirectconfig still completes a fetch and stores lastfetch_info, but
    // writes no redirect keys and shows no dialog.
    server.put("news", "nothing to redirect");
    MainActivity main = Launch.main();
    Launch.await(() -> Launch.pref().contains("lastfetch_info"));
    assertFalse(Launch.pref().contains("suspended"));
    assertFalse(Launch.pref().contains("forceupdate"));
    assertNull(ShadowDialog.getLatestDialog());
    assertFalse(main.isFinishing());
  }
}
