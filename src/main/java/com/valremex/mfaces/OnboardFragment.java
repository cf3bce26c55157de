/*
 * Inflates one TextView page and fills it from the onboard_pages string array, at the index stored
 * in the "key" argument. Arguments must be set before the view is created. A missing "key" reads
 * as 0, and an index past the array's end throws.
 */
package com.valremex.mfaces;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tatoo.henna.designs.wallpaper.R;

/**
 * One intro page: the text for the page number IntroPagerAdapter puts under "key".
 */
public class OnboardFragment extends Fragment {
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    TextView page = (TextView) inflater.inflate(R.layout.fragment_onboard, container, false);
    page.setText(getResources().getStringArray(R.array.onboard_pages)[getArguments().getInt("key")]);
    return page;
  }
}
