/*
 * Shows the human-behavior entries from the repository in a vertical list under a back-arrow
 * toolbar placed in the activity's shared app bar. The toolbar is built synchronously in
 * onViewCreated, before the adapter and the first theme pass, which is why applyTheme can use
 * toolbar without a null check.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltano.notdrink.R;

import app.adapter.HumanBehaviorAdapter;
import app.util.CounterUtils;

public class HumanBehaviorFragment extends BaseFragment{

    private HumanBehaviorAdapter adapter;
    private Toolbar toolbar;

    /**
     * Replaces the app bar's contents with a fresh toolbar_base layout sized by
     * CounterUtils.getCoordinatorHeight(); the navigation arrow delegates to the activity's back
     * handling.
     */
    private void setupToolbar() {
        activity.appBar.removeAllViews();
        ViewGroup.LayoutParams params = activity.appBar.getLayoutParams();
        params.height = CounterUtils.getCoordinatorHeight();

        toolbar = (Toolbar) activity.getLayoutInflater()
                .inflate(R.layout.toolbar_base, activity.appBar)
                .findViewById(R.id.toolbar);

        activity.setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(activity, R.color.white));
        toolbar.setNavigationIcon(ContextCompat.getDrawable(activity, R.drawable.ic_arrow_back));
        toolbar.setNavigationOnClickListener(this::goBack);

        activity.setTitle(getString(R.string.human_behavior));
    }

    private void goBack(View v) {
        activity.onBackPressed();
    }

    public static HumanBehaviorFragment newInstance() {
        return new HumanBehaviorFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        setupToolbar();

        RecyclerView rcv = v.findViewById(R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        adapter = new HumanBehaviorAdapter(activity, activity.repository.getHumanBehaviors());
        rcv.setAdapter(adapter);

        // First theme pass with changed false, so the just-built adapter is not refreshed and only
        // the toolbar colour is set.
        applyTheme(false);
    }

    @Override
    protected void applyTextSize() {

    }

    @Override
    public void applyTheme(boolean changed) {
        super.applyTheme(changed);
        toolbar.setBackgroundColor(backgroundColor);
        // The adapter is redrawn only on a real theme change.
        if (changed)
            adapter.refresh();
    }
}
