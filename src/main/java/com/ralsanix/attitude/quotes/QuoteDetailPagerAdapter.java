/*
 * Supplies a ViewPager with one TextView page per quote in the given list. A tap on a page
 * forwards that page's position to the hosting activity through QuoteClickListener. editClicked
 * sets a flag that the tap handler reads at tap time, so turning edit mode on or off also applies
 * to pages already on screen.
 */
package com.ralsanix.attitude.quotes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ralsanix.attitude.quotes.Model.Quotes;

import java.util.ArrayList;

/**
 * One page a quote. A tap asks the activity for the next background, except in edit mode, where
 * the background is one the user picked or cropped.
 */
public class QuoteDetailPagerAdapter extends PagerAdapter {
  ArrayList<Quotes> mQuotesArrayList;
  Context mContext;
  QuoteClickListener mQuoteClickListener;
  boolean mEdit = false;

  public QuoteDetailPagerAdapter(Context context, ArrayList<Quotes> arrayList) {
    this.mContext = context;
    this.mQuotesArrayList = arrayList;
    // The context must be an activity that implements QuoteClickListener.
    this.mQuoteClickListener = (QuoteClickListener) context;
  }

  public void editClicked(boolean edit) {
    mEdit = edit;
  }

  @Override
  public int getCount() {
    return mQuotesArrayList.size();
  }

  @Override
  public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
    // instantiateItem returns the page view itself as its key, so identity is the match test and
    // destroyItem can cast the key back to a View.
    return view == object;
  }

  @NonNull
  @Override
  public Object instantiateItem(@NonNull ViewGroup container, final int position) {
    TextView tvQuote = (TextView) LayoutInflater.from(mContext).inflate(R.layout.view_quote_detail, container, false);
    tvQuote.setText(mQuotesArrayList.get(position).getQuote());
    tvQuote.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The position is the one captured when this page was instantiated.
        if (!mEdit) mQuoteClickListener.onQuoteClicked(position);
      }
    });
    container.addView(tvQuote);
    return tvQuote;
  }

  @Override
  public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    container.removeView((View) object);
  }

  public interface QuoteClickListener {
    void onQuoteClicked(int position);
  }
}
