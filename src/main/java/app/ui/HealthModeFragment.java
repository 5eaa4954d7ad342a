/*
 * Shows the health list in a RecyclerView whose layout the user switches between two modes from
 * the options menu, under a back-arrow toolbar placed in the activity's shared app bar.
 * onViewCreated creates the adapter at once but defers toolbar setup and the first theme pass by
 * 800 ms, so toolbar stays null until then. The menu saved in onCreateOptionsMenu is what setMode
 * later uses to swap which mode item is visible, and the mode field is pushed to the adapter both
 * on selection and whenever the view is rebuilt.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.teltano.notdrink.R;

import app.adapter.HealthAdapter;
import app.util.CounterUtils;

public class HealthModeFragment extends BaseFragment{

    /**
     * Layout mode handed to the adapter: 0 for the linear item, 1 for the square item. It outlives
     * the view, so a rebuilt view reuses the last choice.
     */
    private int mode = 0;
    private Toolbar toolbar;
    private Menu menu;
    private HealthAdapter adapter;

    private Handler handler = new Handler();

    /**
     * Clears whatever the previous screen left in the activity's app bar, sizes it, and inflates
     * toolbar_base into it; because inflate attaches to the app bar and returns it, findViewById
     * searches there for the toolbar.
     */
    private void setupToolbar() {
        activity.appBar.removeAllViews();
        ViewGroup.LayoutParams params = activity.appBar.getLayoutParams();
        params.height = CounterUtils.getCoordinatorHeight();

        toolbar = (Toolbar) activity.getLayoutInflater()
                .inflate(R.layout.toolbar_base, activity.appBar)
                .findViewById(R.id.toolbar);

        // Made the support action bar so this fragment's options menu items show in it.
        activity.setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(activity, R.color.white));
        toolbar.setNavigationIcon(ContextCompat.getDrawable(activity, R.drawable.ic_arrow_back));
        toolbar.setNavigationOnClickListener(this::goBack);

        activity.setTitle(getString(R.string.health));
    }

    private void goBack(View v) {
        activity.onBackPressed();
    }

    private void initAfterDelay() {
        setupToolbar();
        applyTheme(false);
    }

    public static HealthModeFragment newInstance() {
        return new HealthModeFragment();
    }

    @Override
    protected void applyTextSize() {

    }

    @Override
    protected void applyTheme(boolean changed) {
        super.applyTheme(changed);
        // Unlike the other list screens, the adapter is refreshed on every call, changed or not;
        // adapter is already set in onViewCreated before the delayed first call reaches here.
        if (toolbar != null) {
            toolbar.setBackgroundColor(backgroundColor);
        }
        adapter.refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        handler.postDelayed(this::initAfterDelay, 800);

        adapter = new HealthAdapter(activity);
        RecyclerView rcv = v.findViewById(R.id.rcv);
        rcv.setAdapter(adapter);

        adapter.setLayoutMode(mode);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        this.menu = menu;
        inflater.inflate(R.menu.menu_health_mode, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending callbacks are dropped once the view is gone, so initAfterDelay cannot run
        // afterwards. A mere pause keeps them, so the toolbar is still built on resume.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.mode_linear:{
                setMode(0);
                break;
            }
            case R.id.mode_square:{
                setMode(1);
                break;
            }
        }

        // Both mode items still fall through to the base handler, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    private void setMode(int mode) {
        this.mode = mode;
        // Only the item that switches to the other layout is shown
        menu.findItem(R.id.mode_linear).setVisible(mode == 1);
        menu.findItem(R.id.mode_square).setVisible(mode == 0);
        adapter.setLayoutMode(mode);
    }
}
