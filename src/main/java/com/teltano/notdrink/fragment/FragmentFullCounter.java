/*
 * Shows one counter on its own screen and can save that screen as an image. newInstance stores the
 * counter index in the arguments, and onCreate reads it back. onViewCreated then uses the index to
 * pick the title and the matching unit from counters computed from the last-drink date and stored
 * preferences. setCounterUnit writes a unit's top and bottom texts. saveSnapShot captures the snap
 * layout and hands it, with a background added, to the activity to save.
 */
package com.teltano.notdrink.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltano.notdrink.R;
import com.teltano.notdrink.app.App;
import com.teltano.notdrink.item.CounterUnit;
import com.teltano.notdrink.util.Constants;
import com.teltano.notdrink.util.Utils;

public class FragmentFullCounter extends FragmentBase {
    private LinearLayout llFullSnap;
    private TextView tvTop;
    private TextView tvBottom;
    /**
     * Index of the shown counter. It stays -1 until onCreate reads the argument, and a value of -1
     * skips setting the title.
     */
    private int counter;

    public static FragmentFullCounter newInstance(int counter) {
        FragmentFullCounter f = new FragmentFullCounter();

        Bundle args = new Bundle();
        args.putInt("counter", counter);
        f.setArguments(args);

        return f;
    }

    public FragmentFullCounter() {
        counter = -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onViewCreated, so the title lookup and getCounterUnit there see the argument
        // value rather than -1.
        counter = getArguments().getInt("counter");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_full_counter, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        llFullSnap = view.findViewById(R.id.ll_full_snap);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTop = view.findViewById(R.id.tv_top);
        tvBottom = view.findViewById(R.id.tv_bottom);

        // Sizes are applied as raw pixels, so the Utils values are used unchanged.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCounterFullTitleTextSize(mainActivity));
        tvTop.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCounterFullTopTextSize(mainActivity));
        tvBottom.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCounterFullBottomTextSize(mainActivity));

        if (counter != -1) {
            tvTitle.setText(getString(Constants.COUNTER_TITLE_IDS[counter]));
        }

        // Preferences that were never stored count as 0 here.
        CounterUnit counterUnit = Utils.getCounters(
                mainActivity,
                mainActivity.getDateLastDrink(),
                App.sPref.getFloat("alc_in_day", 0),
                App.sPref.getFloat("money_in_day", 0),
                App.sPref.getInt("valuta", 0),
                false,
                App.sPref.getInt("counter_mode", 0)
        ).getCounterUnit(counter);

        setCounterUnit(counterUnit);
    }

    /**
     * Call only after onViewCreated, which finds tvTop and tvBottom.
     */
    public void setCounterUnit(CounterUnit counterUnit) {
        tvTop.setText(counterUnit.getTop());
        tvBottom.setText(counterUnit.getBottom());
    }

    /**
     * A null bitmap, or one with zero width or height, shows the save error instead. Only a
     * non-empty capture is passed on to saveImage.
     */
    public void saveSnapShot() {
        Bitmap bmp = Utils.getSnapShot(llFullSnap);
        if (bmp != null) {
            int w = bmp.getWidth();
            int h = bmp.getHeight();
            if (w != 0 && h != 0) {
                mainActivity.saveImage(Utils.addBgToSnapshot(mainActivity, bmp));
            } else {
                mainActivity.showSnackBar(getString(R.string.error_save_file));
            }
        } else {
            mainActivity.showSnackBar(getString(R.string.error_save_file));
        }
    }

    /**
     * Left empty because the three text sizes are set once in onViewCreated.
     */
    @Override
    protected void setTextSize() {}

}
