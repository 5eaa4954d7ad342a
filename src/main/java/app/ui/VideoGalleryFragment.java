/*
 * Shows the activity repository's videos in a vertical list and opens the player activity with the
 * chosen item. When its view is created, it replaces whatever the shared app bar held with its own
 * toolbar, then builds the adapter over the repository's videos. applyTheme reads both the toolbar
 * and adapter fields, so the call at the end of onViewCreated comes only after both are set.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltano.notdrink.R;
import com.teltano.notdrink.ui.activity.YouTubeActivity;

import app.adapter.GalleryVideoAdapter;
import app.model.VideoItem;
import app.util.CounterUtils;

/**
 * The bundled videos with their thumbnails; choosing one opens its player.
 */
public class VideoGalleryFragment extends BaseFragment {
    private Toolbar toolbar;
    private GalleryVideoAdapter adapter;

    public static VideoGalleryFragment newInstance() {
        return new VideoGalleryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Inflating into appBar below adds a child, so clearing first keeps an earlier screen's
        // toolbar from staying next to this one.
        activity.appBar.removeAllViews();
        activity.appBar.getLayoutParams().height = CounterUtils.getCoordinatorHeight();
        // Inflating with a root attaches the layout and returns that root, the app bar, so the
        // toolbar has to be looked up inside it.
        toolbar = activity.getLayoutInflater().inflate(R.layout.toolbar_base, activity.appBar).findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(activity, R.color.white));
        toolbar.setNavigationIcon(ContextCompat.getDrawable(activity, R.drawable.ic_arrow_back));
        toolbar.setNavigationOnClickListener(view -> activity.onBackPressed());
        activity.setTitle(getString(R.string.youtube));

        RecyclerView rcv = v.findViewById(R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        adapter = new GalleryVideoAdapter(activity, activity.repository.getVideos(), this::onVideoSelected);
        rcv.setAdapter(adapter);
        applyTheme(false);
    }

    private void onVideoSelected(VideoItem video) {
        // The whole VideoItem travels in the intent under the "video_item" key.
        startActivity(new Intent(activity, YouTubeActivity.class).putExtra("video_item", video));
    }

    @Override
    protected void applyTheme(boolean update) {
        super.applyTheme(update);
        toolbar.setBackgroundColor(backgroundColor);
        // With update false, as from onViewCreated, the adapter was just built, so only a later
        // theme change redraws its rows.
        if (update) adapter.notifyDataSetChanged();
    }
}
