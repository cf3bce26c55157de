/*
 * Runs a four-page onboarding pager whose pages are OnboardFragment instances, each given its page
 * index under the argument "key". Selecting a page recolours the button and indicator, and on
 * Lollipop and later also the status and navigation bars. The button's label doubles as state: it
 * reads Done only on the last page, where a tap opens GridActivity and finishes this screen. On
 * any other page a tap scrolls to the next page.
 */
package com.valremex.mfaces;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import me.relex.circleindicator.CircleIndicator;

import tatoo.henna.designs.wallpaper.R;

public class IntroScreen extends AppCompatActivity implements View.OnClickListener {
    /**
     * Fields, reassigned by every setupViewPager call.
     */
    public Button skipButton;
    public CircleIndicator pageIndicator;
    String tag = "";
    ViewPager viewPager;
    IntroPagerAdapter pagerAdapter;
    private BroadcastReceiver receiver;
    private boolean receiverRegistered;

    /**
     * Must run after setContentView, since every view is looked up here; it is called once, from
     * onCreate.
     */
    private void setupViewPager() {
        skipButton = findViewById(R.id.content_intro_screen_btn_skip);


        viewPager = findViewById(R.id.content_intro_screen_viewpager);
        pagerAdapter = new IntroPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        pageIndicator = findViewById(R.id.indicator);
        pageIndicator.setViewPager(viewPager);

        skipButton.setOnClickListener(this);

        // onPageSelected is not called for the initial page, so page 0's colour is applied here up
        // front.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.parseColor("#712bd1"));
            getWindow().setStatusBarColor(Color.parseColor("#712bd1"));
        }


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each index from 0 to 3 has its own colour, matching the four pages reported by
                // getCount.
                if (position == 0) {
                    findViewById(R.id.content_intro_screen_btn_skip).setBackgroundColor(Color.parseColor("#712bd1"));
                    findViewById(R.id.indicator).setBackgroundColor(Color.parseColor("#712bd1"));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getWindow().setNavigationBarColor(Color.parseColor("#712bd1"));
                        getWindow().setStatusBarColor(Color.parseColor("#712bd1"));
                    }
                }
                if (position == 1) {
                    findViewById(R.id.content_intro_screen_btn_skip).setBackgroundColor(Color.parseColor("#2866cc"));
                    findViewById(R.id.indicator).setBackgroundColor(Color.parseColor("#2866cc"));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getWindow().setNavigationBarColor(Color.parseColor("#2866cc"));
                        getWindow().setStatusBarColor(Color.parseColor("#2866cc"));
                    }
                }
                if (position == 2) {
                    findViewById(R.id.content_intro_screen_btn_skip).setBackgroundColor(Color.parseColor("#cc6d28"));
                    findViewById(R.id.indicator).setBackgroundColor(Color.parseColor("#cc6d28"));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getWindow().setNavigationBarColor(Color.parseColor("#cc6d28"));
                        getWindow().setStatusBarColor(Color.parseColor("#cc6d28"));
                    }
                }
                // Only page 3 sets Done. The else belongs to this check alone, so any other page,
                // including one reached by swiping back from 3, resets the label to NEXT >.
                if (position == 3) {
                    findViewById(R.id.content_intro_screen_btn_skip).setBackgroundColor(Color.parseColor("#CD2862"));
                    findViewById(R.id.indicator).setBackgroundColor(Color.parseColor("#CD2862"));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getWindow().setNavigationBarColor(Color.parseColor("#CD2862"));
                        getWindow().setStatusBarColor(Color.parseColor("#CD2862"));
                    }

                    skipButton.setText("Done");

                } else {
                    skipButton.setText("NEXT >");
                }

            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.content_intro_screen_btn_skip:
                // Reads the label set by onPageSelected. Done means the last page, so GridActivity
                // starts and this activity finishes; otherwise the pager scrolls one page forward
                // with animation.
                if (skipButton.getText().toString().equals("Done")) {
                    startActivity(new Intent(getApplicationContext(), GridActivity.class));
                    finish();
                } else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_intro_screen);

        setupViewPager();

    }


    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        receiverRegistered = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    /**
     * getItem makes a new fragment whose only argument is its position; the count of 4 must match
     * the indices handled in onPageSelected.
     */
    private class IntroPagerAdapter extends FragmentPagerAdapter {
        public IntroPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            OnboardFragment frag = new OnboardFragment();
            Bundle data = new Bundle();
            data.putInt("key", position);
            frag.setArguments(data);
            return frag;
        }

        @Override
        public int getCount() {
            return 4;
        }
    }
}
