/*
 * Shows illness groups read from the activity's database as a list, one header row per group, and
 * each header carries its group's illnesses. A back-arrow toolbar is put in after a delay. The
 * list is built once per fragment instance in data, and a new adapter over it is attached each
 * time the view is recreated. setTheme recolors the toolbar and, on a refresh, redraws the rows;
 * this screen needs no text sizing.
 */
package com.teltano.notdrink.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltano.notdrink.R;
import com.teltano.notdrink.adapter.AdapterSicks;
import com.teltano.notdrink.item.GroupItem;
import com.teltano.notdrink.item.SickItem;
import com.teltano.notdrink.util.Constants;
import com.teltano.notdrink.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class FragmentSicks extends FragmentBase {
    public RecyclerView rvSicks;
    public LinearLayoutManager llManager;
    private Toolbar toolbar;
    /**
     * Belongs to the fragment, not to its view, so a recreated view reuses the loaded groups and
     * skips the database.
     */
    private ArrayList<SickItem> data = new ArrayList<>();
    private AdapterSicks adapterSicks;
    private Handler handlerToolbar = new Handler();

    public static FragmentSicks newInstance(){
        return new FragmentSicks();
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handlerToolbar.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Toolbar is replaced 600 ms later, and cancelled in onDestroyView if the screen is left
        // before then.
        handlerToolbar.postDelayed(new Runnable() {
            @Override
            public void run() {
                initToolbar();
                setTheme(false);
            }
        }, 600);

        rvSicks = (RecyclerView) view.findViewById(R.id.rcv);
        llManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.VERTICAL, false);
        rvSicks.setLayoutManager(llManager);
        // Only an empty list is filled, so coming back to a kept fragment does not add every group
        // a second time.
        if (data == null || data.size() == 0) {
            List<GroupItem> groups = mainActivity.dblib.getGroupList("sick_groups");
            for (int i = 0; i < groups.size(); i++) {
                GroupItem group = groups.get(i);
                // The header icon is chosen by position: group i takes
                // Constants.sickHeaderResIds[i], so that array needs an entry for each group. The
                // first argument is 0 for each header.
                SickItem item = new SickItem(0, group.id, group.title, Constants.sickHeaderResIds[i]);
                // The group's illnesses are stored on the header in invisibleChildren, not added
                // as rows of data.
                item.invisibleChildren = mainActivity.dblib.getSickList(group.id);
                data.add(item);
            }
        }
        // A new adapter is needed because the RecyclerView is new, but it shares the same data
        // list.
        adapterSicks = new AdapterSicks(mainActivity, data);
        rvSicks.setAdapter(adapterSicks);
    }

    private void initToolbar() {
        mainActivity.appBar.removeAllViews();
        mainActivity.appBar.getLayoutParams().height = Utils.getToolBarHeight();
        final LayoutInflater inflater = mainActivity.getLayoutInflater();
        View view = inflater.inflate(R.layout.toolbar_base, mainActivity.appBar);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mainActivity.setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(mainActivity, R.color.white));
        toolbar.setNavigationIcon(ContextCompat.getDrawable(mainActivity, R.drawable.ic_arrow_back_white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.onBackPressed();
            }
        });
        mainActivity.setTitle(getString(R.string.sicks));
    }

    @Override
    protected void setTheme(boolean isRefreshFragment) {
        super.setTheme(isRefreshFragment);
        Log.d("logs", "setTheme = " + isRefreshFragment);
        // The toolbar is still null if this runs before the delayed setup.
        if (toolbar != null) toolbar.setBackgroundColor(toolbar_color);
        // Rebinds every row so new colors show; the adapter exists only after onViewCreated.
        if (isRefreshFragment) adapterSicks.notifyDataSetChanged();
    }

    @Override
    protected void setTextSize() {

    }
}
