/*
 * Shows a swipeable pager of quotes over a background image and lets the user copy, like, share,
 * re-background and save the visible quote as a JPEG. The list comes from the AppData singleton
 * caches: one category, the favourites, or a single quote of the day built from intent extras,
 * with the inner Async task filling the caches from the database when they are empty. The field
 * position follows the visible page and is what the copy, like and share actions act on, while
 * mEdit marks edit mode, which locks paging and makes leaving ask first. Saving captures the
 * LtQuote view into a bitmap, stamps the app name near its bottom, and writes it through
 * MediaStore above Android 9 or to a folder in external storage after a runtime permission check
 * at Android 9 and below. A MAX banner loads at start, and a MAX interstitial may load and is
 * shown after a successful save.
 */
package com.ralsanix.attitude.quotes.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.ads.InterstitialAd;
import com.ralsanix.attitude.quotes.AppData;
import com.ralsanix.attitude.quotes.CustomViewPager;
import com.ralsanix.attitude.quotes.DataBaseHelper;
import com.ralsanix.attitude.quotes.Model.Category;
import com.ralsanix.attitude.quotes.Model.Quotes;
import com.ralsanix.attitude.quotes.QuoteBackgroundAdapter;
import com.ralsanix.attitude.quotes.QuoteDetailPagerAdapter;
import com.ralsanix.attitude.quotes.R;
import com.ralsanix.attitude.quotes.SampleObjectKey;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

/**
 * Receives page changes from the pager, quote taps from QuoteDetailPagerAdapter, background picks
 * from QuoteBackgroundAdapter, clicks on its own action views and interstitial events, so each
 * callback below is driven from outside this class rather than called directly.
 */
public class QuoteDetailActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener
        , QuoteDetailPagerAdapter.QuoteClickListener, QuoteBackgroundAdapter.BackgroundListener,
        View.OnClickListener, MaxAdListener {

    @BindView(R.id.LtBackground)
    RelativeLayout LtBackground;
    @BindView(R.id.ivBackground)
    ImageView ivBackground;
    @BindView(R.id.LtEditSave)
    LinearLayout LtEditSave;
    @BindView(R.id.vPager)
    CustomViewPager viewPager;
    @BindView(R.id.LtEditDownload)
    LinearLayout LtEditDownload;
    @BindView(R.id.LtEditShare)
    LinearLayout LtEditShare;
    @BindView(R.id.rcvBackgrounds)
    RecyclerView rcvBackgrounds;
    @BindView(R.id.tvCategory)
    TextView tvCategory;
    @BindView(R.id.ivLike)
    ImageView ivLike;
    @BindView(R.id.ivCopy)
    ImageView ivCopy;
    @BindView(R.id.ivEdit)
    ImageView ivEdit;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.LtBottom)
    RelativeLayout LtBottom;
    @BindView(R.id.LtSave)
    RelativeLayout LtSave;
    /**
     * Name of the private preferences file that holds the ad type values, the last interstitial
     * display time and the stored quote-of-the-day fields written by Async.
     */
    public static final String PREF_NAME = "moved_view";
    ArrayList<Quotes> quotesArrayList;
    String category_id;
    String category_name;
    DataBaseHelper dataBaseHelper;
    AppData mAppData;

    QuoteDetailPagerAdapter mQuotePagerAdapter;
    QuoteBackgroundAdapter mBackgroundAdapter;
    /**
     * Typed arrays of resource ids; background_images is indexed by backgroundIndex, by the grid
     * position in onBackgroundSelected, and by 0 when edit mode is left.
     */
    TypedArray mBackgroundColorArray;
    TypedArray background_images;
    /**
     * Index of the background image that the next quote tap loads; initViews and onQuoteClicked
     * advance it, and showdialog resets it to 0.
     */
    int backgroundIndex = 0;
    /**
     * Becomes true once both storage permissions are known to be granted, either from the check in
     * requestPerm or from onRequestPermissionsResult.
     */
    boolean hasPermission = false;
    /**
     * Request codes: REQUEST is for the storage permission prompt, RESULT_LOAD_IMG for the gallery
     * picker, and REQUEST_SAVE_IMAGE for writing the last shared image into a chosen document.
     */
    public final static int REQUEST = 1;
    private static final int RESULT_LOAD_IMG = 2;
    private static final int REQUEST_SAVE_IMAGE = 3;
    /**
     * Toggled by CorrectClicked to switch between showing the background panel and the edit-save
     * bar.
     */
    boolean mCorrect = false;
    /**
     * True while the quote is being re-backgrounded; paging is disabled then, and back or home ask
     * before leaving.
     */
    boolean mEdit = false;
    Dialog bgDialog;
    /**
     * Index of the visible page in quotesArrayList; set from the intent in setAdapter and kept
     * current by onPageSelected.
     */
    int position;
    private boolean quote_day = false;
    SharedPreferences pref;

    /**
     * Chooses what onRequestPermissionsResult resumes after a grant: the gallery pick when true,
     * the legacy save when false.
     */
    boolean pickFromGallery = false;
    private InterstitialAd interstitialAd;

    /**
     * Last image written by shareImage; writeToFile copies this file, so it only has content after
     * a share has run in this activity.
     */
    File imageFile = null;
    /**
     * Base name of the crop output in the external cache dir; startCrop and onActivityResult both
     * append ".jpg" to it so they refer to the same file.
     */
    private String SAMPLE_CROPPED_IMAGE_NAME = "AttitudeQuoteCroppedImage";

    /**
     * Read from preferences in onCreate; in this class they are only logged.
     */
    int bannerAdType = 0;
    int interAdType = 0;

    @BindView(R.id.LtBannerAd)
    LinearLayout LtAdd;

    @BindView(R.id.LtAdQuotes)
    RelativeLayout LtAdQuotes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_detail);
        ButterKnife.bind(this);
        // The ActionBar is non-null after setSupportActionBar, which is why the up button can be
        // enabled without a null check.
        mBackgroundColorArray = getResources().obtainTypedArray(R.array.background_colors);
        dataBaseHelper = new DataBaseHelper(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        pref = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        mAppData = AppData.getInstance();
        // initViews reads the category extras and binds the pager, so it must run after
        // ButterKnife.bind has filled the view fields.
        initViews();
        bannerAdType = pref.getInt("bannerAdType", 0);
        interAdType = pref.getInt("interAdType", 0);
        Log.d("PlayFabadtype12345", "in main act ad tpe " + bannerAdType);
        initMaxBanner();
        initMaxInterstitial();
    }
    private void initViews() {
        // Both extras must be present, since equals is called on each directly and a missing one
        // throws.
        category_id = getIntent().getStringExtra("category_id");
        category_name = getIntent().getStringExtra("category_name");
        backgroundIndex = 0;
        // A few category ids start on a fixed background image instead of image 0; for example id
        // "107" loads image 1, and after the increment below backgroundIndex is 2.
        if (category_id.equals("50") || category_id.equals("22") || category_id.equals("111")) {
            backgroundIndex = 9;
        } else if (category_id.equals("10") || category_id.equals("41") || category_id.equals("54")) {
            backgroundIndex = 6;
        } else if (category_id.equals("107")) {
            backgroundIndex = 1;
        }
        mBackgroundColorArray = getResources().obtainTypedArray(R.array.background_colors);
        background_images = getResources().obtainTypedArray(R.array.background_images);

        // Glide decodes the image off the main thread and hands the bitmap to the SimpleTarget
        // when ready, so the background changes a moment after this call returns; the memory cache
        // is skipped so each load decodes anew.
        Glide.with(this)
                .load(background_images.getResourceId(backgroundIndex, -1))
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .skipMemoryCache(true)
                .dontAnimate()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {

                        ivBackground.setImageBitmap(resource);
                    }
                });
        // Moves past the image just loaded, so the first quote tap in onQuoteClicked shows a
        // different background instead of the same one.
        backgroundIndex ++;

        tvCategory.setText(category_name);
        setAdapter();

        LtSave.setOnClickListener(this);
        ivLike.setOnClickListener(this);
        ivCopy.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivEdit.setOnClickListener(this);
        LtEditDownload.setOnClickListener(this);
        LtEditShare.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);

    }



    private void setAdapter() {
        if (mAppData == null) mAppData = AppData.getInstance();
        // Async runs on a background thread and this method does not wait for it. If the cache is
        // still empty, the lookups below find no list, and the pager adapter is set once Async
        // has filled it.
        if (mAppData.categoryArrayList == null || mAppData.categoryArrayList.size() <= 0 ||
                mAppData.quote_map== null || mAppData.quote_map.size() <= 0) {
            DataBaseHelper d = new DataBaseHelper(this);
            Async load = new Async(this, d);
            load.execute();
        }

        // Picks the list from the category name: the quote of the day is built from intent extras,
        // Favorites uses the shared favourites list itself, and any other name looks up quote_map
        // by category_id.
        if (category_name.equals("Quote of the Day")) {
            quote_day = true;
            String id = getIntent().getStringExtra("id");
            String quote = getIntent().getStringExtra("quote");
            String liked = getIntent().getStringExtra("liked");
            String utp = getIntent().getStringExtra("utp");

            Quotes quotes = new Quotes();
            quotes.setId(id);
            quotes.setCategory_id(category_id);
            quotes.setLiked(liked);
            quotes.setQuote(quote);
            quotes.setUtp(utp);
            // Slot 0 of the shared quoteDay list is overwritten, or created when the list is
            // empty, with the quote passed in, and the pager then opens on it at position 0.
            if (mAppData.quoteDay != null && mAppData.quoteDay.size() > 0 ) {
                mAppData.quoteDay.set(0, quotes);
            } else {
                mAppData.quoteDay.add(0, quotes);
            }
            quotesArrayList = mAppData.quoteDay;
            position = 0;
        } else {
            if (category_name.equals("Favorites")) {
                String position_str = getIntent().getStringExtra("position");
                // The caller passes the page index as a string extra; a missing or non-numeric
                // value makes parseInt throw.
                position = Integer.parseInt(position_str);
                // Here quotesArrayList is the same list object as favouriteArrayList, so unliking
                // in LikeClicked also removes the page from this pager.
                quotesArrayList = mAppData.favouriteArrayList;
            } else {
                String position_str = getIntent().getStringExtra("position");
                position = Integer.parseInt(position_str);
                quotesArrayList = mAppData.quote_map.get(category_id);
            }
        }
        // When the list is still missing or empty nothing is bound and mQuotePagerAdapter stays
        // null, the state that onPostExecute and the crop result in onActivityResult check for.
        // position must be a valid index into the list.
        if (quotesArrayList != null && quotesArrayList.size() > 0) {
            if (quotesArrayList.get(position).getLiked() != null) {
                if (quotesArrayList.get(position).getLiked().equals("0")) {
                    ivLike.setImageResource(R.drawable.ic_like);
                } else {
                    ivLike.setImageResource(R.drawable.ic_like_red);
                }
            }
            mQuotePagerAdapter = new QuoteDetailPagerAdapter(this, quotesArrayList);
            viewPager.setAdapter(mQuotePagerAdapter);
            viewPager.setCurrentItem(position);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivCopy:
                CopyClicked();
                break;
            case R.id.ivShare:
                ShareClicked();
                break;
            case R.id.ivLike:
                LikeClicked();
                break;
            case R.id.ivEdit:
                EditClicked();
                break;
            case R.id.LtEditShare:
                startSharing();
                break;
            case R.id.LtEditDownload:

                // At Android 9 and below the save needs runtime storage permission; if it is not
                // yet granted requestPerm starts the prompt and returns false, and the save is
                // resumed from onRequestPermissionsResult. Newer versions go through MediaStore
                // without that check.
                if (Build.VERSION.SDK_INT <=
                        Build.VERSION_CODES.P) {
                    if (requestPerm())
                        saveImageOld();
                } else {
                    saveImageNew();
                }
                break;
            case R.id.LtSave:
                if (Build.VERSION.SDK_INT <=
                        Build.VERSION_CODES.P) {
                    if (requestPerm())
                        saveImageOld();
                }

                else {
                    saveImageNew();
                }

                break;
        }

    }

    /**
     * Asks with a single OK button and shows the interstitial from the interstitialAd field when
     * it is pressed.
     */
    private void showAdDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.ad_alert_save);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                showInterstitial();
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    private MaxAdView maxAdView;
    /**
     * Builds the banner from the unit id in resources and starts loading it; the view only becomes
     * visible once onAdLoaded moves it into LtAdd.
     */
    private void initMaxBanner(){
        // Create the ad view
        maxAdView = new MaxAdView(getResources().getString(R.string.max_banner_id),this );
        // Set it's listener
        maxAdView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                // Hides the LtAdQuotes placeholder and clears LtAdd before adding the banner, so a
                // repeated load replaces the view instead of stacking a second one.
                LtAdQuotes.setVisibility(View.INVISIBLE);
                if (LtAdd != null) {
                    LtAdd.removeAllViews();
                    LtAdd.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                    LtAdd.addView(maxAdView);
                }
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
            }

            @Override
            public void onAdExpanded(final MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(final MaxAd ad) {
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
            }
        });
        // Set the height of the banner
        final int heightPx = getResources().getDimensionPixelSize(R.dimen.banner_height);
        // The banner gets a fixed pixel height from the dimension resource and the full width of
        // its parent.
        maxAdView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx));

        // Load the first ad
        maxAdView.loadAd();

    }

    //****************************** Max Interstitial Ad *************************************************//
    private MaxInterstitialAd maxinterstitialAd;
    /**
     * Set back to 0 each time an interstitial finishes loading.
     */
    private int retryAttempt;

    void initMaxInterstitial() {
        // The interstitial is loaded only if one has never been shown, or if at least an hour has
        // passed since the last one.
        if( pref.getLong("inter_ad_shown_time", 0) == 0 || ( pref.getLong("inter_ad_shown_time", 0) + DateUtils.HOUR_IN_MILLIS <= System.currentTimeMillis() ) ) {

            maxinterstitialAd = new MaxInterstitialAd(getResources().getString(R.string.max_inter_id), this);
            maxinterstitialAd.setListener(this);
            maxinterstitialAd.loadAd();
        }
    }

    @Override
    public void onAdLoaded(final MaxAd ad)
    {
        // Interstitial ad is ready to be shown. interstitialAd.isReady() will now return 'true'
        // Reset retry attempt
        retryAttempt = 0;
    }

    /**
     * Stores the display time in preferences; the next initMaxInterstitial compares against it, so
     * displaying an ad here holds off loading another for an hour.
     */
    @Override
    public void onAdDisplayed(final MaxAd ad)
    {
        long time = System.currentTimeMillis();
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("inter_ad_shown_time", time);
        editor.apply();
    }
    /**
     * Frees the interstitial if one was created and starts the background cleanup of old shared
     * images before the activity goes away.
     */
    @Override
    public void onDestroy()
    {
        if ( maxinterstitialAd != null )
        {
            maxinterstitialAd.destroy();
        }
        clearTempFiles();

        super.onDestroy();
    }

    private void showInterstitial() {
        interstitialAd.show();
    }

    /**
     * Does nothing when initMaxInterstitial skipped creating the ad or the ad has not finished
     * loading, so a save never waits on an ad.
     */
    private void showMaxInterstitial(){
        if ( maxinterstitialAd != null && maxinterstitialAd.isReady() )
        {
            maxinterstitialAd.showAd();
        }
    }
    /**
     * Copies the text of the page at position, which onPageSelected keeps equal to the visible
     * page.
     */
    public void CopyClicked() {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("copy", quotesArrayList.get(position).getQuote());
        if (clipboardManager != null)
            clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(this, "Copied to Clipboard", Toast.LENGTH_SHORT).show();
    }

    /**
     * Toggles the liked flag between "0" and "1". The database is written first and the cached
     * quote, heart icon and favourites list change only when updateLiked returns true, so the
     * cache does not drift from the database on a failed write. setResult(RESULT_OK) tells the
     * caller that its lists changed.
     */
    public void LikeClicked() {
        if (quotesArrayList != null && quotesArrayList.get(position).getLiked() != null) {
            if (quotesArrayList.get(position).getLiked().equals("0")) {
                if (dataBaseHelper.updateLiked(quotesArrayList.get(position).getId(), 1)) {
                    quotesArrayList.get(position).setLiked("1");
                    ivLike.setImageResource(R.drawable.ic_like_red);
                    mAppData.favouriteArrayList.add(quotesArrayList.get(position));
                    setResult(Activity.RESULT_OK);
                    Toast.makeText(this, R.string.added_fav, Toast.LENGTH_SHORT).show();
                    mQuotePagerAdapter.notifyDataSetChanged();
                }
            } else {
                if (dataBaseHelper.updateLiked(quotesArrayList.get(position).getId(), 0)) {
                    quotesArrayList.get(position).setLiked("0");
                    ivLike.setImageResource(R.drawable.ic_like);
                    mAppData.favouriteArrayList.remove(quotesArrayList.get(position));
                    setResult(Activity.RESULT_OK);
                    mQuotePagerAdapter.notifyDataSetChanged();
                    // In Favorites the pager list is the favourites list, so unliking the only
                    // remaining favourite leaves size 0 and closes the screen instead of showing
                    // an empty pager.
                    if (category_name.equals("Favorites") && mAppData.favouriteArrayList.size() == 0) finish();
                }

            }
        }
    }


    /**
     * The choice is matched by its label, so the strings tested in the click handler must stay
     * equal to the items array. Text sends the quote as plain text through a chooser; Image
     * renders and shares the picture through startSharing.
     */
    public void ShareClicked() {
        final CharSequence[] items = {"Text", "Image"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Share As");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (items[i].equals("Text")) {
                    Intent i1 = new Intent(
                            Intent.ACTION_SEND);
                    i1.setType("text/plain");
                    String quote = quotesArrayList.get(position).getQuote();
                    i1.putExtra(
                            android.content.Intent.EXTRA_SUBJECT,
                            getString(R.string.app_name));
                    i1.putExtra(Intent.EXTRA_TEXT,
                            quote);
                    startActivity(Intent.createChooser(i1,
                            "Share via"));
                } else if (items[i].equals("Image")) {
                    startSharing();
                    dialogInterface.dismiss();
                }
            }
        });
        builder.create().show();
    }

    /**
     * Each call flips mCorrect and swaps which of the background panel and the edit-save bar is
     * shown.
     */
    public void CorrectClicked() {
        if (!mCorrect) {
            LtBackground.setVisibility(View.GONE);
            LtEditSave.setVisibility(View.VISIBLE);
            mCorrect = true;

        } else {
            LtBackground.setVisibility(View.VISIBLE);
            LtEditSave.setVisibility(View.GONE);
            mCorrect = false;

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps position on the visible page so copy, like and share act on it, and redraws the
        // heart from that quote's liked flag.
        this.position = position;
        if (quotesArrayList.get(position).getLiked().equals("0")) {
            ivLike.setImageResource(R.drawable.ic_like);
        } else {
            ivLike.setImageResource(R.drawable.ic_like_red);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * A tap on a quote shows the next background and wraps: with 10 images and backgroundIndex 9,
     * image 9 is loaded and the index goes back to 0, otherwise it just moves up by one.
     */
    @Override
    public void onQuoteClicked(int position) {
          Glide.with(this)
                .load(background_images.getResourceId(backgroundIndex, -1))
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .skipMemoryCache(true)
                .dontAnimate()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                        ivBackground.setImageBitmap(resource);
                    }
                });
        if (backgroundIndex == background_images.length() - 1) backgroundIndex = 0;
        else backgroundIndex++;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Edit mode asks first. When nothing sits below this screen in the task, MainActivity
            // is started as it closes, so leaving does not exit the app.
            if (mEdit) showdialog();
            else if (isTaskRoot()) {
                Intent intent = new Intent(QuoteDetailActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                mEdit = false;
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true only when both storage permissions are already granted. Otherwise it starts the
     * system prompt and returns the current hasPermission, so the caller does not save yet and the
     * save resumes in onRequestPermissionsResult. Below Jelly Bean the list is empty and the check
     * passes.
     */
    private boolean requestPerm() {
        String[] permissions = {};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }

        if (!hasPermissions(permissions)) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST);
        } else {
            hasPermission = true;
        }
        return hasPermission;
    }

    /**
     * Returns false at the first permission not granted; an empty array returns true.
     */
    private boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Renders the quote to a file in the private "share" folder and sends it as a content URI from
     * FileProvider with the package name as authority, so a provider with that authority covering
     * the folder is needed or getUriForFile throws. The read grant lets the receiving app open the
     * URI.
     */
    void startSharing() {
        String image_path = shareImage();
        if (image_path != null) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            File imageFileToShare = new File(image_path);
            Uri uri = FileProvider.getUriForFile(QuoteDetailActivity.this,getPackageName(), imageFileToShare);
            shareIntent.setType("image/*");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            try {
                startActivity(shareIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    void saveImageNew() {
        // Get the view
        View v1 = findViewById(R.id.LtQuote);
        // disable drawing cache
        v1.setDrawingCacheEnabled(false);
        // Turning the cache off discards any earlier capture, so turning it back on makes
        // getDrawingCache render the view with its current page and background.
        v1.setDrawingCacheEnabled(true);
        Bitmap bitmap = v1.getDrawingCache();
        if (bitmap == null) {
            Toast.makeText(this, getString(R.string.image_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        // The canvas draws onto the captured bitmap itself, so drawing the bitmap onto it leaves
        // the image unchanged and the app name is stamped in place: for a 1080 by 1500 view the
        // text is centred at x 540 with its baseline at y 1490.
        Canvas c1 = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.colorWhite));
        paint.setTextSize(30);
        paint.setTextAlign(Paint.Align.CENTER);
        Typeface myFont = ResourcesCompat.getFont(this, R.font.grandhotel_regular);
        paint.setTypeface(myFont);
        c1.drawBitmap(bitmap, 0, 0, paint);
        c1.drawText(
                getResources().getString(R.string.app_name),
                v1.getWidth() / 2, v1.getHeight() - 10, paint);

        Uri imageCollection;
        // VOLUME_EXTERNAL_PRIMARY and RELATIVE_PATH need Android 10, which is why onClick only
        // calls this method above Android 9.
        imageCollection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);

        String relativeLocation = Environment.DIRECTORY_PICTURES+File.separator+getString(R.string.app_name);
        long currentTime = System.currentTimeMillis();
        final ContentValues newImageDetails = new ContentValues();
        newImageDetails.put(MediaStore.Images.Media.DISPLAY_NAME, "AttitudeQuotes_"+currentTime);
        newImageDetails.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // These two columns hold seconds.
        newImageDetails.put(MediaStore.Images.Media.DATE_ADDED, currentTime / 1000);
        newImageDetails.put(MediaStore.Images.Media.DATE_MODIFIED, currentTime / 1000);
        newImageDetails.put(MediaStore.Images.Media.SIZE, bitmap.getByteCount());
        newImageDetails.put(MediaStore.Images.Media.WIDTH, bitmap.getWidth());
        newImageDetails.put(MediaStore.Images.Media.HEIGHT, bitmap.getHeight());
        // The image lands in Pictures/<app name>/ under a name made from the current time in
        // milliseconds, so two saves in the same instant would share a name.
        newImageDetails.put(MediaStore.Images.Media.RELATIVE_PATH, relativeLocation + "/");
        // IS_PENDING 1 keeps the new entry hidden from other apps while its bytes are written; the
        // update at the end sets it back to 0.
        newImageDetails.put(MediaStore.Images.Media.IS_PENDING, 1);

        final Uri newImageUri = getContentResolver().insert(imageCollection, newImageDetails);
        final OutputStream newImageStream;
        try {
            // "w" opens the new entry for writing; the bitmap is written at full JPEG quality, and
            // the success toast and interstitial follow only if no IOException was thrown.
            newImageStream = getContentResolver().openOutputStream(newImageUri, "w");
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, newImageStream);
            newImageStream.close();
            Toast.makeText(QuoteDetailActivity.this, R.string.successfully_saved, Toast.LENGTH_SHORT).show();
            showMaxInterstitial();


        } catch (IOException e) {
            Toast.makeText(this, getString(R.string.image_failed), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        // mark the image as no longer pending
        newImageDetails.clear();
        // The follow-up update clears IS_PENDING so the image shows up in the gallery.
        newImageDetails.put(MediaStore.Images.Media.IS_PENDING, 0);

        getContentResolver().update(newImageUri, newImageDetails, null,null);

    }



    /**
     * Each share gets a new random UUID file name in the files-dir "share" folder, and
     * clearTempFiles later removes old ones. Returns the absolute path, or null when the view
     * could not be captured or the file could not be created.
     */
    private String shareImage() {
        String name = UUID.randomUUID().toString();
        File imageFileFolder = new File(getFilesDir(), "share");
        if (!imageFileFolder.exists()) {
            imageFileFolder.mkdir();
        }
        // Get the view
        View v1 = findViewById(R.id.LtQuote);
        // disable drawing cache
        v1.setDrawingCacheEnabled(false);
        v1.setDrawingCacheEnabled(true);
        Bitmap bitmap = v1.getDrawingCache();
        if (bitmap == null) {
            Toast.makeText(this, getString(R.string.image_failed), Toast.LENGTH_SHORT).show();
            return null;
        }
        Canvas c1 = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.colorWhite));
        paint.setTextSize(30);
        paint.setTextAlign(Paint.Align.CENTER);
        Typeface myFont = ResourcesCompat.getFont(this, R.font.grandhotel_regular);
        paint.setTypeface(myFont);
        c1.drawBitmap(bitmap, 0,0, paint);
        c1.drawText(
                getResources().getString(R.string.app_name),
                v1.getWidth()/2, v1.getHeight() -  10, paint);

        // The path is also kept in the imageFile field, which writeToFile copies from later.
        imageFile = new File(imageFileFolder, name + ".jpeg");
        try {
            if (imageFile.exists()) {
                imageFile.delete();
            }
            imageFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        try {
            FileOutputStream oStream = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, oStream);
            oStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageFile.getAbsolutePath();
    }

    /**
     * Writes to an "AttitudeQuotes" folder at the root of external storage with a millisecond
     * timestamp in the name, which needs the storage permission that requestPerm checks. The media
     * scan afterwards adds the file to the gallery.
     */
    public void saveImageOld() {
        File imageFileFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/AttitudeQuotes");
        if (!imageFileFolder.exists()) {
            imageFileFolder.mkdir();
        }
        long date = System.currentTimeMillis();
        // Get the view
        View v1 = findViewById(R.id.LtQuote);
        // disable drawing cache
        v1.setDrawingCacheEnabled(false);
        v1.setDrawingCacheEnabled(true);
        Bitmap bitmap = v1.getDrawingCache();
        if (bitmap == null) {
            Toast.makeText(this, getString(R.string.image_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        Canvas c1 = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.colorWhite));
        paint.setTextSize(30);
        paint.setTextAlign(Paint.Align.CENTER);
        Typeface myFont = ResourcesCompat.getFont(this, R.font.grandhotel_regular);
        paint.setTypeface(myFont);

        c1.drawBitmap(bitmap, 0,0, paint);
        c1.drawText(
                getResources().getString(R.string.app_name),
                v1.getWidth()/2, v1.getHeight() -  10, paint);

        // An existing file with the same name is deleted and recreated, so a name clash overwrites
        // instead of failing.
        File imageFile = new File(imageFileFolder.getAbsolutePath() + "/AttitudeQuotes_" + date + ".jpeg");
        try {
            if (imageFile.exists()) {
                imageFile.delete();
            }
            imageFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        try {
            FileOutputStream oStream = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, oStream);
            oStream.close();
            Toast.makeText(QuoteDetailActivity.this, R.string.successfully_saved, Toast.LENGTH_SHORT).show();
            showMaxInterstitial();
            MediaScannerConnection.scanFile(this,
                    new String[]{imageFile.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("TAG", "Finished scanning " + path);
                        }
                    });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on a new thread so onDestroy does not wait on file I/O. The cutoff is 12 × 60 × 60 ×
     * 1000 = 43,200,000 ms, so any shared image last modified more than 12 hours ago is deleted
     * and newer ones stay.
     */
    void clearTempFiles() {
        Thread t = new Thread() {
            public void run() {
                File dir = new File(getFilesDir().getAbsolutePath(), "share");
                File[] files = dir.listFiles();
                long cutoff = System.currentTimeMillis() - (12 * 60 * 60 * 1000);
                if (files != null) {
                    for (File f : files) {
                        // only remove shared images older than the cutoff
                        if (f.lastModified() < cutoff) {
                            f.delete();
                        }
                    }
                }
                super.run();
            }
        };
        t.start();
    }

    /**
     * Copies a file into the "AttitudeQuotes" folder, numbering it one past the number of entries
     * already there: with 3 entries the copy is AttitudeQuotes_4.jpeg. The bytes move in 1 KB
     * chunks and the copy is added to the media index afterwards.
     */
    private void copyTointernal(String filePath) {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/AttitudeQuotes");
        if (!dir.exists()) dir.mkdir();
        int i = 1;
        if (dir.listFiles() != null && dir.list().length > 0) {
            i = dir.list().length + 1;
        }
        File file = new File(dir.getAbsolutePath() + "/AttitudeQuotes_" + i + ".jpeg");
        InputStream in = null;
        OutputStream out;
        try {
            in = new FileInputStream(filePath);
            out = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            out = null;
        }
        byte[] buf = new byte[1024];
        int len;
        if (out != null) {
            try {
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                in.close();
                out.close();

                Toast.makeText(this, R.string.successfully_saved, Toast.LENGTH_SHORT).show();

                MediaScannerConnection.scanFile(this,
                        new String[]{file.getAbsolutePath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                            }

                        });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Expects results for both storage permissions, in the order requestPerm asked for them. When
     * both are granted the pending action resumes, chosen by pickFromGallery; an empty result, as
     * when the prompt is cancelled, closes the screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    hasPermission = true;
                    if (pickFromGallery) pickFromGallery();
                    else saveImageOld();
                }
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When this screen is the only one in its task, MainActivity is started before finishing
        // so back does not leave the app. This check comes first, so in that case edit mode leaves
        // without the confirmation dialog.
        if (isTaskRoot()) {
            Intent intent = new Intent(QuoteDetailActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            super.onBackPressed();
        } else if (mEdit) showdialog();
        else {
            mEdit = false;
            super.onBackPressed();
        }
    }

    /**
     * Yes leaves edit mode: the background goes back to image 0, the edit panels hide, the edit
     * button and bottom bar return, paging is re-enabled and the adapter is told editing is off.
     * Because backgroundIndex is 0, the next quote tap loads image 0 again. No keeps mEdit true.
     */
    private void showdialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.back);
        builder.setTitle(R.string.sure);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                backgroundIndex = 0;
                Glide.with(getApplicationContext())
                        .load(background_images.getResourceId(backgroundIndex, -1))
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .skipMemoryCache(true)
                        .dontAnimate()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                                ivBackground.setImageBitmap(resource);
                            }
                        });
                LtBackground.setVisibility(View.GONE);
                LtEditSave.setVisibility(View.GONE);
                ivEdit.setVisibility(View.VISIBLE);
                LtBottom.setVisibility(View.VISIBLE);
                viewPager.setPagingEnabled(true);
                mQuotePagerAdapter.editClicked(false);
                mQuotePagerAdapter.notifyDataSetChanged();
                mEdit = false;
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                mEdit = true;
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * position indexes background_images. bgDialog must already exist, which holds because
     * showGalleryDialog creates and shows it before the grid can report a pick.
     */
    @Override
    public void onBackgroundSelected(int position) {
        bgDialog.dismiss();
        Glide.with(this)
                .load(background_images.getResourceId(position, -1))
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .skipMemoryCache(true)
                .dontAnimate()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                        ivBackground.setImageBitmap(resource);
                    }
                });
    }

    @OnClick(R.id.ivEdit)
    public void EditClicked() {
        showGalleryDialog();
    }

    /**
     * Gallery starts the system picker and sets pickFromGallery, so a permission result resumes
     * the pick. Backgrounds opens a three-column grid of backgrounds and enters edit mode right
     * away: paging is locked and the pager adapter switches to its edit layout.
     */
    private void showGalleryDialog() {
        final CharSequence[] options = {"Gallery", "Backgrounds" };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Photo");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Gallery")) {
                    pickFromGallery = true;
                    pickFromGallery();
                } else if (options[item].equals("Backgrounds")) {
                    bgDialog = new Dialog(QuoteDetailActivity.this);
                    bgDialog.setContentView(R.layout.view_background);
                    RecyclerView rcvBackgrounds = bgDialog.findViewById(R.id.rcvBackgrounds);
                    mBackgroundAdapter = new QuoteBackgroundAdapter(QuoteDetailActivity.this);
                    rcvBackgrounds.setLayoutManager(new GridLayoutManager(QuoteDetailActivity.this,3));
                    rcvBackgrounds.setAdapter(mBackgroundAdapter);
                    bgDialog.show();

                    pickFromGallery = false;
                    mEdit = true;
                    LtEditSave.setVisibility(View.VISIBLE);
                    viewPager.setPagingEnabled(false);
                    mQuotePagerAdapter.editClicked(true);
                    mQuotePagerAdapter.notifyDataSetChanged();

                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * GET_CONTENT lets the user pick any image; the result comes back to onActivityResult under
     * RESULT_LOAD_IMG and is passed on to cropping.
     */
    private void pickFromGallery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, RESULT_LOAD_IMG);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Handles three flows: writing the last shared image into a document the user chose,
        // passing a gallery pick to the cropper, and applying the cropped image as the background.
        if (requestCode == REQUEST_SAVE_IMAGE) {
            if (resultCode == RESULT_OK && data != null) {
                try {
                    writeToFile(data.getData());
                    showMaxInterstitial();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }else if (requestCode == RESULT_LOAD_IMG) {
            // The gallery pick is over, so a later permission result resumes a save.
            pickFromGallery = false;
            // A cancelled pick or missing data just returns without cropping.
            if (resultCode == RESULT_OK && data != null) {
                Uri selectedImage = data.getData();
                Log.d("Gallery1", "is " +selectedImage);
                startCrop(selectedImage);
            }
        } else {
            if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
                Uri selectedImage = UCrop.getOutput(data);
                // Same fixed crop file that startCrop wrote; its lastModified time is the Glide
                // signature, so each new crop gets a new cache key and an older cached crop with
                // the same name is not reused.
                String SAMPLE_CROPPED_IMAGE_NAME = this.SAMPLE_CROPPED_IMAGE_NAME + ".jpg";
                final File destFile = new File(getExternalCacheDir(), SAMPLE_CROPPED_IMAGE_NAME);
                Glide.with(this)
                        .load(selectedImage)
                        .skipMemoryCache(true)
                        .thumbnail(0.8f)
                        .signature(new SampleObjectKey(destFile.lastModified()))
                        .into(ivBackground);

                // A cropped background puts the screen into edit mode the same way the Backgrounds
                // choice does.
                mEdit = true;
                viewPager.setPagingEnabled(false);
                // If the pager was never bound, binding is tried once more; when the caches are
                // still empty it stays null and the screen closes instead of showing edit mode
                // without a pager.
                if (mQuotePagerAdapter == null) {
                    setAdapter();

                }

                if (mQuotePagerAdapter == null) {
                    finish();
                }else {
                    mQuotePagerAdapter.editClicked(true);
                    mQuotePagerAdapter.notifyDataSetChanged();
                    LtEditSave.setVisibility(View.VISIBLE);

                }

            } else if (resultCode == UCrop.RESULT_ERROR) {
                // UCrop.getError reads the failure from the returned intent, and only its message
                // is logged.
                Log.d("Gallery1", "Throwable  " + UCrop.getError(data).getMessage());

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * The crop always writes to the same file in the external cache dir, so the previous output is
     * deleted first and only one cropped image is kept.
     */
    private void startCrop(Uri uri) {
        String SAMPLE_CROPPED_IMAGE_NAME = this.SAMPLE_CROPPED_IMAGE_NAME + ".jpg";
        File file = new File(getExternalCacheDir(), SAMPLE_CROPPED_IMAGE_NAME);
        if (file.exists()) {
            file.delete();
        }
        UCrop.of(uri, Uri.fromFile(file))
                .start(this);

    }
    /**
     * Copies the bytes of the last shared image into the given URI in 500-byte chunks until read
     * returns 0 or -1. When no shared image exists, the descriptor is opened but nothing is
     * written and no toast is shown.
     */
    void writeToFile(Uri uri) throws IOException {
        ParcelFileDescriptor pfd = this.getContentResolver().
                openFileDescriptor(uri, "w");
        FileOutputStream fileOutputStream =
                new FileOutputStream(pfd.getFileDescriptor());
        int w;
        File file;
        if (imageFile != null && imageFile.exists()) {
            file = new File(imageFile.getAbsolutePath());
            FileInputStream fileInputStream= new FileInputStream(file);
            byte[] bytes = new byte[500];
            w = fileInputStream.read(bytes, 0, 500);
            if (w > 0) {
                do {
                    fileOutputStream.write(bytes, 0, w);
                    w = fileInputStream.read(bytes, 0, 500);
                } while (w > 0);
            }
            fileOutputStream.close();
            fileInputStream.close();

            Toast.makeText(QuoteDetailActivity.this, R.string.successfully_saved, Toast.LENGTH_SHORT).show();
        }



    }

    /**
     * Opens a store listing through a market URI; on a device with no app for that scheme, a toast
     * is shown instead of crashing.
     */
    @OnClick(R.id.LtAdQuotes)
    public void AdQuotesClicked(){
        Uri uri = Uri.parse("market://details?id=com.quote.and.captions");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        }catch (android.content.ActivityNotFoundException ex){
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
    }

    @Override
    public void onAdHidden(MaxAd ad) {
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
    }

    /**
     * Fills the AppData caches from the database on a worker thread: categories, favourites, then
     * each category's quotes under its id in quote_map. setAdapter does not wait for it, so the
     * pager is bound from onPostExecute on the main thread.
     */
    public class Async extends AsyncTask<Void, Void, ArrayList<Category> > {
        DataBaseHelper db;
        Context context;
        Async(Context con, DataBaseHelper d) {
            db = d;
            context = con;
        }
        @Override
        protected ArrayList<Category> doInBackground(Void... voids) {
            ArrayList<Category> categories = db.getCategory();
            ArrayList<Quotes> favourites = db.getFavouriteList();
            // These shared fields are assigned from the worker thread while the main thread may
            // read them.
            mAppData.categoryArrayList = categories;
            mAppData.favouriteArrayList = favourites;
            for (int i = 0; i < categories.size(); i ++) {
                ArrayList<Quotes> quotes = db.getQuotes(categories.get(i).getId());
                // put is called on the existing quote_map, so that map must already exist in
                // AppData.
                mAppData.quote_map.put(categories.get(i).getId(), quotes);
            }
            setQuoteOfTheDay();
            return categories;
        }
        @Override
        protected void onPostExecute(ArrayList<Category> quotes) {
            super.onPostExecute(quotes);
            // A pager that found the caches empty is set up now that they are filled.
            if (mQuotePagerAdapter == null) setAdapter();
        }

        /**
         * Runs only while no quote id is stored, the default "no_quote" meaning none was picked
         * yet. It picks a random category, then a random quote in it, and stores that quote's
         * fields under the pref_ keys. quote_map and the chosen category's list must be non-empty,
         * because nextInt(0) throws.
         */
        private void setQuoteOfTheDay() {
            SharedPreferences preferences = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

            String id = preferences.getString("pref_quote_id", "no_quote");
            if (id.equals("no_quote")) {
                Random random = new Random();
                Object obj_category= mAppData.quote_map.keySet().toArray()[new Random().nextInt(mAppData.quote_map.keySet().toArray().length)];
                Quotes q = mAppData.quote_map.get(obj_category).get(random.nextInt(mAppData.quote_map.get(obj_category).size()));
                SharedPreferences.Editor editor = preferences.edit();

                editor.putString("pref_quote_id", q.getId());
                editor.putString("pref_category_id", q.getCategory_id());
                editor.putString("pref_quote", q.getQuote());
                editor.putString("pref_liked", q.getLiked());
                editor.putString("pref_utp", q.getUtp());

                editor.apply();

            }

        }
    }
}
