/*
 * Runs the app's home screen. On creation it deletes the quotes database file when the installed
 * version code changes, then loads categories, favourites and every category's quotes into the
 * shared AppData on a background task and shows the categories in a two-column grid. It also
 * schedules a daily notification alarm and asks Google Play for a flexible update. It reads the
 * suspend and force-update flags that an earlier remote fetch saved in the "moved_view"
 * preferences, and starts a new fetch that refreshes those flags and the ad-type numbers for the
 * next launch. An AppLovin MAX banner replaces the house promo once it loads, and two matching
 * menus open favourites, sharing, rating, the quote of the day and the privacy policy.
 */
package com.ralsanix.attitude.quotes.Activity;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAdLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.ralsanix.attitude.quotes.AlarmReceiver;
import com.ralsanix.attitude.quotes.AppData;
import com.ralsanix.attitude.quotes.CategoryAdapter;
import com.ralsanix.attitude.quotes.DataBaseHelper;
import com.ralsanix.attitude.quotes.Model.Category;
import com.ralsanix.attitude.quotes.Model.Quotes;
import com.ralsanix.attitude.quotes.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener, MaxAdViewAdListener {
  DataBaseHelper dbhelper;
  AppData mAppData;
  @BindView(R.id.rcvCategory)
  RecyclerView rcvCategory;
  /**
   * Created in Async.onPostExecute once the category list is loaded; null before that.
   */
  CategoryAdapter mAdapter;
  @BindView(R.id.ivMenu) ImageView ivMenu;
  @BindView(R.id.tvTitle) TextView tvTitle;

  /**
   * Container that receives the MAX banner in onAdLoaded.
   */
  @BindView(R.id.LtAdd) LinearLayout LtAdd;
  /**
   * House promo layout; it stays visible until a banner loads and opens another app's store page
   * when tapped.
   */
  @BindView(R.id.LtAdQuotes) RelativeLayout LtAdQuotes;
  LinearLayout adView;
  NativeAdLayout nativeAdLayout;
  LinearLayout adHolder;
  /**
   * Preference store named PREF_NAME. onCreate, the remote fetch and the update checks all read
   * and write keys here, so values written in one launch drive the next.
   */
  SharedPreferences pref;
  /**
   * Set from the fetched config to suspend OR force-update; false until a response carries that
   * config.
   */
  Boolean mForceRedirect = false;
  public static final int REQUEST_PERM = 1;
    public static final String PREF_NUMBER = "main_ad_pref";
  public static final String PREF_NAME = "moved_view";

  /**
   * Request code for the flexible update flow, matched in onActivityResult.
   */
  private int APP_UPDATE_CODE = 2;
  /**
   * Set to true inside the update-info success callback, just before a flexible flow starts.
   */
  Boolean reqGoogleUpdate = false;
  private String TAG = "PlayFabUpdate";

  private AppUpdateManager appUpdateManager;
  /**
   * Install-state listener, registered only when a flexible update starts and kept so it can be
   * unregistered on decline or destroy.
   */
  InstallStateUpdatedListener listener;
  private MaxAdView maxAdView;
  private Boolean testMode = true;
  /**
   * Restored from preferences in onCreate and overwritten by the remote fetch, which also saves
   * them for later launches.
   */
  int bannerAdType = 0, interAdType = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    pref = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    mAppData = AppData.getInstance();

    // A stored value that differs from the installed version code deletes the database file. This
    // includes the default 0 on first run. For example, stored 4 and installed 5 deletes the file
    // and stores 5.
    if (getVersioncode() != pref.getInt("pref_version", 0)) {
      Log.d("version_update", "need update");
      File dbFile = getDatabasePath("attitudequotes.sqlite");
      if (dbFile.exists()) {
        dbFile.delete();
      }
      Log.d("version_update", "is deleted ");
      SharedPreferences.Editor editor = pref.edit();
      editor.putInt("pref_version", getVersioncode());
      editor.apply();
    } else {
      // Versions match, so writing the value back leaves the preference unchanged.
      Log.d("version_update", "no update " + pref.getInt("pref_version", 0));

      Log.d("version", "eqqual" + getVersioncode());
      SharedPreferences.Editor editor = pref.edit();
      editor.putInt("pref_version", getVersioncode());
      editor.apply();
    }
    // The helper must exist before Async starts, since the task reads every table through it off
    // the main thread.
    dbhelper = new DataBaseHelper(this);
    new Async(this, dbhelper).execute();
    // Binds the @BindView fields. Async.onPostExecute and onAdLoaded use them, and both run later
    // on the main thread, after onCreate returns.
    ButterKnife.bind(this);
    Toolbar myToolbar = findViewById(R.id.toolbar);
    setSupportActionBar(myToolbar);
    tvTitle.setText(Html.fromHtml("Attitude" + " " + "<font color='#DC143C'>Quotes</font>"));
    // Schedules the daily alarm now or after the notification grant, depending on the Android
    // version.
    requestPerm();
    ivMenu.setOnClickListener(this);
    // Enqueues the remote config fetch. Its results go only to preferences, so the checks below
    // read values saved by an earlier run.
    new RedirectInfoFetch().execute();

    requestGoogleUpdate();
    // reqGoogleUpdate is set inside an asynchronous callback, so this reads the value it holds
    // when requestGoogleUpdate returns.
    if (!reqGoogleUpdate) {
      reqPlayFabUpdate();
    }
    SharedPreferences.Editor editor = pref.edit();
    // The first launch only clears the flag; every later launch requests an in-app review one
    // second after creation.
    if (pref.getBoolean("firstLaunch", true)) {
      editor.putBoolean("firstLaunch", false);
      editor.apply();
    } else {
      new Handler().postDelayed(this::initReview, 1000);
    }
      // Ad types saved by an earlier fetch, or 0 when none has completed.
      bannerAdType = pref.getInt("bannerAdType", 0);
      interAdType = pref.getInt("interAdType", 0);
      Log.d("PlayFabadtype123" ,"in main act ad tpe "+bannerAdType);

      AudienceNetworkAds.initialize(this);
      initMaxSDK();

  }

    /**
     * Sets MAX as the mediation provider and initialises the AppLovin SDK; the banner is created
     * only once initialisation reports back.
     */
    private void initMaxSDK() {
        AppLovinSdk.getInstance(MainActivity.this).setMediationProvider("max");
        AppLovinSdk.initializeSdk(MainActivity.this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                initMaxBanner();
            }
        });
    }

    /**
     * Builds the banner for the configured ad unit at full width and banner_height tall, then
     * starts loading. The view is attached to the layout only in onAdLoaded.
     */
    private void initMaxBanner() {
        maxAdView = new MaxAdView(getResources().getString(R.string.max_banner_id), MainActivity.this);
        maxAdView.setListener(this);
        int height = getResources().getDimensionPixelSize(R.dimen.banner_height);
        maxAdView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        maxAdView.loadAd();

    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        Log.d("MaxTest", "ad loaded");

        LtAdQuotes.setVisibility(View.INVISIBLE);
        if (LtAdd != null) {
            LtAdd.removeAllViews();
            LtAdd.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            LtAdd.addView(maxAdView);
        }
    }

    /**
     * Asks Play for update info. Only when an update is available and the flexible type is allowed
     * does it register an install listener and start the flow with APP_UPDATE_CODE.
     */
    private void requestGoogleUpdate() {
    appUpdateManager = AppUpdateManagerFactory.create(this);
    Task<AppUpdateInfo> appUpdateInfo = appUpdateManager.getAppUpdateInfo();
    appUpdateInfo.addOnSuccessListener(info -> {
      Log.d(TAG, "appUpdateInfo");

      if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
        if (info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
          try {
            reqGoogleUpdate = true;
            // When the download finishes, an indefinite snackbar offers RESTART, which calls
            // completeUpdate.
            listener = state -> {
              if (state.installStatus() == InstallStatus.DOWNLOADED) {
                Snackbar snackbar = Snackbar.make(findViewById(R.id.activity_main_layout),
                    "An update has just been downloaded.",
                    Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction("RESTART", view -> appUpdateManager.completeUpdate());
                snackbar.setActionTextColor(getResources().getColor(R.color.colorWhite));
                snackbar.show();
              }
            };
            // The listener has to be registered for the DOWNLOADED state to reach the snackbar.
            appUpdateManager.registerListener(listener);
            appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, this, APP_UPDATE_CODE);
          } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
          }
        }
      }
    });
  }

  private void unregisterInstallStateUpdListener() {
    // The null checks cover launches where no flexible update was started.
    if (appUpdateManager != null && listener != null) appUpdateManager.unregisterListener(listener);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == APP_UPDATE_CODE) {
      if (resultCode != RESULT_OK) {
        unregisterInstallStateUpdListener();
      }
    }
  }

  /**
   * Reads flags saved by an earlier remote fetch, and suspension takes precedence over
   * force-update. Force-update shows the dialog only when the installed version code is below the
   * stored one. For example, installed 10 and stored 12 shows it, while a stored 0 never does.
   */
  private void reqPlayFabUpdate() {
    boolean suspend = pref.getBoolean("suspended", false);
    boolean force = pref.getBoolean("forceupdate", false);
    int version = pref.getInt("version", 0);

    if (suspend) {
      suspendDialog();
    } else if (force) {
      long verCode = 0L;
      try {
        verCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        Log.d(TAG, " version code " + verCode);
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }
      if (verCode < version) {
        updateDialog();
      }
    }
  }

  /**
   * Update prompt: OK opens the store page, and Cancel only closes the dialog, so the app stays
   * usable.
   */
  private void updateDialog() {
    AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
    myAlertDialog.setTitle(R.string.update_title);
    myAlertDialog.setMessage(R.string.update_message);
    myAlertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        launchMarket();
        dialog.dismiss();
      }
    });
    myAlertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    AlertDialog dialog = myAlertDialog.create();
    dialog.show();
  }

  /**
   * Suspension prompt: both buttons finish the activity, and OK first opens the store page.
   */
  private void suspendDialog() {

    AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
    myAlertDialog.setTitle(R.string.suspend_title);
    myAlertDialog.setMessage(R.string.suspend_message);
    myAlertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        launchMarket();
        finish();
        dialog.dismiss();
      }
    });
    myAlertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        finish();
        dialog.dismiss();
      }
    });
    AlertDialog dialog = myAlertDialog.create();
    dialog.show();
  }

  /**
   * Requests review info and, on success, launches the review flow. Nothing is done with the
   * flow's completion.
   */
  private void initReview() {
    ReviewManager manager = ReviewManagerFactory.create(this);
    Task<ReviewInfo> request = manager.requestReviewFlow();
    request.addOnCompleteListener(task -> {
      if (task.isSuccessful()) {
        // We got the ReviewInfo object
        ReviewInfo reviewInfo = task.getResult();
        Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
        flow.addOnCompleteListener(task2 -> {
        });
      }
    });
  }

  @Override
  protected void onDestroy() {
    unregisterInstallStateUpdListener();
    if (maxAdView != null)
        maxAdView.destroy();
    super.onDestroy();
  }

  /**
   * Schedules a repeating daily broadcast to AlarmReceiver at 19:56 local time. Each call builds
   * the same PendingIntent (same request code, FLAG_UPDATE_CURRENT), so AlarmManager replaces the
   * earlier alarm rather than adding another. FLAG_IMMUTABLE is added from API 23, where it
   * exists.
   */
  private void setNotification() {
    Intent alarmIntent = new Intent(this, AlarmReceiver.class);
    PendingIntent pendingIntent;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
      pendingIntent = PendingIntent.getBroadcast(this, 1, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }else {
      pendingIntent = PendingIntent.getBroadcast(this, 1, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
    // Only hour and minute are set; seconds and milliseconds keep their current values.
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.HOUR_OF_DAY, 19);
    calendar.set(Calendar.MINUTE, 56);
    long Time = calendar.getTimeInMillis();
    // A time already past today moves to tomorrow. For example, called at 20:30, today's 19:56 has
    // passed, so the first alarm fires at 19:56 tomorrow.
    if (System.currentTimeMillis() > Time) {
      Time = Time + AlarmManager.INTERVAL_DAY;
    }
    manager.setRepeating(AlarmManager.RTC_WAKEUP, Time, AlarmManager.INTERVAL_DAY, pendingIntent);
  }

  /**
   * Loads all quote data into the AppData singleton off the main thread, then fills the grid on
   * the main thread.
   */
  public class Async extends AsyncTask<Void, Void, ArrayList<Category>> {
    DataBaseHelper db;
    Context context;

    public Async(Context context, DataBaseHelper db) {
      this.db = db;
      this.context = context;
    }

    @Override
    protected ArrayList<Category> doInBackground(Void... params) {
      ArrayList<Category> categoryArrayList = db.getCategory();
      ArrayList<Quotes> favouriteArrayList = db.getFavouriteList();
      mAppData.categoryArrayList = categoryArrayList;
      mAppData.favouriteArrayList = favouriteArrayList;
      for (int i = 0; i < categoryArrayList.size(); i++) {
        ArrayList<Quotes> quotesArrayList = db.getQuotes(categoryArrayList.get(i).getId());
        mAppData.quote_map.put(categoryArrayList.get(i).getId(), quotesArrayList);
      }
      setQuoteOfTheDay();
      return categoryArrayList;
    }

    @Override
    protected void onPostExecute(ArrayList<Category> categoryArrayList) {
      super.onPostExecute(categoryArrayList);
      mAdapter = new CategoryAdapter(context, categoryArrayList);
      RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(context, 2);
      rcvCategory.setLayoutManager(mLayoutManager);
      rcvCategory.setAdapter(mAdapter);
      mAdapter.notifyDataSetChanged();
    }

    /**
     * Picks a quote only when none is stored, so the choice stays fixed across later launches. It
     * needs at least one category, and the chosen list must be non-empty, because nextInt requires
     * a positive bound. The quote's fields are copied to preferences so the menu can open it
     * without the database.
     */
    private void setQuoteOfTheDay() {
      SharedPreferences pref = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
      String quote_id = pref.getString("pref_quote_id", "no_quote");
      if (quote_id.equals("no_quote")) {
        Random random = new Random();
        // Chooses a random category key, then a random index within that category's quote list.
        final Object cat_object = mAppData.quote_map.keySet().toArray()[new Random().nextInt(mAppData.quote_map.keySet().toArray().length)];
        Quotes quote = mAppData.quote_map.get(cat_object).get(random.nextInt(mAppData
            .quote_map.get(cat_object).size()));
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("pref_quote_id", quote.getId());
        editor.putString("pref_category_id", quote.getCategory_id());
        editor.putString("pref_quote", quote.getQuote());
        editor.putString("pref_liked", quote.getLiked());
        editor.putString("pref_utp", quote.getUtp());
        editor.apply();
      }
    }
  }

  /**
   * Returns the installed version code, or 0 when the package lookup fails.
   */
  private int getVersioncode() {
    PackageInfo packageInfo;
    int versionCode = 0;
    try {
      packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
      versionCode = packageInfo.versionCode;

    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return versionCode;
  }

  /**
   * On Android 13 and later, notifications need a runtime grant. If it is already held the alarm
   * is set now; otherwise it is set when the grant arrives in onRequestPermissionsResult. Older
   * versions schedule directly.
   */
  private void requestPerm() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      String[] permissions = {
          Manifest.permission.POST_NOTIFICATIONS};
      if (!hasPermissions(permissions)) {
        ActivityCompat.requestPermissions(this, permissions, REQUEST_PERM);
      } else {
        setNotification();
      }
    } else {
      setNotification();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == REQUEST_PERM) {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        Log.d("TAG", "@@@ PERMISSIONS grant");
        setNotification();
      }
    }
  }

  /**
   * Returns true only when every permission is granted, and stops at the first that is not. An
   * empty array gives true.
   */
  private boolean hasPermissions(String[] PERMISSIONS) {
    boolean hasAllPermissions = true;
    for (String permission : PERMISSIONS) {
      int res = ActivityCompat.checkSelfPermission(this, permission);
      if (res != PackageManager.PERMISSION_GRANTED) { //permission is not granted.
        hasAllPermissions = false;
        break;
      }
    }
    return hasAllPermissions;
  }

  @Override
  public void onClick(View v) {
    PopupMenu popup = new PopupMenu(MainActivity.this, v);
    MenuInflater inflater = popup.getMenuInflater();
    inflater.inflate(R.menu.menu_main, popup.getMenu());
    popup.setOnMenuItemClickListener(this);
    popup.show();

  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    int id = item.getItemId();
    switch (id) {
      case R.id.action_fav:
        Intent intent = new Intent(MainActivity.this, QuoteListActivity.class);
        intent.putExtra("CategoryName", "Favorites");
        intent.putExtra("CategoryID", "0");
        startActivity(intent);

        break;

      case R.id.action_share:
        shareApp();
        break;
      case R.id.action_rate:
        launchMarket();
        break;
      case R.id.action_day_quote:
        SharedPreferences pref = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        Intent intent1 = new Intent(MainActivity.this, QuoteDetailActivity.class);
        intent1.putExtra("category_id", pref.getString("pref_category_id", "no_quote"));
        intent1.putExtra("category_name", "Quote of the Day");
        intent1.putExtra("id", pref.getString("pref_quote_id", "no_quote"));
        intent1.putExtra("quote", pref.getString("pref_quote", "No quote for the Day"));
        intent1.putExtra("liked", pref.getString("pref_liked", "no_quote"));
        intent1.putExtra("utp", pref.getString("pref_utp", "no_quote"));
        startActivity(intent1);
        break;
      case R.id.action_privacy_policy:
        Intent viewIntent =
            new Intent("android.intent.action.VIEW",
                Uri.parse("https://apps-developer.example/p/privacy-policy.html"));
        startActivity(viewIntent);
        break;
      default:
        break;
    }
    return false;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_main, menu);

    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    switch (id) {
      case R.id.action_fav:
        Intent intent = new Intent(MainActivity.this, QuoteListActivity.class);
        intent.putExtra("CategoryName", "Favorites");
        intent.putExtra("CategoryID", "0");
        startActivity(intent);

        break;

      case R.id.action_share:
        shareApp();
        break;
      case R.id.action_rate:
        launchMarket();
        break;
      case R.id.action_day_quote:
        SharedPreferences pref = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        Intent intent1 = new Intent(MainActivity.this, QuoteDetailActivity.class);
        intent1.putExtra("category_id", pref.getString("pref_category_id", "no_quote"));
        intent1.putExtra("category_name", "Quote of the Day");
        intent1.putExtra("id", pref.getString("pref_quote_id", "no_quote"));
        intent1.putExtra("quote", pref.getString("pref_quote", "No quote for the Day"));
        intent1.putExtra("liked", pref.getString("pref_liked", "no_quote"));
        intent1.putExtra("utp", pref.getString("pref_utp", "no_quote"));
        startActivity(intent1);
        break;
      case R.id.action_privacy_policy:
        Intent viewIntent =
            new Intent("android.intent.action.VIEW",
                Uri.parse("https://apps-developer.example/p/privacy-policy.html"));
        startActivity(viewIntent);
        break;
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * Shares a plain-text message holding the app's Play Store web link, built from the package
   * name, through a chooser.
   */
  private void shareApp() {
    Context context = MainActivity.this;
    String appName = context.getString(R.string.app_name);
    final String appPackageName = context.getPackageName();
    Intent sendIntent = new Intent();
    sendIntent.setAction(Intent.ACTION_SEND);
    sendIntent.setType("text/plain");
    sendIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
    String sub = "Check out the App at: " + "https://play.google.com/store/apps/details?id=" + appPackageName;
    sendIntent.putExtra(Intent.EXTRA_TEXT, sub
    );
    startActivity(Intent.createChooser(sendIntent, "Share via"));
  }

  /**
   * Opens this app's store page through the market scheme, and shows a toast when no app can
   * handle the link.
   */
  private void launchMarket() {
    Uri uri = Uri.parse("market://details?id=" + getPackageName());
    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
    try {
      startActivity(myAppLinkToMarket);
    } catch (ActivityNotFoundException e) {
      Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
    }
  }

  @Override
  public void onBackPressed() {
    showdialog();

  }

  /**
   * Yes finishes the activity; No only closes the dialog.
   */
  private void showdialog() {
    adHolder = new LinearLayout(this);
    AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
    myAlertDialog.setMessage(R.string.exit);
    myAlertDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        //exit from here
        finish();
        dialog.dismiss();
      }
    });
    myAlertDialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    AlertDialog dialog = myAlertDialog.create();
    dialog.show();


  }

  /**
   * doInBackground only builds and enqueues a Volley request. Volley delivers the response later
   * on the main thread, so the task returns 0 before any result exists.
   */
  public class RedirectInfoFetch extends AsyncTask<Integer, Integer, Integer> {

    @Override
    protected Integer doInBackground(Integer... integers) {

      // The default 0 means the first run always fetches. The limit is 43,200,000 ms (12 hours),
      // so a fetch made 11 hours ago skips the request.
      long lastFetch = pref.getLong("lastfetch_info", 0);
      // fetch the remote config at most once every 12 hours
      if (System.currentTimeMillis() - lastFetch > 12 * 60 * 60 * 1000) {
        // A new queue is built for each fetch and stopped in both callbacks once its single
        // request ends.
        RequestQueue requestQueue = Volley.newRequestQueue(MainActivity.this);
        StringRequest request = new StringRequest(Request.Method.POST, "https://YOUR_TITLE_ID.playfabapi.com/Server/GetTitleData", new Response.Listener<String>() {
          @Override
          public void onResponse(String response) {
            Log.i(TAG, "Response :" + response.toString());

            // The fetch time is recorded for any response before parsing, so even a body that
            // fails to parse waits 12 hours for the next try.
            pref.edit().putLong("lastfetch_info", System.currentTimeMillis()).apply();
            requestQueue.stop();
            try {
              JSONObject object = new JSONObject(response);
              // Only a body with code 200 is read. The config sits under
              // data.Data.appredirectconfig as a JSON string, so it needs a second parse.
              if (object.has("code") && object.getInt("code") == 200) {
                try {
                  final JSONObject data = object.getJSONObject("data").getJSONObject("Data");
                  if (data.has("appredirectconfig")) {
                    String json = data.getString("appredirectconfig");
                    JSONObject objAppconfig = new JSONObject(json);
                    // A missing key throws and is caught below. The preferences stay unchanged
                    // because the editor has not been applied yet.
                    String appPK = objAppconfig.getString("targetapp");
                    boolean suspend = objAppconfig.getBoolean("suspended");
                    boolean forceUpdate = objAppconfig.getBoolean("forceupdate");
                    int version = objAppconfig.getInt("versioncode");
                    bannerAdType = objAppconfig.getInt("bannerAdtype");
                    interAdType = objAppconfig.getInt("interAdtype");

                    // Saved for the next launch, where reqPlayFabUpdate and the ad-type reads in
                    // onCreate use these keys.
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putBoolean("forceupdate", forceUpdate);
                    editor.putBoolean("suspended", suspend);
                    editor.putString("targetApp", appPK);
                    editor.putInt("version", version);
                    editor.putInt("bannerAdType",bannerAdType);
                    editor.putInt("interAdType", interAdType);
                    editor.apply();

                    mForceRedirect = suspend || forceUpdate ? true : false;

                  } else {
                    // A response without the config clears the redirect flag and leaves the saved
                    // preferences as they were.
                    mForceRedirect = false;
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                }

              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
        }, new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
            // On an error lastfetch_info is not updated, so the next launch tries again.
            Log.i(TAG, "Error :" + error.toString());
            requestQueue.stop();
          }
        }) {
          @Override
          public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String, String> params = new HashMap<>();
            params.put("X-SecretKey", "YOUR_PLAYFAB_SECRET_KEY");
            params.put("Content-Type", "application/json");
            return params;
          }
        };
        requestQueue.add(request);
      }
      return 0;
    }
  }

  /**
   * Tapping the house promo opens another app's store page, with the same toast fallback as
   * launchMarket.
   */
  @OnClick(R.id.LtAdQuotes)
  public void AdQuotesClicked() {
    Uri uri = Uri.parse("market://details?id=com.quote.and.captions");
    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
    try {
      startActivity(myAppLinkToMarket);
    } catch (ActivityNotFoundException e) {
      Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
    }
  }

    /**
     * The other MAX banner callbacks need no handling here.
     */
    @Override
    public void onAdExpanded(MaxAd ad) {

    }

    @Override
    public void onAdCollapsed(MaxAd ad) {

    }

    /**
     * After a failed load the house promo stays visible, because it is hidden only in onAdLoaded.
     */
    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {

    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {

    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {

    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }
}
