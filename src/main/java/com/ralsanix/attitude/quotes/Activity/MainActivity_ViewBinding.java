/*
 * Connects a MainActivity's fields to views found under a root view and routes clicks on the
 * ad-quotes container to AdQuotesClicked. The constructor fills the fields and keeps the clicked
 * view; unbind undoes both, and it can run only once.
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

import com.ralsanix.attitude.quotes.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View adQuotesView;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.rcvCategory = Utils.findRequiredViewAsType(source, R.id.rcvCategory, "field 'rcvCategory'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.LtAdQuotes, "field 'LtAdQuotes' and method 'AdQuotesClicked'");
    target.LtAdQuotes = Utils.castView(view, R.id.LtAdQuotes, "field 'LtAdQuotes'", RelativeLayout.class);
    adQuotesView = view;
    // The debouncing listener drops a click that follows another too closely, so one double tap
    // does not run AdQuotesClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.AdQuotesClicked();
      }
    });
    target.LtAdd = Utils.findRequiredViewAsType(source, R.id.LtAdd, "field 'LtAdd'", LinearLayout.class);
    target.ivMenu = Utils.findRequiredViewAsType(source, R.id.ivMenu, "field 'ivMenu'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvCategory = null;
    target.LtAdQuotes = null;
    target.LtAdd = null;
    target.ivMenu = null;
    target.tvTitle = null;

    adQuotesView.setOnClickListener(null);
    adQuotesView = null;
  }
}
