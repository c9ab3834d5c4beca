/*
 * Connects a QuoteDetailActivity's background, pager, action icons, edit and save panels and ad
 * containers to views found under a root view. It also routes clicks on the edit icon to
 * EditClicked and clicks on the ad-quotes container to AdQuotesClicked. The constructor sets every
 * field and keeps the two clicked views. unbind clears the fields, detaches both listeners, and
 * may run only once.
 */
package com.ralsanix.attitude.quotes.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsanix.attitude.quotes.CustomViewPager;
import com.ralsanix.attitude.quotes.R;

public class QuoteDetailActivity_ViewBinding implements Unbinder {
  private QuoteDetailActivity target;

  /**
   * This view and adQuotesView are held only so unbind can remove their listeners.
   */
  private View ivEditView;

  private View adQuotesView;

  public QuoteDetailActivity_ViewBinding(QuoteDetailActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required, so an id missing from source makes binding fail, and the fields
   * after it are not set.
   */
  public QuoteDetailActivity_ViewBinding(final QuoteDetailActivity target, View source) {
    this.target = target;

    View view;
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.ivBackground, "field 'ivBackground'", ImageView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tvCategory, "field 'tvCategory'", TextView.class);
    // The field viewPager takes the view with id vPager, typed as CustomViewPager.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vPager, "field 'viewPager'", CustomViewPager.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.ivLike, "field 'ivLike'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivEdit, "field 'ivEdit' and method 'EditClicked'");
    target.ivEdit = Utils.castView(view, R.id.ivEdit, "field 'ivEdit'", ImageView.class);
    ivEditView = view;
    // Clicks on the edit icon go to EditClicked, and rapid repeat clicks are dropped by the
    // debouncing listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.EditClicked();
      }
    });
    target.LtBackground = Utils.findRequiredViewAsType(source, R.id.LtBackground, "field 'LtBackground'", RelativeLayout.class);
    target.rcvBackgrounds = Utils.findRequiredViewAsType(source, R.id.rcvBackgrounds, "field 'rcvBackgrounds'", RecyclerView.class);
    target.LtBottom = Utils.findRequiredViewAsType(source, R.id.LtBottom, "field 'LtBottom'", RelativeLayout.class);
    target.LtEditSave = Utils.findRequiredViewAsType(source, R.id.LtEditSave, "field 'LtEditSave'", LinearLayout.class);
    target.LtEditDownload = Utils.findRequiredViewAsType(source, R.id.LtEditDownload, "field 'LtEditDownload'", LinearLayout.class);
    target.LtEditShare = Utils.findRequiredViewAsType(source, R.id.LtEditShare, "field 'LtEditShare'", LinearLayout.class);
    target.ivCopy = Utils.findRequiredViewAsType(source, R.id.ivCopy, "field 'ivCopy'", ImageView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.ivShare, "field 'ivShare'", ImageView.class);
    target.LtSave = Utils.findRequiredViewAsType(source, R.id.LtSave, "field 'LtSave'", RelativeLayout.class);
    // The field LtAdd is filled from the view with id LtBannerAd, not from a view whose id matches
    // its name.
    target.LtAdd = Utils.findRequiredViewAsType(source, R.id.LtBannerAd, "field 'LtAdd'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.LtAdQuotes, "field 'LtAdQuotes' and method 'AdQuotesClicked'");
    target.LtAdQuotes = Utils.castView(view, R.id.LtAdQuotes, "field 'LtAdQuotes'", RelativeLayout.class);
    adQuotesView = view;
    // Clicks on the ad-quotes container go to AdQuotesClicked, debounced the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.AdQuotesClicked();
      }
    });
  }

  @Override
  public void unbind() {
    QuoteDetailActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackground = null;
    target.tvCategory = null;
    target.viewPager = null;
    target.ivLike = null;
    target.ivEdit = null;
    target.LtBackground = null;
    target.rcvBackgrounds = null;
    target.LtBottom = null;
    target.LtEditSave = null;
    target.LtEditDownload = null;
    target.LtEditShare = null;
    target.ivCopy = null;
    target.ivShare = null;
    target.LtSave = null;
    target.LtAdd = null;
    target.LtAdQuotes = null;

    // The held views are used here because the target's matching fields were just set to null.
    ivEditView.setOnClickListener(null);
    ivEditView = null;
    adQuotesView.setOnClickListener(null);
    adQuotesView = null;
  }
}
