/*
 * Lists sick groups, each holding its sicks as children, in a vertical RecyclerView under a
 * back-arrow toolbar in the activity's shared app bar. The groups are read from the repository
 * once per fragment instance and kept in a field, while the adapter is recreated over that same
 * list each time the view is built. Toolbar setup and the first theme pass run 600 ms after the
 * view is created, so toolbar stays null until then and applyTheme checks for it.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltano.notdrink.R;

import java.util.ArrayList;
import java.util.List;

import app.adapter.SicksAdapter;
import app.model.IndexedLabel;
import app.model.SickGroupItem;
import app.util.AppConstants;
import app.util.CounterUtils;

public class SickGroupFragment extends BaseFragment{

    /**
     * Survives view destruction with the fragment instance, so a rebuilt view reuses the groups
     * instead of reading the repository again.
     */
    private ArrayList groups = new ArrayList<>();
    private Toolbar toolbar;
    private SicksAdapter adapter;

    private Handler handler = new Handler();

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

        activity.setTitle(getString(R.string.sicks));
    }

    private void goBack(View v) {
        activity.onBackPressed();
    }

    private void initAfterDelay() {
        setupToolbar();
        applyTheme(false);
    }

    public static SickGroupFragment newInstance() {
        return new SickGroupFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        handler.postDelayed(this::initAfterDelay, 600);

        RecyclerView rcv = v.findViewById(R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));

        // Build the group list only once
        if (groups == null || groups.size() == 0) {
            // Each row carries an index and a label; the index both identifies the group in
            // SickGroupItem and selects its children through getSicks.
            List list = activity.repository.getList("sick_groups");
            for (int i = 0; i < list.size(); i++) {
                IndexedLabel indexedLabel = (IndexedLabel) list.get(i);
                // The icon is chosen by row position. sickIconResIds must have at least as many
                // entries as "sick_groups" has rows, or indexing throws.
                SickGroupItem item = new SickGroupItem(0, indexedLabel.index, indexedLabel.label, AppConstants.sickIconResIds[i]);
                item.children = activity.repository.getSicks(indexedLabel.index);
                groups.add(item);
            }
        }

        // A new adapter is made for every view, bound to the shared groups list, and stored for
        // applyTheme.
        rcv.setAdapter(adapter = new SicksAdapter(activity, groups));
    }

    @Override
    protected void applyTextSize() {

    }

    @Override
    protected void applyTheme(boolean changed) {
        super.applyTheme(changed);
        if (toolbar != null)
            toolbar.setBackgroundColor(backgroundColor);
        // initAfterDelay passes false, so the first pass only colours the toolbar; the adapter is
        // refreshed only on a real theme change.
        if (changed)
            adapter.refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending callbacks are dropped once the view is gone, so initAfterDelay cannot run
        // afterwards. A mere pause keeps them, so the toolbar is still built on resume.
        handler.removeCallbacksAndMessages(null);
    }

}
