/*
 * Robolectric tests that reach QuoteDetailActivity the way a user does, from the first category's
 * quote list. They check that like, copy and share act on the page in view, and that taps cycle
 * backgrounds while edit mode freezes both background and paging. They also check that a gallery
 * pick is cropped and shown, that saving writes the quote view as a JPEG, that the pager fills
 * once emptied caches reload, and that leaving the screen removes old shared images. Launch
 * supplies the app, activities and dialogs, and AppData's singleton and the database carry state
 * between steps.
 */
package com.ralsanix.attitude.quotes.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.ralsanix.attitude.quotes.AppData;
import com.ralsanix.attitude.quotes.CustomViewPager;
import com.ralsanix.attitude.quotes.DataBaseHelper;
import com.ralsanix.attitude.quotes.Launch;
import com.ralsanix.attitude.quotes.Model.Quotes;
import com.ralsanix.attitude.quotes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.ContentUris;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class QuoteDetailActivityTest {

  /** Opens the Attitude list and taps its row at position, as a user does. */
  private static QuoteDetailActivity open(int position) {
    // Category position 0 is the one whose quotes the tests read from quote_map under id "10".
    QuoteListActivity list = Launch.category(Launch.main(), 0);
    RecyclerView rcv = list.findViewById(R.id.rcvQuoteList);
    rcv.findViewHolderForAdapterPosition(position).itemView.performClick();
    // Launch.next yields the detail activity that the row click started.
    QuoteDetailActivity detail = Launch.next(QuoteDetailActivity.class);
    // Opened from the list, the detail screen is not its task's root.
    shadowOf(detail).setIsTaskRoot(false);
    Launch.await(() -> true);
    return detail;
  }

  private static void pick(String item) {
    // Menu entries are matched by their text, and the error names the missing one, so a renamed
    // entry fails here instead of clicking the wrong row.
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    for (int i = 0; i < dialog.getListView().getCount(); i++) {
      if (item.equals(dialog.getListView().getItemAtPosition(i).toString())) {
        dialog.getListView().performItemClick(null, i, i);
        Launch.await(() -> true);
        return;
      }
    }
    throw new AssertionError(item);
  }

  @Test
  public void pagerFollowsTheVisibleQuoteForLikeCopyAndShare() {
    QuoteDetailActivity detail = open(2);
    ArrayList<Quotes> quotes = AppData.getInstance().quote_map.get("10");
    CustomViewPager pager = detail.findViewById(R.id.vPager);
    // The pager opens on the tapped row's position.
    assertEquals(2, pager.getCurrentItem());

    // Moving the pager without reopening checks that the buttons act on the page in view, not the
    // row that opened the screen.
    pager.setCurrentItem(3);
    detail.findViewById(R.id.ivLike).performClick();
    assertEquals("1", quotes.get(3).getLiked());
    // contains works because Quotes compares by id, so a fresh row from the database matches the
    // cached quote.
    assertTrue(new DataBaseHelper(detail).getFavouriteList().contains(quotes.get(3)));
    assertEquals("Added to Favorites", ShadowToast.getTextOfLatestToast());
    assertEquals(R.drawable.ic_like_red, shadowOf(((ImageView) detail.findViewById(R.id.ivLike)).getDrawable()).getCreatedFromResId());

    pager.setCurrentItem(4);
    // Page 4 is not liked, so changing page must reset the icon to the outline.
    assertEquals(R.drawable.ic_like, shadowOf(((ImageView) detail.findViewById(R.id.ivLike)).getDrawable()).getCreatedFromResId());
    detail.findViewById(R.id.ivCopy).performClick();
    ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals(quotes.get(4).getQuote(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

    detail.findViewById(R.id.ivShare).performClick();
    pick("Text");
    Intent chooser = shadowOf(detail).getNextStartedActivity();
    // Text sharing goes through a chooser, and the real share intent rides inside it as
    // EXTRA_INTENT.
    Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(quotes.get(4).getQuote(), text.getStringExtra(Intent.EXTRA_TEXT));
    assertEquals("Attitude Quotes", text.getStringExtra(Intent.EXTRA_SUBJECT));

    detail.findViewById(R.id.ivShare).performClick();
    pick("Image");
    Intent share = shadowOf(detail).getNextStartedActivity();
    Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
    assertEquals("com.ralsanix.attitude.quotes", uri.getAuthority());
    assertTrue(uri.getPath().startsWith("/share/") && uri.getPath().endsWith(".jpeg"));
    // The content URI path is resolved against filesDir, so /share/x.jpeg must exist as
    // filesDir/share/x.jpeg and start like a JPEG.
    assertTrue(jpeg(new File(detail.getFilesDir(), uri.getPath())));
  }

  private static boolean jpeg(File file) {
    try (FileInputStream in = new FileInputStream(file)) {
      // JPEG data starts with the bytes FF D8. read returns -1 at end of file, so an empty or
      // one-byte file fails.
      return in.read() == 0xFF && in.read() == 0xD8;
    } catch (IOException e) {
      return false;
    }
  }

  private static int colour(QuoteDetailActivity detail, int index) {
    return detail.getResources().getIntArray(R.array.background_colors)[index];
  }

  /** Waits until the background shows the colour. */
  private static void background(QuoteDetailActivity detail, int colour) {
    ImageView background = detail.findViewById(R.id.ivBackground);
    // Only the top-left pixel of a plain BitmapDrawable is compared, and any other drawable type
    // keeps the wait going.
    Launch.await(() -> background.getDrawable() instanceof BitmapDrawable
        && ((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(0, 0) == colour);
  }

  private static View page(CustomViewPager pager) {
    for (int i = 0; i < pager.getChildCount(); i++) {
      // The pager keeps neighbouring pages as children too, so the visible one is the child whose
      // left edge equals the scroll offset.
      if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
    }
    throw new AssertionError("no page");
  }

  private static void swipe(CustomViewPager pager) {
    long t = SystemClock.uptimeMillis();
    // The drag runs from 90% to 10% of the width in ten moves of 8% over 110 ms, far and fast
    // enough to turn one page when paging is on.
    float w = pager.getWidth(), y = pager.getHeight() / 2f;
    pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
    for (int i = 1; i <= 10; i++) {
      pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w * (0.9f - i * 0.08f), y, 0));
    }
    pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
    Launch.await(() -> true);
  }

  @Test
  public void tapsCycleBackgroundsAndEditModeHoldsThePage() throws InterruptedException {
    QuoteDetailActivity detail = open(0);
    CustomViewPager pager = detail.findViewById(R.id.vPager);
    // Category 10 starts at image 6, so each tap shows the next one.
    background(detail, colour(detail, 6));
    page(pager).performClick();
    background(detail, colour(detail, 7));
    page(pager).performClick();
    background(detail, colour(detail, 8));

    detail.findViewById(R.id.ivEdit).performClick();
    pick("Backgrounds");
    RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.rcvBackgrounds);
    Launch.await(() -> grid.getChildCount() > 2);
    // The grid must hold one cell per entry of background_images, twelve here.
    assertEquals(12, grid.getAdapter().getItemCount());
    // Clicking the third cell reports position 2, so the background becomes colour 2 and the edit
    // save bar appears.
    grid.getChildAt(2).performClick();
    background(detail, colour(detail, 2));
    assertEquals(View.VISIBLE, detail.findViewById(R.id.LtEditSave).getVisibility());

    // In edit mode neither a tap nor a swipe may change anything. The sleep gives a late
    // background change time to land before the colour is checked again.
    page(pager).performClick();
    swipe(pager);
    Thread.sleep(300);
    background(detail, colour(detail, 2));
    assertEquals(0, pager.getCurrentItem());

    // Back while editing asks for confirmation. The negative button leaves the screen open, while
    // the positive one ends editing, shows colour 0 and hides the save bar.
    detail.onBackPressed();
    assertEquals(detail.getString(R.string.back), Launch.message());
    Launch.button(DialogInterface.BUTTON_NEGATIVE);
    assertFalse(detail.isFinishing());
    detail.onBackPressed();
    Launch.button(DialogInterface.BUTTON_POSITIVE);
    background(detail, colour(detail, 0));
    assertEquals(View.GONE, detail.findViewById(R.id.LtEditSave).getVisibility());
    // With editing over, paging works again and the next back finishes the activity.
    swipe(pager);
    assertEquals(1, pager.getCurrentItem());
    detail.onBackPressed();
    assertTrue(detail.isFinishing());
  }

  private static Uri image(File file, int colour) throws IOException {
    Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(colour);
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return Uri.fromFile(file);
  }

  @Test
  public void galleryPictureIsCroppedAndShownAsTheBackground() throws IOException {
    QuoteDetailActivity detail = open(0);
    detail.findViewById(R.id.ivEdit).performClick();
    pick("Gallery");
    Intent pickIntent = shadowOf(detail).getNextStartedActivity();
    assertEquals(Intent.ACTION_GET_CONTENT, pickIntent.getAction());
    Uri picked = image(new File(detail.getCacheDir(), "picked.png"), Color.BLUE);
    // receiveResult feeds the picked file back as if the gallery had returned it, which must start
    // UCropActivity on that URI.
    shadowOf(detail).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(picked));

    Intent cropIntent = shadowOf(detail).getNextStartedActivity();
    assertEquals(UCropActivity.class.getName(), cropIntent.getComponent().getClassName());
    assertEquals(picked, cropIntent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
    // What UCropActivity hands back: the crop, written where it was asked to.
    Uri output = cropIntent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
    image(new File(output.getPath()), Color.YELLOW);
    shadowOf(detail).receiveResult(cropIntent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));

    // Only the crop is loaded straight into the view, as Glide's own drawable.
    ImageView background = detail.findViewById(R.id.ivBackground);
    // A crossfade may wrap Glide's drawable in a TransitionDrawable, so either type counts as
    // loaded.
    Launch.await(() -> background.getDrawable() instanceof GlideBitmapDrawable
        || background.getDrawable() instanceof TransitionDrawable);
    assertEquals(View.VISIBLE, detail.findViewById(R.id.LtEditSave).getVisibility());
    CustomViewPager pager = detail.findViewById(R.id.vPager);
    // A cropped background also puts the screen in edit mode, so the swipe must leave the pager on
    // page 0.
    swipe(pager);
    assertEquals(0, pager.getCurrentItem());
  }

  @Test
  public void saveWritesTheStampedQuoteViewToPictures() {
    QuoteDetailActivity detail = open(0);
    background(detail, colour(detail, 6));
    ShadowContentResolver resolver = shadowOf(detail.getContentResolver());
    // The resolver hands out id 1 for the next insert and routes writes to that image URI into
    // saved, so the JPEG the activity writes can be decoded here.
    resolver.setNextDatabaseIdForInserts(1);
    ByteArrayOutputStream saved = new ByteArrayOutputStream();
    resolver.registerOutputStream(ContentUris.withAppendedId(
        MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), 1), saved);

    detail.findViewById(R.id.LtSave).performClick();
    assertEquals("Image saved", ShadowToast.getTextOfLatestToast());
    ContentValues values = resolver.getInsertStatements().get(0).getContentValues();
    assertEquals("Pictures/Attitude Quotes/", values.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
    assertEquals("image/jpeg", values.getAsString(MediaStore.Images.Media.MIME_TYPE));
    byte[] jpeg = saved.toByteArray();
    Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    View quote = detail.findViewById(R.id.LtQuote);
    // The saved image is a snapshot of LtQuote at its laid-out size.
    assertEquals(quote.getWidth(), image.getWidth());
    assertEquals(quote.getHeight(), image.getHeight());

    detail.findViewById(R.id.LtEditDownload).performClick();
    // The edit bar's download button saves a second image through the same path.
    assertEquals(2, resolver.getInsertStatements().size());

    // A view the drawing cache can't hold gives no image: a toast, nothing saved or shared.
    quote.layout(0, 0, 0, 0);
    detail.findViewById(R.id.LtSave).performClick();
    assertEquals(detail.getString(R.string.image_failed), ShadowToast.getTextOfLatestToast());
    assertEquals(2, resolver.getInsertStatements().size());
    // Clearing the earlier toast and started activities means the next assertions can only see
    // what the share click did.
    ShadowToast.reset();
    shadowOf(detail).clearNextStartedActivities();
    detail.findViewById(R.id.LtEditShare).performClick();
    assertEquals(detail.getString(R.string.image_failed), ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(detail).getNextStartedActivity());
  }

  @Test
  public void openedWithEmptyCachesThePagerIsFilledOnceTheyAreLoaded() {
    // As after the process was recreated on the detail screen.
    Launch.main();
    // Emptying both caches leaves the detail screen to load its quotes itself.
    AppData.getInstance().categoryArrayList = null;
    AppData.getInstance().quote_map.clear();
    Intent intent = new Intent(Launch.app(), QuoteDetailActivity.class)
        .putExtra("category_id", "10").putExtra("category_name", "Attitude").putExtra("position", "3");
    QuoteDetailActivity detail = Robolectric.buildActivity(QuoteDetailActivity.class, intent).setup().get();
    CustomViewPager pager = detail.findViewById(R.id.vPager);
    Launch.await(() -> pager.getAdapter() != null);
    assertEquals(3, pager.getCurrentItem());
    // Copy must use the reloaded quote at that position.
    detail.findViewById(R.id.ivCopy).performClick();
    ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals(AppData.getInstance().quote_map.get("10").get(3).getQuote(),
        clipboard.getPrimaryClip().getItemAt(0).getText().toString());
  }

  @Test
  public void leavingTheDetailScreenDeletesOldSharedImages() throws IOException {
    QuoteListActivity list = Launch.category(Launch.main(), 0);
    ((RecyclerView) list.findViewById(R.id.rcvQuoteList)).findViewHolderForAdapterPosition(0).itemView.performClick();
    ActivityController<QuoteDetailActivity> controller =
        Robolectric.buildActivity(QuoteDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup();
    File share = new File(list.getFilesDir(), "share");
    share.mkdirs();
    File old = new File(share, "old.jpeg");
    File recent = new File(share, "recent.jpeg");
    assertTrue(old.createNewFile() && recent.createNewFile());
    // old is back-dated by 13 hours while recent keeps the current time, so only old should go
    // when the screen is torn down.
    assertTrue(old.setLastModified(System.currentTimeMillis() - 13 * 60 * 60 * 1000L));
    controller.pause().stop().destroy();
    // The deletion is awaited because it may finish after destroy returns.
    Launch.await(() -> !old.exists());
    assertTrue(recent.exists());
  }
}
