/*
 * Shows the quotes of one category, or the saved favorites, in a vertical list, and decides when
 * to load and show a full-screen interstitial ad. onCreate first counts today's visits in the
 * "moved_view" preferences, then binds the views and fills the list from AppData.
 * initMaxInterstitial uses that stored count and the last ad display time to decide whether to
 * load. The ad is shown on back or up, or after a confirm dialog when the list adapter reports a
 * favorite click. Its display time is then written back to the same preferences.
 */
package com.ralsanix.attitude.quotes.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdsManager;
import com.ralsanix.attitude.quotes.AppData;
import com.ralsanix.attitude.quotes.DataBaseHelper;
import com.ralsanix.attitude.quotes.QuoteListAdapter;
import com.ralsanix.attitude.quotes.R;

import java.util.Calendar;

public class QuoteListActivity extends AppCompatActivity implements QuoteListAdapter.FavoriteClickListener, MaxAdListener {

    @BindView(R.id.tvCategory)
    TextView tvCategory;

    @BindView(R.id.tvNofav)
    TextView tvNofav;

    AppData mAppData;

    QuoteListAdapter mQuoteListAdapter;

    @BindView(R.id.rcvQuoteList)
    RecyclerView rcvQuoteList;

    /**
     * Category name from the launching intent; the value "Favorites" switches the list to
     * AppData's favorites.
     */
    String mCategory;
    private InterstitialAd interstitialAd;
    private MaxInterstitialAd maxinterstitialAd;
    SharedPreferences pref;
    private int retryAttempt;
    private AdView adView;
    private NativeAdsManager mNativeAdsManager;
    DataBaseHelper dataBaseHelper;
    /**
     * Name of the preferences file that holds the visit counter, the ad timestamps and the banner
     * counter.
     */
    public final static String PREF_NAME = "moved_view";
    int category_count = 0;
    int interAdType =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_list);
        // pref must be set before getCategoryCount, which reads and writes it.
        pref = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Binding must come before initViews, which writes to tvCategory, tvNofav and the list.
        ButterKnife.bind(this);
        category_count = getCategoryCount();
        dataBaseHelper = new DataBaseHelper(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mAppData = AppData.getInstance();
        interAdType = pref.getInt("interAdType", 0);
        // dataBaseHelper and mAppData are set above because initViews hands them to the adapter.
        initViews();
        // Runs after getCategoryCount, so the counter it reads already includes this visit.
        initMaxInterstitial();
    }

    void initMaxInterstitial() {
        // Reads the stored counter, not the field. apply updates the in-memory preferences at
        // once, so this sees the value getCategoryCount just wrote. For example, the third visit
        // today stores 3 and may load an ad, but the fifth stores 0 and loads none.
        int category_count = pref.getInt("category_count", 0);
        if (category_count >= 2) {
            // A stored 0 means no ad has been shown yet.
            if (pref.getLong("inter_ad_shown_time", 0) == 0 || (pref.getLong("inter_ad_shown_time", 0) + DateUtils.HOUR_IN_MILLIS <= System.currentTimeMillis())) {
                // Reached only when no time is stored or an hour has passed: an ad shown at time T
                // allows a new load once now reaches T + 3,600,000 ms.
                maxinterstitialAd = new MaxInterstitialAd(getResources().getString(R.string.max_inter_id), this);
                // The activity is the listener, so load and display events arrive in the callbacks
                // below.
                maxinterstitialAd.setListener(this);
                maxinterstitialAd.loadAd();
            }
        }
    }


    @Override
    public void onAdLoaded(MaxAd ad) {
        retryAttempt = 0;
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {

    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        // This stored time keeps later loads in initMaxInterstitial at least an hour apart.
        long now = System.currentTimeMillis();
        SharedPreferences.Editor edit = pref.edit();
        edit.putLong("inter_ad_shown_time", now);
        edit.apply();
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {

    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onBackPressed() {
        // The ad is shown before the activity finishes; if no ad is loaded or ready, back just
        // closes the screen.
        showMaxInterstitial();
        super.onBackPressed();
    }


    private void showMaxInterstitial() {
        // maxinterstitialAd stays null when initMaxInterstitial skipped loading, so this check
        // covers both the unloaded and the not-ready case.
        if (maxinterstitialAd != null && maxinterstitialAd.isReady()) {
            maxinterstitialAd.showAd();
        }
    }


    /**
     * Returns today's stored banner counter. On a new day of the year it records the day, resets
     * the counter to 0 and returns 0; on the same day it returns the stored value unchanged.
     */
    public int getAdmobShowCount() {
        SharedPreferences.Editor edit = pref.edit();
        int pref_save_date = pref.getInt("banner_ad_shown_day", 0);
        Calendar cal = Calendar.getInstance();
        int day = cal.get(Calendar.DAY_OF_YEAR);
        int count = 0;
        if (day != pref_save_date) {
            edit.putInt("banner_ad_shown_day", day);
            edit.putInt("banner_ad_count", 0);
            edit.apply();
        } else {
            count = pref.getInt("banner_ad_count", 0);
        }

        return count;

    }

    @Override
    protected void onDestroy() {
        // Each ad object is released only if it was created.
        if (adView != null) {
            adView.destroy();
        }

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (maxinterstitialAd != null) {
            maxinterstitialAd.destroy();
        }
        super.onDestroy();
    }


    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.facebook_interstitial_id2));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                long now = System.currentTimeMillis();
                SharedPreferences.Editor edit = pref.edit();
                edit.putLong("ad_shown_time", now);
                edit.apply();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        // Loads only if no display was recorded, or once 21,600,000 ms (six hours) have passed
        // since the stored ad_shown_time, a key separate from the Max ad's.
        if (pref.getLong("ad_shown_time", 0) == 0 || (pref.getLong("ad_shown_time", 0) + 21600000 <= System.currentTimeMillis())) {
            interstitialAd.loadAd(
                    interstitialAd.buildLoadAdConfig()
                            .withAdListener(interstitialAdListener)
                            .withCacheFlags(CacheFlag.ALL)
                            .build());
        }
    }

    private void showInterstitial() {
        interstitialAd.show();
    }

    private void initViews() {
        // Both extras come from the launching intent; mId picks the quotes from quote_map and is
        // also passed to the adapter.
        mCategory = getIntent().getStringExtra("CategoryName");
        String mId = getIntent().getStringExtra("CategoryID");
        tvCategory.setText(mCategory);
        // With a null or empty favorites list no adapter is created, and only the no-favorites
        // message shows.
        if (mCategory.equals("Favorites")) {
            if (mAppData.favouriteArrayList != null && mAppData.favouriteArrayList.size() > 0) {
                Toast.makeText(this, R.string.tap_quote, Toast.LENGTH_SHORT).show();
                mQuoteListAdapter = new QuoteListAdapter(this, mAppData.favouriteArrayList, mId, mCategory, dataBaseHelper);
            } else {

                tvNofav.setVisibility(View.VISIBLE);
            }
        } else {
            Toast.makeText(this, R.string.tap_quote, Toast.LENGTH_SHORT).show();
            // Any other category takes its quotes from quote_map, keyed by category id.
            mQuoteListAdapter = new QuoteListAdapter(this, mAppData.quote_map.get(mId), mId, mCategory, dataBaseHelper);

        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcvQuoteList.setLayoutManager(linearLayoutManager);
        rcvQuoteList.setAdapter(mQuoteListAdapter);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 together with RESULT_OK redraws all rows.
        if ((requestCode == 100) && (resultCode == RESULT_OK)) {
            mQuoteListAdapter.notifyDataSetChanged();
            // When the favorites list has become empty, the no-favorites message is made visible.
            if (mCategory.equals("Favorites") && mAppData.favouriteArrayList.size() == 0)
                tvNofav.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up button shows the ad the same way back does, then finishes.
                showMaxInterstitial();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Counts the category screens opened today, using the keys category_day and category_count.
     * The first visit of a day returns 1, and the next three return 2, 3 and 4. The fifth finds 4,
     * stores 0 and returns 4, and the sixth returns 1 again.
     */
    public int getCategoryCount() {
        Calendar cal = Calendar.getInstance();
        int day = cal.get(Calendar.DAY_OF_YEAR);
        int count = 0;
        int pref_save_date = pref.getInt("category_day", 0);
        SharedPreferences.Editor edit = pref.edit();
        count = pref.getInt("category_count", 0);

        if (day != pref_save_date) {
            count = 1;
            edit.putInt("category_day", day);
            edit.putInt("category_count", count);
        } else {
            if (count < 4) {
                count = pref.getInt("category_count", 0);
                count = count + 1;
                edit.putInt("category_count", count);


            } else {
                // The stored count is reset, but the current count is still returned
                edit.putInt("category_count", 0);
            }
        }

        Log.d("categoryCount", count + "");
        edit.apply();
        return count;

    }

    @Override
    public void FavoriteClicked() {
        if (maxinterstitialAd != null && maxinterstitialAd.isReady()) {
            showAdDialog();
        }
    }

    private void showAdDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the dialog closes only through OK, which also shows the ad.
        builder.setCancelable(false);
        builder.setMessage(R.string.ad_alert);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                maxinterstitialAd.showAd();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
