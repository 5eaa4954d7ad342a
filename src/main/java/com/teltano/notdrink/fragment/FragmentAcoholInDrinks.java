package com.teltano.notdrink.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltano.notdrink.R;
import com.teltano.notdrink.adapter.AdapterAlcoholInDrinks;
import com.teltano.notdrink.util.Utils;

/**
 * Lists the alcohol content of drinks and inflates its own toolbar into the activity's shared app
 * bar.
 */
public class FragmentAcoholInDrinks extends FragmentBase {
    private AdapterAlcoholInDrinks adapterAlcoholInDrinks;
    private Toolbar toolbar;

    public FragmentAcoholInDrinks() {}

    public static FragmentAcoholInDrinks newInstance() {
        return new FragmentAcoholInDrinks();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar must exist before setTheme(false) colors it.
        initToolbar();
        RecyclerView rcv = (RecyclerView) view.findViewById(R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(mainActivity, RecyclerView.VERTICAL, false));
        // The adapter is filled once from the query, and theme changes only redraw it.
        adapterAlcoholInDrinks = new AdapterAlcoholInDrinks(mainActivity, mainActivity.dblib.getAlcoholInDrinks());
        rcv.setAdapter(adapterAlcoholInDrinks);
        // Pass false because the adapter was just created and has nothing stale to redraw.
        setTheme(false);
    }

    private void initToolbar() {
        // Clear the previous screen's toolbar so only one is inflated into appBar.
        mainActivity.appBar.removeAllViews();
        mainActivity.appBar.getLayoutParams().height = Utils.getToolBarHeight();
        // Inflating with a root attaches to appBar and returns appBar, so findViewById searches
        // inside it.
        View v = mainActivity.getLayoutInflater().inflate(R.layout.toolbar_base, mainActivity.appBar);
        toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        mainActivity.setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(mainActivity, R.color.white));
        toolbar.setNavigationIcon(ContextCompat.getDrawable(mainActivity, R.drawable.ic_arrow_back_white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.onBackPressed();
            }
        });
        mainActivity.setTitle(getString(R.string.alcohol_in_drinks));
    }

    @Override
    protected void setTextSize() {}

    @Override
    public void setTheme(boolean update) {
        super.setTheme(update);
        toolbar.setBackgroundColor(toolbar_color);
        // true comes from the theme broadcast while resumed, so rows must be redrawn with the new
        // colors.
        if(update) {
            adapterAlcoholInDrinks.notifyDataSetChanged();
        }

    }
}
