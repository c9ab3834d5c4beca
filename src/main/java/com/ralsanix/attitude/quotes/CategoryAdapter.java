/*
 * Shows each category's name in a RecyclerView cell. A tap starts QuoteListActivity with the
 * tapped category's name and id as the CategoryName and CategoryID extras. The adapter keeps the
 * list it was handed, not a copy, so a caller that changes that list must notify the adapter.
 */
package com.ralsanix.attitude.quotes;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsanix.attitude.quotes.Activity.QuoteListActivity;
import com.ralsanix.attitude.quotes.Model.Category;

import java.util.ArrayList;

/**
 * MainActivity's grid of categories. Tapping a cell opens the category's quote list.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
  ArrayList<Category> mCategoryArrayList;
  Context mContext;

  public CategoryAdapter(Context context, ArrayList<Category> arrayList) {
    this.mContext = context;
    this.mCategoryArrayList = arrayList;
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View itemView = LayoutInflater
        .from(parent.getContext())
        .inflate(R.layout.view_category, parent, false);
    return new ViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    holder.tvCategory.setText(mCategoryArrayList.get(position).getName());
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty, so the grid can be built before any categories exist.
    return mCategoryArrayList == null ? 0 : mCategoryArrayList.size();
  }

  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    TextView tvCategory;

    public ViewHolder(View itemView) {
      super(itemView);
      tvCategory = itemView.findViewById(R.id.tvCategory);
      itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      // The holder's current adapter position, not the one it was bound at, picks the category, so
      // the extras follow the row that was actually tapped.
      Category category = mCategoryArrayList.get(getAdapterPosition());
      Intent intent = new Intent(mContext, QuoteListActivity.class);
      intent.putExtra("CategoryName", category.getName());
      intent.putExtra("CategoryID", category.getId());
      mContext.startActivity(intent);
    }
  }
}
