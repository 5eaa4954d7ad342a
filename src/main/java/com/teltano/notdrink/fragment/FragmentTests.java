/*
 * Shows three fixed tiles, each titled with the name of one of the first three tests from the
 * database; tapping a tile opens the test screen with that test's id as a string. The activity's
 * shared app bar is rebuilt as a back-arrow toolbar 800 ms after the view is created, and the
 * theme is applied then. One handler holds that delayed task and is cleared in onDestroyView.
 */
package com.teltano.notdrink.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltano.notdrink.R;
import com.teltano.notdrink.item.TestItem;
import com.teltano.notdrink.util.Constants;
import com.teltano.notdrink.util.Utils;
import com.balysv.materialripple.MaterialRippleLayout;

import java.util.List;

/**
 * Tests for user to rate himself
 */

public class FragmentTests extends FragmentBase {

  private Toolbar toolbar;
  /**
   * These are parallel arrays: index i of each, and of the tests list, refers to the same tile and
   * test.
   */
  private int[]
      rippleIds = {R.id.ripple_1, R.id.ripple_2, R.id.ripple_3},
      tvTitleIds = {R.id.tv_1, R.id.tv_2, R.id.tv_3};

  /**
   * Both arrays are sized from the id arrays, so adding a tile only takes a new id in each list.
   */
  private MaterialRippleLayout ripples[] = new MaterialRippleLayout[rippleIds.length];
  private TextView tvTitles[] = new TextView[tvTitleIds.length];
  private Handler handlerToolbar = new Handler();

  /**
   * Factory
   */
  public static FragmentTests newInstance() {
    return new FragmentTests();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops the delayed toolbar setup so it cannot run after the fragment's view is gone. A mere
    // pause keeps it, so the toolbar is still built on resume.
    handlerToolbar.removeCallbacksAndMessages(null);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_tests, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The list must hold at least three tests, because both loops index it by tile; fewer makes
    // get(i) throw.
    List<TestItem> tests = mainActivity.dblib.getTests();

    // This runs before the loop, which paints each tile with tile_color.
    loadColors();

    for (int i = 0; i < rippleIds.length; i++) {
      // Each listener captures its own final copy, so every tile opens its own test rather than
      // the last one.
      final TestItem test = tests.get(i);
      ripples[i] = (MaterialRippleLayout) view.findViewById(rippleIds[i]);
      ripples[i].setBackgroundColor(tile_color);
      ripples[i].setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mainActivity.setFragment(Constants.fragments.FRAGMENT_TEST, true,
              String.valueOf(test.id));
        }
      });
    }

    float s = Utils.getTitleLargeTextSize(mainActivity);
    for (int i = 0; i < tvTitleIds.length; i++) {
      tvTitles[i] = (TextView) view.findViewById(tvTitleIds[i]);
      tvTitles[i].setText(tests.get(i).name);
      tvTitles[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, s);
    }

    // The toolbar work is deferred by 800 ms. setTheme(false) comes after initToolbar so that the
    // new toolbar exists and gets toolbar_color.
    handlerToolbar.postDelayed(new Runnable() {
      @Override
      public void run() {
        initToolbar();
        setTheme(false);
      }
    }, 800);

  }

  private void initToolbar() {
    // The app bar is shared, so views left by an earlier screen are removed first; otherwise
    // toolbars would stack. Inflating with a root attaches the layout and returns that root.
    mainActivity.appBar.removeAllViews();
    mainActivity.appBar.getLayoutParams().height = Utils.getToolBarHeight();
    LayoutInflater inflater = mainActivity.getLayoutInflater();
    ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.toolbar_base, mainActivity.appBar);

    toolbar = (Toolbar) vg.findViewById(R.id.toolbar);

    mainActivity.setSupportActionBar(toolbar);
    toolbar.setTitleTextColor(ContextCompat.getColor(mainActivity, R.color.white));
    toolbar.setNavigationIcon(ContextCompat.getDrawable(mainActivity, R.drawable.ic_arrow_back_white));
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mainActivity.onBackPressed();
      }
    });

    mainActivity.setTitle(getString(R.string.tests));

  }

  @Override
  public void setTheme(boolean animate) {
    super.setTheme(animate);
    // toolbar is null until the delayed task has run, so an early theme change skips it.
    if (toolbar != null) toolbar.setBackgroundColor(toolbar_color);
    // Tiles are recolored only on an animated change, since onViewCreated already painted them.
    if (animate) {
      for (int i = 0; i < rippleIds.length; i++) {
        ripples[i].setBackgroundColor(tile_color);
      }
    }
  }

  @Override
  protected void setTextSize() {
    // This uses the same size onViewCreated applied, so titles stay consistent after a size
    // change.
    final float s = Utils.getTitleLargeTextSize(mainActivity);
    for (int i = 0; i < tvTitleIds.length; i++) {
      tvTitles[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, s);
    }
  }
}
