/*
 * Scrollable list of motivational items of one type, passed as "motivation_type" in the arguments.
 * The type picks the repository query, the toolbar title and the preference key for the scroll
 * position. The first visible row is saved under that key in onPause and scrolled back to in
 * onViewCreated, so each type returns to its own place. Theme broadcasts rebind the list through
 * applyTheme(true).
 */
package app.ui;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltano.notdrink.R;
import app.adapter.MotivationAdapter;
import com.teltano.notdrink.app.App;
import app.model.MotivationItem;
import app.util.CounterUtils;

import java.util.List;

public class MotivationListFragment extends BaseFragment {

    private LinearLayoutManager llm;
    private MotivationAdapter adapterMotivationList;

    /**
     * Set from the arguments in onCreate, so newInstance is the way to supply it.
     */
    private String motivationType = "";

    private Toolbar toolbar;

    public static MotivationListFragment newInstance(String type) {
        MotivationListFragment fragment = new MotivationListFragment();

        Bundle bundle = new Bundle();
        bundle.putString("motivation_type", type);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        motivationType = getArguments().getString("motivation_type");
    }

    @Override
    public void onPause() {
        super.onPause();

        // The key is the type plus ":position", e.g. "facts:position".
        // findFirstVisibleItemPosition gives NO_POSITION, which is -1, when no row is shown.
        App.preferences.edit().putInt(motivationType+":position", llm.findFirstVisibleItemPosition()).apply();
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
        llm = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rcv.setLayoutManager(llm);

        List<MotivationItem> data;

        // For facts, councils and religion the repository is given two names; any other type, such
        // as fables, goes to the one-argument query as it stands.
        switch (motivationType) {
            case "facts":
                data = activity.repository.getMotivationList("fact_groups", "facts");
                break;
            case "councils":
                data = activity.repository.getMotivationList("council_groups", "councils");
                break;
            case "religion":
                data = activity.repository.getMotivationList("religions", "religion");
                break;
            default:
                data = activity.repository.getMotivationList(motivationType);
                break;
        }

        adapterMotivationList = new MotivationAdapter(activity, data);
        rcv.setAdapter(adapterMotivationList);

        // Defaults to row 0, the top, the first time a type is opened.
        rcv.scrollToPosition(App.preferences.getInt(motivationType+":position", 0));

        // Comes after initToolbar and the adapter, because applyTheme uses the toolbar and, on
        // refresh, the adapter.
        applyTheme(false);
    }

    @Override
    public void applyTheme(boolean forRefresh) {
        super.applyTheme(forRefresh);

        toolbar.setBackgroundColor(backgroundColor);

        // A theme broadcast rebinds every row.
        if (forRefresh) {
            adapterMotivationList.notifyDataSetChanged();
        }
    }

    /**
     * Left empty, so a theme change sets no text size on this screen.
     */
    @Override
    protected void applyTextSize() {

    }

    private void initToolbar() {
        activity.appBar.removeAllViews();
        activity.appBar.getLayoutParams().height = CounterUtils.getCoordinatorHeight();
        View view = activity.getLayoutInflater().inflate(R.layout.toolbar_base, activity.appBar);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(activity, R.color.white));
        toolbar.setNavigationIcon(ContextCompat.getDrawable(activity, R.drawable.ic_arrow_back_white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        // Any type not matched here, religion included, gets the religion title.
        activity.setTitle(getString(
                motivationType.equals("fables") ? R.string.fables :
                motivationType.equals("facts") ? R.string.facts :
                motivationType.equals("profits") ? R.string.profits :
                motivationType.equals("councils") ? R.string.councils :
                motivationType.equals("citats") ? R.string.citats : R.string.religion));
    }
}
