/*
 * Fills QuoteListActivity's list, category title and no-favorites text fields from a root view,
 * and clears them on unbind; there are no click listeners to set or remove.
 */
package com.ralsanix.attitude.quotes.Activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanix.attitude.quotes.R;

public class QuoteListActivity_ViewBinding implements Unbinder {
  private QuoteListActivity target;

  public QuoteListActivity_ViewBinding(QuoteListActivity target) {
    // Uses the window's decor view, so the ids are looked up across the whole layout.
    this(target, target.getWindow().getDecorView());
  }

  public QuoteListActivity_ViewBinding(QuoteListActivity target, View source) {
    this.target = target;

    target.rcvQuoteList = Utils.findRequiredViewAsType(source, R.id.rcvQuoteList, "field 'rcvQuoteList'", RecyclerView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tvCategory, "field 'tvCategory'", TextView.class);
    target.tvNofav = Utils.findRequiredViewAsType(source, R.id.tvNofav, "field 'tvNofav'", TextView.class);
  }

  @Override
  public void unbind() {
    QuoteListActivity target = this.target;
    // unbind works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvQuoteList = null;
    target.tvCategory = null;
    target.tvNofav = null;
  }
}
