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
import com.teltano.notdrink.adapter.AdapterMotivationList;
import com.teltano.notdrink.app.App;
import com.teltano.notdrink.item.MotivationItem;
import com.teltano.notdrink.util.Utils;

import java.util.List;

public class FragmentMotivationList extends FragmentBase {

    private LinearLayoutManager llm;
    private AdapterMotivationList adapterMotivationList;

    private String motivationType = "";

    private Toolbar toolbar;

    /**
     * The type is kept in the arguments so it is still available when the fragment is recreated.
     */
    public static FragmentMotivationList newInstance(String type) {
        FragmentMotivationList fragment = new FragmentMotivationList();

        Bundle bundle = new Bundle();
        bundle.putString("motivation_type", type);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The empty default is replaced here from the arguments.
        motivationType = getArguments().getString("motivation_type");
    }

    @Override
    public void onPause() {
        super.onPause();

        // The first visible row is stored per type under "<type>:position", so each list reopens
        // where it was left.
        App.sPref.edit().putInt(motivationType+":position", llm.findFirstVisibleItemPosition()).apply();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initToolbar();

        RecyclerView rcv = (RecyclerView) view.findViewById(R.id.rcv);
        llm = new LinearLayoutManager(mainActivity, LinearLayoutManager.VERTICAL, false);
        rcv.setLayoutManager(llm);

        List<MotivationItem> data;

        // These three types read a group table and an item table. Every other type is passed to
        // the single-argument query as is.
        switch (motivationType) {
            case "facts":
                data = mainActivity.dblib.getMotivationList("fact_groups", "facts");
                break;
            case "councils":
                data = mainActivity.dblib.getMotivationList("council_groups", "councils");
                break;
            case "religion":
                data = mainActivity.dblib.getMotivationList("religions", "religion");
                break;
            default:
                data = mainActivity.dblib.getMotivationList(motivationType);
                break;
        }

        adapterMotivationList = new AdapterMotivationList(mainActivity, data);
        rcv.setAdapter(adapterMotivationList);

        // This restores the saved row for this type, or the top when nothing has been saved.
        rcv.scrollToPosition(App.sPref.getInt(motivationType+":position", 0));

        setTheme(false);
    }

    @Override
    public void setTheme(boolean forRefresh) {
        super.setTheme(forRefresh);

        toolbar.setBackgroundColor(toolbar_color);

        if (forRefresh) {
            adapterMotivationList.notifyDataSetChanged();
        }
    }

    @Override
    protected void setTextSize() {

    }

    private void initToolbar() {
        mainActivity.appBar.removeAllViews();
        // The app bar is set back to plain toolbar height after the collapsing height used by
        // FragmentMain.
        mainActivity.appBar.getLayoutParams().height = Utils.getToolBarHeight();
        View view = mainActivity.getLayoutInflater().inflate(R.layout.toolbar_base, mainActivity.appBar);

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

        // Any type not listed here gets the religion title.
        mainActivity.setTitle(getString(
                motivationType.equals("fables") ? R.string.fables :
                motivationType.equals("facts") ? R.string.facts :
                motivationType.equals("profits") ? R.string.profits :
                motivationType.equals("councils") ? R.string.councils :
                motivationType.equals("citats") ? R.string.citats : R.string.religion));
    }
}
