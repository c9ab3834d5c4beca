package com.ralsanix.attitude.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.ralsanix.attitude.quotes.Activity.MainActivity;
import com.ralsanix.attitude.quotes.Activity.QuoteListActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** Starts the app as its host does, and waits for what it does off the main thread. */
public final class Launch {
  private Launch() {
  }

  public static Context app() {
    return RuntimeEnvironment.getApplication();
  }

  /** Idles the main looper until the condition holds; fails after ten seconds. */
  public static void await(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 10000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) return;
      assertTrue("timed out", System.currentTimeMillis() < end);
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  /** MainActivity from the launcher intent, once its category grid is filled. */
  public static MainActivity main() {
    // Glide's singletons would keep an earlier test's application and its cache folder, which
    // Robolectric deletes in the background: each launch gets them new, as a new process would.
    ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
    ReflectionHelpers.setField(RequestManagerRetriever.get(), "applicationManager", null);
    Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
    MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    RecyclerView grid = activity.findViewById(R.id.rcvCategory);
    await(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
    return activity;
  }

  /** The preferences the app keeps its state in. */
  public static SharedPreferences pref() {
    return app().getSharedPreferences(MainActivity.PREF_NAME, 0);
  }

  /** The message of the dialog shown last. */
  public static String message() {
    return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
  }

  /** Taps a button of the dialog shown last; its listener runs from the main looper. */
  public static void button(int which) {
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Taps the grid's cell at index and opens the category's quote list. */
  public static QuoteListActivity category(MainActivity main, int index) {
    RecyclerView grid = main.findViewById(R.id.rcvCategory);
    grid.getChildAt(index).performClick();
    QuoteListActivity list = next(QuoteListActivity.class);
    shadowOf(Looper.getMainLooper()).idle();
    return list;
  }

  /** Starts the activity that the last started intent names, as the system would. */
  @SuppressWarnings("unchecked")
  public static <T extends Activity> T next(Class<T> type) {
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(type.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(type, intent).setup().get();
  }
}
