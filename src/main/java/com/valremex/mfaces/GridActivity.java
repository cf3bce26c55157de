/*
 * Shows a grid of design image URLs beside a drawer whose items open other apps, the store,
 * sharing, offline designs and favourites. A load sets loadArabic or loadTatoo, starts a
 * CatalogTask with category 1, 0 or 2, and makes this activity its listener. onCompleted then
 * rereads the cached catalog from AppPrefs, rebuilds designUrls with the same category and clears
 * the flag, so the flags carry the category between the two calls. Tapping a cell hands the
 * current list and position to MainActivity. onResume and onBackPressed share the RateMeCounter
 * count, which decides when back shows a dialog instead of finishing.
 */
package com.valremex.mfaces;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.valremex.mfaces.Utils.AppPrefs;
import com.valremex.mfaces.Utils.CatalogTask;
import com.valremex.mfaces.Utils.OfflineDesignLoader;
import com.valremex.mfaces.Utils.UrlListBuilder;
import com.valremex.mfaces.callback.CompletionListener;
import com.valremex.mfaces.callback.Marker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import tatoo.henna.designs.wallpaper.R;

public class GridActivity extends AppCompatActivity implements View.OnClickListener,
  CompletionListener, Marker {
    /**
     * Static, so it holds the favourites label of the most recently created GridActivity until
     * that activity is destroyed.
     */
    public static TextView favoritesText;
  GridView gridView;
  ActionBarDrawerToggle drawerToggle;
  CatalogTask loadTask;
  ImageGridAdapter designAdapter;
  /**
   * Replaced wholesale by buildUrls results, but cleared and refilled in place by the offline,
   * favourites and reload paths; whichever list it holds at tap time is what MainActivity
   * receives.
   */
  ArrayList<String> designUrls = new ArrayList<>();
  UrlListBuilder urlListBuilder;
  OfflineDesignLoader offlineLoader;
  private DrawerLayout drawerLayout;
  SwipeRefreshLayout swipeRefreshLayout;
  List<String> favoriteUrls = new ArrayList<>();
  /**
   * Kept in a field because the dialog's OK handler reads it later; the latest launchApp call
   * wins.
   */
  String pendingPackage;
  /**
   * exitPending makes the next back press finish after the dialog. loadArabic and loadTatoo pick
   * category 1 or 0 in onCompleted; with both false it uses 2.
   */
  boolean exitPending = false, unusedFlag = false, loadArabic = false, loadTatoo = false;

  /**
   * Returns true whenever getActiveNetworkInfo reports any network object; its connected state is
   * not examined.
   */
  private boolean isOnline() {
    ConnectivityManager cm =
      (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);

    NetworkInfo netInfo = cm.getActiveNetworkInfo();
    return netInfo != null;
  }

  /**
   * Starts the installed package in a new task. When the package manager has no launch intent for
   * it, asks first and then sends the user to its store listing.
   */
  void launchApp(String packageName) {
    Intent i = getPackageManager().getLaunchIntentForPackage(packageName);
    if (i != null) {
      i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(i);
    } else {
      pendingPackage = packageName;
      new AlertDialog.Builder(this)
        .setMessage("As the app is not currently installed this will take you to the Google Play\u2122 store")
        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The market scheme is tried first; if no activity handles it, the same intent is
            // retargeted to the https listing page.
            try {
              intent.setData(Uri.parse("market://details?id="+pendingPackage));
              startActivity(intent);
            } catch (ActivityNotFoundException ex) {
              intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+pendingPackage));
              startActivity(intent);
            }
          }
        })
        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {

          }
        })
        .show();
    }
  }

  /**
   * Toggles the panel with id linearLayout, which reloadDesigns and onCompleted also show when a
   * load cannot run or fails.
   */
  public void setLinearLayoutHidden(boolean hide) {
    if (hide) {
      findViewById(R.id.linearLayout).setVisibility(View.GONE);
    } else {
      findViewById(R.id.linearLayout).setVisibility(View.VISIBLE);
    }
  }

  /**
   * Registered as listener on each CatalogTask and on offlineLoader. It rebuilds the grid from the
   * stored catalog even when success is false, and only afterwards shows the panel for a failed
   * load. Example: after an Arabic reload loadArabic is true, so buildUrls gets category 1 and the
   * flag is reset.
   */
  @Override
  public void onCompleted(boolean success) {
    findViewById(R.id.progressbar).setVisibility(View.GONE);
    swipeRefreshLayout.setRefreshing(false);
    // Any exception, such as a missing catalog, leaves the current grid untouched and skips
    // resetting the flag, so the next completion reuses the same category.
    try {
      if (loadArabic) {
        String catalog = AppPrefs.getInstance(getApplicationContext())
          .getSimpleMain();

        designUrls = urlListBuilder.buildUrls(catalog, 1);
        ImageGridAdapter adapter = new ImageGridAdapter(getApplicationContext(), designUrls);
        gridView.setAdapter(adapter);
        loadArabic = false;
      } else if (loadTatoo) {
        String catalog = AppPrefs.getInstance(getApplicationContext())
          .getSimpleMain();

        designUrls = urlListBuilder.buildUrls(catalog, 0);
        ImageGridAdapter adapter = new ImageGridAdapter(getApplicationContext(), designUrls);
        gridView.setAdapter(adapter);
        loadTatoo = false;
      } else {
        String catalog = AppPrefs.getInstance(getApplicationContext())
          .getSimpleMain();

        designUrls = urlListBuilder.buildUrls(catalog, 2);
        ImageGridAdapter adapter = new ImageGridAdapter(getApplicationContext(), designUrls);
        gridView.setAdapter(adapter);
      }
    } catch(Exception ignored) {}

    if (!success) {
      findViewById(R.id.linearLayout).setVisibility(View.VISIBLE);
    }
  }

  /**
   * Picks the category from the action bar's title. Nothing loads when there is no action bar;
   * offline it only shows the retry panel and stops the refresh spinner.
   */
  void reloadDesigns() {
    if (isOnline()) {
      findViewById(R.id.linearLayout).setVisibility(View.GONE);
      if (getSupportActionBar() != null) {
        // Matching is on the exact title text. Any other title, including Offline Designs, falls
        // to the last branch, which retitles the bar and loads category 0.
        if (getSupportActionBar().getTitle().equals("Simple Mehndi Designs")) {
          findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
          // The adapter is detached and an empty one attached before the task runs, so old images
          // disappear while loading.
          gridView.setAdapter(null);
          this.designUrls.clear();
          designAdapter = new ImageGridAdapter(getApplicationContext(),
            designUrls);
          gridView.setAdapter(designAdapter);
          // Neither flag is set here, so onCompleted passes 2 to buildUrls, matching this task's
          // number.
          loadTask = new CatalogTask(this, 2);
          loadTask.listener = this;
          loadTask.execute();
        } else if (getSupportActionBar().getTitle().equals("Arabic Mehndi Designs")) {
          findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
          loadArabic = true;
          gridView.setAdapter(null);
          this.designUrls.clear();
          designAdapter = new ImageGridAdapter(getApplicationContext(),
            designUrls);
          gridView.setAdapter(designAdapter);
          loadTask = new CatalogTask(this, 1);
          loadTask.listener = this;
          loadTask.execute();
        } else {
          getSupportActionBar().setTitle("Tatoo Mehndi Designs");
          loadTatoo = true;
          gridView.setAdapter(null);
          this.designUrls.clear();
          designAdapter = new ImageGridAdapter(getApplicationContext(),
            designUrls);
          gridView.setAdapter(designAdapter);
          loadTask = new CatalogTask(this, 0);
          loadTask.listener = this;
          findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
          loadTask.execute();
        }
      }
    } else {
      findViewById(R.id.linearLayout).setVisibility(View.VISIBLE);
      swipeRefreshLayout.setRefreshing(false);
    }
  }

  /**
   * Every drawer entry routes to onClick. This needs the views from setContentView, and it runs as
   * the last step of onCreate.
   */
  void bindClickListeners() {
    findViewById(R.id.home).setOnClickListener(this);
    findViewById(R.id.simple).setOnClickListener(this);
    findViewById(R.id.arabic).setOnClickListener(this);
    findViewById(R.id.feet).setOnClickListener(this);
    findViewById(R.id.finger).setOnClickListener(this);
    findViewById(R.id.eid).setOnClickListener(this);
    findViewById(R.id.flower).setOnClickListener(this);
    findViewById(R.id.easy).setOnClickListener(this);
    findViewById(R.id.indian).setOnClickListener(this);
    findViewById(R.id.rate).setOnClickListener(this);
    findViewById(R.id.bridal).setOnClickListener(this);
    findViewById(R.id.more).setOnClickListener(this);
    findViewById(R.id.offline).setOnClickListener(this);
    findViewById(R.id.disc).setOnClickListener(this);
    findViewById(R.id.exit).setOnClickListener(this);
    findViewById(R.id.share_app).setOnClickListener(this);
    findViewById(R.id.mehndi3000).setOnClickListener(this);
    findViewById(R.id.pakbridaldresses).setOnClickListener(this);
    findViewById(R.id.nailart).setOnClickListener(this);
  }

  /**
   * Replaces the list with 100 asset URIs built from i = 1 to 100, so i = 7 gives fallback07 and i
   * = 100 gives fallback0100. No task runs and no flag changes. Because of the new title, a later
   * swipe refresh falls to the last branch of reloadDesigns.
   */
  void loadOfflineDesigns() {
    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle("Offline Designs");
    }
    designUrls.clear();
    for (int i = 1; i < 101; i++) {
      String ui = "file:///android_asset/fallback0" + i;
      designUrls.add(ui);
    }
    ImageGridAdapter adapter = new ImageGridAdapter(getApplicationContext(), designUrls);
    gridView.setAdapter(adapter);
  }

  /**
   * When count is 1, the first back press shows a dialog instead of finishing and sets
   * exitPending, so the next back press finishes. Since onResume cycles count 1, 2, 3, 4, 1, this
   * happens on the first resume after install and on every fourth one after that.
   */
  @Override
  public void onBackPressed() {
    if (!exitPending) {
      SharedPreferences prefs = getSharedPreferences("RateMeCounter", MODE_PRIVATE);
      int counter = prefs.getInt("count",0);
      if (counter == 1) {
        // Show ratings
        new com.a.b.d.a(getPackageName(), "Tatoo Mehndi Designs")
          .a("support@developer.example")
          .a()
          .show(getFragmentManager(), "plain-dialog");
        exitPending = true;
      } else {
        finish();
      }
    } else {
      exitPending = false;
      finish();
    }
  }

  /**
   * The Simple and Arabic drawer items launch separate packages rather than reloading this grid;
   * only home and offline change what it shows.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.arabic:
        launchApp("arabic.mehndi.designs");
        break;
      case R.id.bridal:
        launchApp("bridal.mehndi.designs");
        break;
      case R.id.disc:
        // The drawer is closed before the disclaimer dialog appears over the grid.
        drawerLayout.closeDrawers();
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
          .setTitle("Disclaimer")
          .setMessage("Content featured in this app is public domain or is created by the author himself. You can always contact us for any complication.\n\nThis free app displays ads. Google AdMob and its partners might or might not collect information depending upon your preferences.")
          .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
          });
        builder.show();
        break;
      case R.id.easy:
        launchApp("easy.mehndi.designs");
        break;
      case R.id.eid:
        launchApp("eid.mehndi.designs.simple");
        break;
      case R.id.exit:
        finish();
        break;
      case R.id.feet:
        launchApp("feet.mehndi.designs");
        break;
      case R.id.finger:
        launchApp("finger.mehndi.designs");
        break;
      case R.id.flower:
        launchApp("wallpaper.flower.mehndi.designs");
        break;
      // Same steps as the last branch of reloadDesigns, but without the connectivity check, and
      // the drawer is closed afterwards.
      case R.id.home:
        if (getSupportActionBar() != null) {
          getSupportActionBar().setTitle("Tatoo Mehndi Designs");
        }
        loadTatoo = true;
        gridView.setAdapter(null);
        this.designUrls.clear();
        designAdapter = new ImageGridAdapter(getApplicationContext(),
          designUrls);
        gridView.setAdapter(designAdapter);
        loadTask = new CatalogTask(this, 0);
        loadTask.listener = this;
        findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
        loadTask.execute();
        drawerLayout.closeDrawers();
        break;
      case R.id.indian:
        launchApp("indian.mehndi.designs");
        break;
      case R.id.mehndi3000:
        launchApp("latest.mehndi.designs");
        break;
      case R.id.more:
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer"));
        startActivity(intent);
        break;
      case R.id.nailart:
        launchApp("nail.art.designs.free");
        break;
      case R.id.offline:
        drawerLayout.closeDrawers();
        loadOfflineDesigns();
        break;
      case R.id.pakbridaldresses:
        launchApp("bridal.dresses.pakistani");
        break;
      case R.id.rate:
        Intent viewIntent =
          new Intent(Intent.ACTION_VIEW,
            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
        startActivity(viewIntent);
        break;
      case R.id.share_app:
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, "Tatoo Mehndi Designs");
        String sAux = "Check this app\n\n";
        sAux = sAux + "https://play.google.com/store/apps/details?id=" + getPackageName();
        i.putExtra(Intent.EXTRA_TEXT, sAux);
        startActivity(Intent.createChooser(i, "Share with..."));
        break;
      case R.id.simple:
        launchApp("simple.mehndi.designs");
        break;
      default:
        break;
    }
  }

  /**
   * Order matters here. The toolbar must become the support action bar before any title is set,
   * the drawer toggle needs that toolbar, and the grid must exist before an adapter is chosen
   * below.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.content_grid);
    offlineLoader = new OfflineDesignLoader();
    offlineLoader.listener = this;
    urlListBuilder = new UrlListBuilder(this);

    AdView adView = findViewById(R.id.adView);
    AdRequest adRequest = new AdRequest.Builder().build();
    favoritesText = findViewById(R.id.favtv);
    adView.loadAd(adRequest);

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle("Tatoo Mehndi Designs");
    }
    gridView = findViewById(R.id.gridView);

    drawerLayout = findViewById(R.id.drawer_layout);
    drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
    drawerLayout.addDrawerListener(drawerToggle);
    drawerToggle.syncState();
    // The drawer starts open on every creation, including after rotation.
    drawerLayout.openDrawer(Gravity.START); // open drawer at start

    ((TextView) findViewById(R.id.tvretry)).setPaintFlags(((TextView) findViewById(R.id.tvretry)).getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

    findViewById(R.id.tvretry).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        reloadDesigns();
      }
    });

    swipeRefreshLayout = findViewById(R.id.swipetorefresh);

    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        reloadDesigns();
      }
    });

    // Offline starts with the panel visible and the asset list. Online uses the cached catalog
    // with category 0 and starts no task; if nothing is cached, the grid stays empty until a
    // refresh or a home tap.
    if (!isOnline()) {
      setLinearLayoutHidden(false);
      loadOfflineDesigns();
    } else {
      String catalog = AppPrefs.getInstance(getApplicationContext())
        .getSimpleMain();
      if (catalog != null) {
        designUrls = urlListBuilder.buildUrls(catalog, 0);
        designAdapter = new ImageGridAdapter(getApplicationContext(), designUrls);
        gridView.setAdapter(designAdapter);
      }
    }

    // Counts stored favourites; unparsable or missing data leaves the label's layout text in
    // place.
    try {
      JSONArray array = new JSONArray(AppPrefs.getInstance(getApplicationContext())
        .getFavs());
      ((TextView)findViewById(R.id.favtv)).setText("Favourites (" + array.length() + ")");
    } catch(Exception ignored) {}

    findViewById(R.id.fav).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          JSONArray array = new JSONArray(AppPrefs.getInstance(getApplicationContext())
            .getFavs());
          // Each entry must be an object with a "url" string. A parse failure shows the same "No
          // Favourites" toast and skips drawerLayout.closeDrawers(); an empty array still reaches it.
          if (array.length() != 0) {
            designUrls.clear();

            // Only the url field of each entry is kept, in stored order, so a grid position
            // matches an array position.
            for (int i = 0; i < array.length(); i++) {
              JSONObject obj = array.getJSONObject(i);
              designUrls.add(obj.getString("url"));
            }

            gridView.setAdapter(null);
            designAdapter = new ImageGridAdapter(getApplicationContext(), designUrls);
            gridView.setAdapter(designAdapter);
          } else {
            // Nonfavourites
            Toast.makeText(getApplicationContext(), "No Favourites", Toast.LENGTH_LONG).show();
          }

          drawerLayout.closeDrawers();
        } catch(Exception e) {
          Toast.makeText(getApplicationContext(), "No Favourites", Toast.LENGTH_LONG).show();
        }
      }
    });

    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Sends the tapped index together with the whole current list, so the index is only
        // meaningful against that list.
        Intent intent = new Intent(GridActivity.this, MainActivity.class);
        intent.putExtra("Pos", position);
        intent.putExtra("_dataForOriginal",  designUrls);
        startActivity(intent);
      }
    });

    bindClickListeners();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Routes the back key to onBackPressed.
    int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
    // Only the first key-down of a back press is consumed; repeats and other keys go to the
    // default handling.
    if(sdkVersion > Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      Log.d("CDA", "onKeyDown Called");
      onBackPressed();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Every menu selection, not only the home button, toggles the drawer before the default
    // handling runs.
    DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
    if (drawerLayout.isDrawerOpen(Gravity.START)) {
     drawerLayout.closeDrawer(Gravity.START);
    } else {
     drawerLayout.openDrawer(Gravity.START);
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Advances the shared count on each resume and wraps 4 back to 1, so it never returns to 0: 0
   * becomes 1, 3 becomes 4, 4 becomes 1.
   */
  @Override
  protected void onResume() {
    super.onResume();
    SharedPreferences prefs = getSharedPreferences("RateMeCounter", MODE_PRIVATE);
    int counter = prefs.getInt("count",0);
    if (counter == 4) {
      SharedPreferences.Editor prefs2 = getSharedPreferences("RateMeCounter", MODE_PRIVATE).edit();
      prefs2.putInt("count",1);
      prefs2.apply();
    } else {
      SharedPreferences.Editor prefs2 = getSharedPreferences("RateMeCounter", MODE_PRIVATE).edit();
      prefs2.putInt("count",counter+1);
      prefs2.apply();
    }
  }

  @Override
  protected void onDestroy() {
    // Clears only this activity's own label, so a newer GridActivity keeps its label.
    if (favoritesText == findViewById(R.id.favtv)) {
      favoritesText = null;
    }
    super.onDestroy();
  }
}
