/*
 * Supplies a grid's cells. Each position shows the URL at the same index of the list passed in,
 * and item ids are simply positions. A cell is either a recycled ImageView or a new one, and
 * Picasso fills it in every case.
 */
package com.valremex.mfaces;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The grid's adapter: one image per URL, in order, loaded with Picasso.
 */
public class ImageGridAdapter extends BaseAdapter {
  Context context;
  ArrayList<String> urls;

  public ImageGridAdapter(Context context, ArrayList<String> urls) {
    this.context = context;
    this.urls = urls;
  }

  @Override
  public int getCount() {
    return urls.size();
  }

  @Override
  public Object getItem(int position) {
    return urls.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A recycled cell is reused as it is. Only a newly made cell gets layout params and crop
    // scaling.
    ImageView imageView = (ImageView) convertView;
    if (imageView == null) {
      imageView = new ImageView(context);
      // Full column width, and a height of half the screen width. For example, a 1080-pixel-wide
      // screen gives cells 540 pixels tall, whatever the number of columns.
      imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
        parent.getResources().getDisplayMetrics().widthPixels / 2));
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
    // This runs for recycled cells too. Picasso cancels any earlier request on the same ImageView,
    // so a reused cell ends up with only its latest URL.
    Picasso.with(context).load(urls.get(position)).into(imageView);
    return imageView;
  }
}
