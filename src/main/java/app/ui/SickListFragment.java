/*
 * List screen of the alcohol content of drinks, titled alcohol_in_drinks, built from
 * activity.repository.getAlcoholInDrinks() with AlcoholInDrinkAdapter under a plain back-arrow
 * toolbar. A theme broadcast reaches applyTheme(true), which repaints the toolbar and rebinds
 * every row.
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
import app.adapter.AlcoholInDrinkAdapter;
import app.util.CounterUtils;

public class SickListFragment extends BaseFragment {
    /**
     * Created in onViewCreated; applyTheme(true) needs it.
     */
    private AlcoholInDrinkAdapter adapterAlcoholInDrinks;
    private Toolbar toolbar;

    public SickListFragment() {}

    public static SickListFragment newInstance() {
        return new SickListFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar must exist before applyTheme(false) colors it.
        initToolbar();
        RecyclerView rcv = (RecyclerView) view.findViewById(R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        adapterAlcoholInDrinks = new AlcoholInDrinkAdapter(activity, activity.repository.getAlcoholInDrinks());
        rcv.setAdapter(adapterAlcoholInDrinks);
        applyTheme(false);
    }

    private void initToolbar() {
        // The app bar is shared by the screens, so the previous screen's views are removed before
        // toolbar_base is inflated at the standard coordinator height.
        activity.appBar.removeAllViews();
        activity.appBar.getLayoutParams().height = CounterUtils.getCoordinatorHeight();
        View v = activity.getLayoutInflater().inflate(R.layout.toolbar_base, activity.appBar);
        toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        // As the action bar, this toolbar shows the title set below.
        activity.setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(activity, R.color.white));
        toolbar.setNavigationIcon(ContextCompat.getDrawable(activity, R.drawable.ic_arrow_back_white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });
        activity.setTitle(getString(R.string.alcohol_in_drinks));
    }

    @Override
    protected void applyTextSize() {}

    @Override
    public void applyTheme(boolean update) {
        super.applyTheme(update);
        toolbar.setBackgroundColor(backgroundColor);
        // Only a theme broadcast passes true; the first call comes right after the adapter is set,
        // so there is nothing to rebind yet.
        if(update) {
            adapterAlcoholInDrinks.notifyDataSetChanged();
        }

    }
}
