/*
 * Fills the Backgrounds dialog's grid from the background_images array resource, one cell per
 * entry. It reports a tapped cell's position to the hosting activity through BackgroundListener.
 * That position is an index into the same array, so the activity can look the image up from it.
 */
package com.ralsanix.attitude.quotes;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The grid of background_images in the Backgrounds dialog. A tap hands the image's position to the
 * activity.
 */
public class QuoteBackgroundAdapter extends RecyclerView.Adapter<QuoteBackgroundAdapter.ViewHolder> {
  Context mContext;
  TypedArray background_images;
  BackgroundListener mBackgroundListener;

  public QuoteBackgroundAdapter(Context context) {
    this.mContext = context;
    // The array is read once here, and both getItemCount and onBindViewHolder use it, so the
    // grid's size is the array's length.
    background_images = context.getResources().obtainTypedArray(R.array.background_images);
    // The context must be an activity that implements BackgroundListener.
    mBackgroundListener = (BackgroundListener) context;
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View itemView = LayoutInflater
        .from(parent.getContext())
        .inflate(R.layout.view_background_image, parent, false);
    return new ViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    // -1 is what getResourceId returns only when the entry is not a resource reference.
    holder.ivBackground.setImageResource(background_images.getResourceId(position, -1));
  }

  @Override
  public int getItemCount() {
    return background_images.length();
  }

  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    ImageView ivBackground;

    public ViewHolder(View itemView) {
      super(itemView);
      ivBackground = itemView.findViewById(R.id.ivBackground);
      // The listener sits on the image view rather than the whole cell, so only a tap on the image
      // selects it.
      ivBackground.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      mBackgroundListener.onBackgroundSelected(getAdapterPosition());
    }
  }

  public interface BackgroundListener {
    void onBackgroundSelected(int position);
  }
}
