/*
 * Shows a full-screen pager over the design URLs passed in the intent under "_dataForOriginal",
 * opening at the index in "Pos". A button toggles the shown design in the favourites, which
 * AppPrefs stores as a JSON array of {"url": ...} objects. Each page is a fresh ImageView that
 * Picasso fills when the pager creates it and that is removed when the pager drops it. After a
 * toggle, GridActivity's static favourites label is updated, if it exists, so the grid's count
 * stays in step without a reload.
 */
package com.valremex.mfaces;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.valremex.mfaces.Utils.AppPrefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tatoo.henna.designs.wallpaper.R;

/**
 * Shows the designs of the grid's list full size, opened at "Pos", and puts the shown one into the
 * favourites or takes it out.
 */
public class MainActivity extends AppCompatActivity {
  ViewPager viewPager;
  ArrayList<String> designUrls;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    // The intent must carry this list, because the page count and every page read from it.
    designUrls = (ArrayList<String>) getIntent().getSerializableExtra("_dataForOriginal");

    viewPager = findViewById(R.id.pager);
    viewPager.setAdapter(new PagerAdapter() {
      @Override
      public int getCount() {
        return designUrls.size();
      }

      @Override
      public boolean isViewFromObject(View view, Object object) {
        // A page's key object is its own ImageView, the value that instantiateItem returns.
        return view == object;
      }

      @Override
      public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(MainActivity.this);
        Picasso.with(MainActivity.this).load(designUrls.get(position)).into(imageView);
        container.addView(imageView);
        return imageView;
      }

      @Override
      public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
      }
    });
    // This is called after the adapter is set, so ViewPager clamps the index to the list: a
    // position past the end opens the last page. If "Pos" is missing, the pager opens at 0.
    viewPager.setCurrentItem(getIntent().getIntExtra("Pos", 0));

    findViewById(R.id.favbtn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The index is read at click time, so the toggle acts on whichever page is shown after any
        // swipes.
        toggleFavourite(designUrls.get(viewPager.getCurrentItem()));
      }
    });
  }

  /**
   * Keeps every saved favourite but this url; adds it when it was not there.
   */
  void toggleFavourite(String url) {
    AppPrefs prefs = AppPrefs.getInstance(getApplicationContext());
    JSONArray favs = new JSONArray();
    boolean removed = false;
    // If the saved text is not a JSON array, the scan keeps nothing and the url is added. An entry
    // without "url" stops the scan at that point, and the entries after it are not kept.
    try {
      JSONArray saved = new JSONArray(prefs.getFavs());
      for (int i = 0; i < saved.length(); i++) {
        JSONObject obj = saved.getJSONObject(i);
        // Every entry equal to the url is dropped, so duplicates all leave in a single toggle.
        if (url.equals(obj.getString("url"))) {
          removed = true;
        } else {
          favs.put(obj);
        }
      }
    } catch(Exception ignored) {}
    if (!removed) {
      try {
        favs.put(new JSONObject().put("url", url));
      } catch (JSONException ignored) {}
    }
    // Example: saved [{"url":"a"}] with url "b" gives [{"url":"a"},{"url":"b"}], while url "a"
    // gives [].
    prefs.setFavs(favs.toString());
    Toast.makeText(getApplicationContext(), removed ? "Removed from Favourites" : "Added to Favourites",
      Toast.LENGTH_SHORT).show();
    // The label is null until GridActivity has set it up, and then the update is skipped.
    if (GridActivity.favoritesText != null) {
      GridActivity.favoritesText.setText("Favourites (" + favs.length() + ")");
    }
  }
}
