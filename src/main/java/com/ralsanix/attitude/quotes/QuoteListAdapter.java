/*
 * Feeds a RecyclerView with quote rows and, outside the "Favorites" category, mixes in native ad
 * rows from the AppLovin MAX native ad loader. getItemViewType picks ad or content by row
 * position, and getQuoteIndex maps a content row back to its index in the quote list. Ad rows are
 * filled by one shared loader, and each loaded ad view is cached by row position so later binds
 * attach it again. Content rows show the quote and a heart whose tap writes the liked flag to the
 * database, the item and the shared AppData favourites list. The context must be an Activity that
 * also implements FavoriteClickListener.
 */
package com.ralsanix.attitude.quotes;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdsManager;
import com.plattysoft.leonids.ParticleSystem;
import com.ralsanix.attitude.quotes.Activity.QuoteDetailActivity;
import com.ralsanix.attitude.quotes.Model.Quotes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuoteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * View type codes returned by getItemViewType and checked by onCreateViewHolder and
   * onBindViewHolder.
   */
  private static final int AD_TYPE = 0;
  private static final int CONTENT_TYPE = 1;
  /**
   * Held as passed in, so initLike changes the liked flags of the caller's items in place.
   */
  ArrayList<Quotes> mQuotesArrayList;

  Context mContext;
  Activity activity;
  AppData mAppData;
  String category_id;
  String category_name;

  DataBaseHelper dataBaseHelper;

  private FavoriteClickListener mFavoriteClickListener;
  private NativeAd nativeAd;
  private NativeAdLayout nativeAdLayout;
  private LinearLayout adView;

  private AdView mListAdView;
  private NativeAdsManager mNativeAdsManager;

  int adLoadedCount = 0;

  /**
   * Row position to ad view loaded for that row; a row with an entry reuses its view instead of
   * loading another.
   */
  HashMap<Integer, MaxNativeAdView> maxNativeAdViewHashMap;

  private MaxNativeAdLoader nativeAdLoader;
  private MaxAd maxNativeAd;

  private List<MaxAd> mAdItems;
  private List<MaxAdView> maxAdviews;

  /**
   * Both casts of the context throw ClassCastException unless it is an Activity implementing
   * FavoriteClickListener. One loader is made here and shared by every ad row.
   */
  public QuoteListAdapter(Context context, ArrayList<Quotes> arrayList, String category_id, String category_name, DataBaseHelper dataBaseHelper) {
    this.mQuotesArrayList = arrayList;
    this.mContext = context;
    this.category_id = category_id;
    this.category_name = category_name;
    this.dataBaseHelper = dataBaseHelper;
    mAppData = AppData.getInstance();
    activity = (Activity) context;
    maxNativeAdViewHashMap = new HashMap<>();

    createNativeAdLoader();
    mAdItems = new ArrayList<>();
    maxAdviews = new ArrayList<>();
    mFavoriteClickListener= (FavoriteClickListener) mContext;

  }

  private void createNativeAdLoader() {

    // The ad unit id comes from the max_native_id string resource.
    nativeAdLoader = new MaxNativeAdLoader(mContext.getString(R.string.max_native_id), mContext);

  }

  /**
   * Each call builds a new empty ad view and asks the loader to fill it; the result comes back
   * through the listener set in onBindViewHolder.
   */
  private void loadNativeAd() {

    nativeAdLoader.loadAd(createNativeAdView());
  }

  /**
   * The binder tells the ad view which view ids in max_native_layout receive the title, body,
   * advertiser, icon, media, options and call-to-action.
   */
  private MaxNativeAdView createNativeAdView() {
    // You can perform a simple layout by passing the resource id as an integer
    MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.max_native_layout)
        .setTitleTextViewId(R.id.title_text_view)
        .setBodyTextViewId(R.id.body_text_view)
        .setAdvertiserTextViewId(R.id.advertiser_textView)
        .setIconImageViewId(R.id.icon_image_view)
        .setMediaContentViewGroupId(R.id.media_view_container)
        .setOptionsContentViewGroupId(R.id.options_view)
        .setCallToActionButtonId(R.id.cta_button)
        .build();

    return new MaxNativeAdView(binder, mContext);
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

    // The native_container layout holds the nativeLayout that ad views are attached to.
    if (viewType == AD_TYPE) {
      View itemView = LayoutInflater
          .from(parent.getContext())
          .inflate(R.layout.native_container, parent, false);
      return new maxAdViewHolder(itemView);
    } else {
      View itemView = LayoutInflater
          .from(parent.getContext())
          .inflate(R.layout.view_quote_list, parent, false);
      return new ViewHolder(itemView);
    }
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    int viewType = getItemViewType(position);
    switch (viewType) {
      case AD_TYPE:
        Log.d("applovin1", "ad_type " + position);
        maxAdViewHolder adHolder = (maxAdViewHolder) holder;

        // Only a row with no cached view starts a load. The listener captures this bind's position
        // and holder, so the loaded view is stored under that row.
        if (maxNativeAdViewHashMap.get(position) == null) {

          loadNativeAd();
          nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(@Nullable final MaxNativeAdView maxAdView, final MaxAd ad) {

              Log.d("applovin1", "max ad " + ad);
              if (maxAdView != null) {

                maxNativeAdViewHashMap.put(position,maxAdView);
                adLoadedCount++;

              }else {

                // no ad view: collapse the ad slot
                ViewGroup.LayoutParams layoutParams = adHolder.maxAdLayout.getLayoutParams();
                // A zero size hides the row when no ad view arrives.
                layoutParams.height = 0;
                layoutParams.width = 0;
                adHolder.maxAdLayout.setLayoutParams(layoutParams);

              }

              Log.d("applovin1", "native ad loaded");
              super.onNativeAdLoaded(maxAdView, ad);
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError e) {
              Log.d("applovin1", "native failed " + e.getWaterfall());

              super.onNativeAdLoadFailed(adUnitId, e);
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
              super.onNativeAdClicked(ad);
            }
          });

        }

        if (maxNativeAdViewHashMap.get(position) != null) {
          // A view can have only one parent, so the container is emptied and the cached ad view is
          // taken out of the holder that showed it before it is attached.
          adHolder.maxAdLayout.removeAllViews();
          ViewGroup oldParent = (ViewGroup) maxNativeAdViewHashMap.get(position).getParent();
          if (oldParent != null) oldParent.removeView(maxNativeAdViewHashMap.get(position));
          // After removeAllViews this count is zero, so the cached view is added.
          if (adHolder.maxAdLayout.getChildCount() == 0) {
            adHolder.maxAdLayout.addView(maxNativeAdViewHashMap.get(position));
          }

        }
        break;
      case CONTENT_TYPE:
        ViewHolder holder1 = (ViewHolder) holder;
        // Example outside Favorites: row 11 is quote 11 - 12/10 = 10, since the ad at row 9 takes
        // no quote.
        Quotes quotes = mQuotesArrayList.get(getQuoteIndex(position));
        holder1.tvQuote.setText(quotes.getQuote());
        // A liked value of "0" shows the empty heart; any other value shows the red one.
        if (quotes.getLiked().equals("0")){
          holder1.ivLike.setImageResource(R.drawable.ic_like);
        }else{
          holder1.ivLike.setImageResource(R.drawable.ic_like_red);
        }

        break;
    }

  }

  @Override
  public int getItemCount() {

    // A null or empty list gives zero rows. Otherwise each quote has a row; outside Favorites an
    // ad row also follows every ninth quote, unless that quote is the last.
    if (mQuotesArrayList != null && mQuotesArrayList.size() > 0) {

      // Example with 20 quotes: 20 + 19/9 = 22 rows, with ads at rows 9 and 19. With 9 quotes: 9 +
      // 8/9 = 9 rows and no ad.
      return mQuotesArrayList.size() + (category_name.equals("Favorites") ? 0 : (mQuotesArrayList.size() - 1) / 9);
    } else {
      return 0;
    }
  }

  @Override
  public int getItemViewType(int position) {

    // Favorites shows no ads, so every row is a quote.
    if (category_name.equals("Favorites")) {

      return CONTENT_TYPE;

    } else {

      // every tenth row is an ad
      int remainder = (position + 1) % 10;
      // Positions 9, 19, 29 and so on give a remainder of 0 and become ads, so the first ad is the
      // tenth row. Ad rows take no quote index; getQuoteIndex skips them.
      if (remainder == 0) {
        return AD_TYPE;
      } else {
        return CONTENT_TYPE;
      }
    }

  }

  // The quote shown at a content row: outside Favorites, each ad row above it takes no quote.
  private int getQuoteIndex(int position) {
    // Example: row 25 gives 25 - 26/10 = 23, because ad rows 9 and 19 lie above it.
    return category_name.equals("Favorites") ? position : position - (position + 1) / 10;
  }

  /**
   * Holder for ad rows; maxAdLayout is the container ad views are put into.
   */
  public class maxAdViewHolder extends RecyclerView.ViewHolder {
    LinearLayout maxAdLayout;

    public maxAdViewHolder(View itemview) {
      super(itemview);
      maxAdLayout = itemview.findViewById(R.id.nativeLayout);
    }
  }

  /**
   * Holder for quote rows; one click listener serves the copy, like, share and row views.
   */
  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    TextView tvQuote;
    ImageView ivCopy;
    ImageView ivLike;
    RelativeLayout LtList;
    ImageView ivShare;

    public ViewHolder(View itemView) {
      super(itemView);
      tvQuote = itemView.findViewById(R.id.tvQuote);
      ivCopy = itemView.findViewById(R.id.ivCopy);
      ivLike = itemView.findViewById(R.id.ivLike);
      LtList = itemView.findViewById(R.id.LtList);
      ivShare = itemView.findViewById(R.id.ivShare);
      ivCopy.setOnClickListener(this);
      ivLike.setOnClickListener(this);
      ivShare.setOnClickListener(this);
      LtList.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
      switch (v.getId()) {
        case R.id.ivLike:
          initLike(v);
          break;
        case R.id.ivCopy:
          copyToclipBoard();
          break;
        case R.id.ivShare:
          initShare();
          break;
        case R.id.LtList:
          // The row is turned into a quote index and sent as a string extra "position".
          int i = getQuoteIndex(getAdapterPosition());
          Intent intent = new Intent(mContext, QuoteDetailActivity.class);
          intent.putExtra("category_id", category_id);
          intent.putExtra("category_name", category_name);
          intent.putExtra("position", "" + i);
          // Request code 100 is returned to the hosting activity's result handler.
          activity.startActivityForResult(intent, 100);
          break;

      }
    }

    /**
     * Sends the quote as plain text through a chooser, only when the list has items.
     */
    private void initShare() {
      int i = getQuoteIndex(getAdapterPosition());
      Intent share = new Intent(Intent.ACTION_SEND);
      share.setType("text/plain");
      if (mQuotesArrayList != null && mQuotesArrayList.size() > 0) {
        String sAux = mQuotesArrayList.get(i).getQuote();
        share.putExtra(Intent.EXTRA_SUBJECT, "Best Quotes and Captions");
        share.putExtra(Intent.EXTRA_TEXT, sAux);
        mContext.startActivity(Intent.createChooser(share, "Share via"));
      }
    }


    /**
     * Liking calls FavoriteClicked before the database write. The item flag, favourites list and
     * icon change only if updateLiked reports success.
     */
    private void initLike(final View v) {
      int i = getQuoteIndex(getAdapterPosition());
      if (mQuotesArrayList != null && mQuotesArrayList.size() > 0) {
        if (mQuotesArrayList.get(i).getLiked().equals("0")) {
          mFavoriteClickListener.FavoriteClicked();
          boolean isUpdated = dataBaseHelper.updateLiked(mQuotesArrayList.get(i).getId(), 1);
          if (isUpdated) {
            mQuotesArrayList.get(i).setLiked("1");
            mAppData.favouriteArrayList.add(mQuotesArrayList.get(i));
            // Leonids burst of red hearts: up to 100 particles living 800 ms, with 4 emitted once
            // from the tapped heart.
            ParticleSystem particleSystem = new ParticleSystem((Activity) mContext, 100, mContext.getResources().getDrawable(R.drawable.ic_like_red), 800);
            particleSystem.setScaleRange(0.7f, 1.3f);
            particleSystem.setSpeedRange(0.1f, 0.25f);
            particleSystem.setRotationSpeedRange(90, 180);
            particleSystem.setFadeOut(200, new AccelerateInterpolator());
            particleSystem.oneShot(v, 4);
            ivLike.setImageResource(R.drawable.ic_like_red);
            notifyItemChanged(getAdapterPosition());

          }


        } else {
          // Unliking writes 0 and, on success, clears the flag and drops the item from the shared
          // favourites list.
          boolean isUpdated = dataBaseHelper.updateLiked(mQuotesArrayList.get(i).getId(), 0);
          if (isUpdated) {
            mQuotesArrayList.get(i).setLiked("0");
            mAppData.favouriteArrayList.remove(mQuotesArrayList.get(i));
            ivLike.setImageResource(R.drawable.ic_like);

            // In Favorites the row is removed; elsewhere it is rebound with the empty heart.
            if (category_name.equals("Favorites")) {
              // Favorites has no ad rows, so the quote index equals the row position.
              notifyItemRemoved(i);
            } else {
              notifyItemChanged(getAdapterPosition());
            }
          }
        }
      }
    }


    /**
     * Copies the quote under the clip label "copy"; the toast shows even when no clipboard service
     * is returned.
     */
    private void copyToclipBoard() {
      int i = getQuoteIndex(getAdapterPosition());
      ClipboardManager clipBoardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
      ClipData clipData = ClipData.newPlainText("copy", mQuotesArrayList.get(i).getQuote());
      if (clipBoardManager == null) {
      } else {
        clipBoardManager.setPrimaryClip(clipData);
      }
      Toast.makeText(mContext, "Copied to Clipboard", Toast.LENGTH_SHORT).show();

    }
  }


  /**
   * Implemented by the hosting activity; FavoriteClicked runs only when a quote goes from not
   * liked to liked.
   */
  public  interface FavoriteClickListener{

    public void  FavoriteClicked();
  }
}
