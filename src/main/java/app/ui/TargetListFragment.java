/*
 * Lists the stored targets and inflates its own toolbar into the activity's shared app bar.
 * onViewCreated builds the toolbar, then reloadTargets loads every target into a new
 * TargetAdapter, then applyTheme colours the toolbar. The adapter reports taps and long presses
 * back through onTargetAction, which either vibrates, opens a target, asks the activity for an
 * edit dialog or removes the target.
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

import app.adapter.TargetAdapter;
import app.model.Drink;
import app.util.AppConstants.ActionType;
import app.util.CounterUtils;

/**
 * The targets, newest first, with their progress. A tap opens a target; a long press offers to
 * edit or remove it.
 */
public class TargetListFragment extends BaseFragment implements TargetAdapter.TargetListener {
    private Toolbar toolbar;
    private RecyclerView rcv;
    private TargetAdapter adapter;

    public static TargetListFragment newInstance() {
        return new TargetListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // The previous screen's toolbar is cleared so only this one sits in the app bar, and the
        // bar is reset to plain toolbar height.
        activity.appBar.removeAllViews();
        activity.appBar.getLayoutParams().height = CounterUtils.getCoordinatorHeight();
        // Inflating with a root returns the app bar itself, so the toolbar is looked up inside it.
        toolbar = activity.getLayoutInflater().inflate(R.layout.toolbar_base, activity.appBar).findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(activity, R.color.white));
        toolbar.setNavigationIcon(ContextCompat.getDrawable(activity, R.drawable.ic_arrow_back));
        toolbar.setNavigationOnClickListener(view -> activity.onBackPressed());
        activity.setTitle(getString(R.string.target_title));

        rcv = v.findViewById(R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        // The adapter must exist before applyTheme, because applyTheme(true) calls
        // adapter.refresh().
        reloadTargets();
        applyTheme(false);
    }

    public void reloadTargets() {
        // A fresh adapter is built on each call from the current repository contents; rcv is set
        // only in onViewCreated, so this needs the view to exist.
        adapter = new TargetAdapter(activity, this, activity.targetRepository.getAll());
        rcv.setAdapter(adapter);
    }

    /**
     * Shows the edited values of a stored target.
     */
    public void addTarget(int id, String value, String description, boolean isActive) {
        // Needs the adapter created by reloadTargets.
        adapter.updateTarget(id, value, description, isActive);
    }

    @Override
    public void onTargetAction(View view, ActionType actionType, Drink drink) {
        switch (actionType) {
            case VIBRATE:
                activity.vibrate();
                break;
            case OPEN_TARGET:
                activity.openAchievement(view, "target", drink.getId());
                break;
            case EDIT_TARGET:
                activity.showTargetDialog(ActionType.EDIT_TARGET, drink.getType(), drink.getId());
                break;
            case REMOVE_TARGET:
                // Storage is updated first, then the row is dropped, then the activity reloads its
                // targets and widgets.
                activity.targetRepository.delete(drink.getId());
                adapter.removeTargetById(drink.getId());
                activity.loadTargets();
                activity.refreshWidgets();
                break;
        }
    }

    @Override
    protected void applyTheme(boolean update) {
        super.applyTheme(update);
        toolbar.setBackgroundColor(backgroundColor);
        // true marks a theme refresh, so existing rows are redrawn with the new colours.
        if (update) adapter.refresh();
    }
}
