/*
 * Shows a grid of gallery images whose URLs come from a single HTTP request. When the view is
 * created with an empty URL list, loadImageList shows a loading panel and starts a frame animation
 * on the handler, while OkHttp fetches the list on its own thread. The network callbacks only set
 * loadState and fill imageUrls. Each 100 ms animation tick reads loadState and then hides the
 * panel, shows the error text with the reload button, or schedules the next frame. The first
 * visible position is saved to preferences on pause and restored after a successful load.
 */
package app.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltano.notdrink.R;
import com.teltano.notdrink.app.App;

import app.adapter.GalleryAdapter;
import app.util.CounterUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageGalleryFragment extends BaseFragment {


    /**
     * Preference key under which onPause stores the first visible grid position and
     * scrollToSavedPosition reads it back.
     */
    private String positionKey = "image_gallery:position";
    /**
     * Posts the animation ticks to the looper of the thread that constructs the fragment;
     * onDestroyView clears it.
     */
    private Handler handler;
    /**
     * The fragment holds this list rather than the view, so URLs loaded once survive view
     * recreation. The adapter is given this same list, so URLs added later appear after a refresh.
     */
    private ArrayList imageUrls;
    public RecyclerView galleryList;
    private GalleryAdapter adapter;
    private Toolbar toolbar;
    private ImageView loadImage;
    private LinearLayout loadingLayout;
    private TextView reloadText;
    /**
     * Stays 0 while a request runs and becomes LOAD_SUCCESS or LOAD_ERROR when it ends; the
     * network callbacks write it and showImage reads it on each tick.
     */
    private int loadState;
    private final static int LOAD_SUCCESS = 1;
    private final static int LOAD_ERROR = 2;
    private OkHttpClient httpClient;


    public ImageGalleryFragment() {
        super();
        imageUrls = new ArrayList();
        handler = new Handler();
        // The connect, write and read phases each give up after 10 seconds, which ends in
        // onFailure and so in the error state.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gallery_viewer, container, false);
    }

    @Override
    protected void applyTextSize() {
    }

    /**
     * Uses toolbar, reloadText and adapter without null checks, so it must run after setupToolbar
     * and bindViews; with animate, the adapter is refreshed so existing cells repaint in the new
     * colours.
     */
    @Override
    public void applyTheme(boolean animate) {
        super.applyTheme(animate);
        toolbar.setBackgroundColor(backgroundColor);
        reloadText.setBackgroundColor(cardColor);
        if (animate) {
            adapter.refresh();
        }
    }

    private void setupToolbar() {
        // The app bar belongs to the activity and is shared between screens, so its old children
        // are removed before this screen's toolbar is inflated into it.
        activity.appBar.removeAllViews();
        activity.appBar.getLayoutParams().height = CounterUtils.getCoordinatorHeight();
        View view = activity.getLayoutInflater().inflate(R.layout.toolbar_base, activity.appBar);
        toolbar = view.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(activity, R.color.white));
        toolbar.setNavigationIcon(ContextCompat.getDrawable(activity, R.drawable.ic_arrow_back));
        toolbar.setNavigationOnClickListener(this::onBackClicked);
        activity.setTitle(getString(R.string.gallery_image));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar();
        bindViews(view);
        // A non-empty list means an earlier view already loaded the images, so the new adapter is
        // only refreshed and no request is sent.
        if (imageUrls == null || imageUrls.size() == 0) {
            loadImageList();
        } else {
            adapter.refresh();
        }
        // Runs after bindViews because applyTheme touches the reload text; false skips the adapter
        // refresh, since the branch above already handled it.
        applyTheme(false);
    }

    private void bindViews(View v) {
        galleryList = v.findViewById(R.id.rcv);
        loadingLayout = v.findViewById(R.id.ll_load);
        loadImage = v.findViewById(R.id.iv_load);
        reloadText = v.findViewById(R.id.tv_reload);
        reloadText.setOnClickListener(this::onReloadClicked);
        int orientation = activity.getResources().getConfiguration().orientation;
        // Two columns in portrait and three otherwise; the count is fixed when the view is built.
        galleryList.setLayoutManager(new GridLayoutManager(activity, orientation == Configuration.ORIENTATION_PORTRAIT ? 2 : 3));
        adapter = new GalleryAdapter(activity, imageUrls);
        galleryList.setAdapter(adapter);
    }

    private void onReloadClicked(View v) {
        loadImageList();
    }

    private void onBackClicked(View v) {
        activity.onBackPressed();
    }


    // Cycles the loading frames until the image list request has finished.
    private void showImage(final int frame) {
        // Frames run from 0 to 10: a tick given frame 10 computes 11 and wraps to 0, so a full
        // cycle is 11 frames, about 1.1 seconds at the 100 ms delay.
        int nextFrame = frame + 1;
        if (nextFrame == 11) nextFrame = 0;
        loadImage.setImageBitmap(CounterUtils.createBottleRow(activity, nextFrame));
        // The state is checked only here, on the handler's thread, so the network thread never
        // touches views. Only the still-loading branch schedules another tick, so either outcome
        // ends the chain; on error the last frame is replaced by an error text bitmap.
        if (loadState == LOAD_SUCCESS) {
            loadingLayout.setVisibility(View.GONE);
            loadImage.setVisibility(View.GONE);
            reloadText.setVisibility(View.GONE);
        } else if (loadState == LOAD_ERROR) {
            reloadText.setVisibility(View.VISIBLE);
            loadImage.setImageBitmap(CounterUtils.createTextBitmap(getString(R.string.error2)));
        } else {
            scheduleShowImage(nextFrame);
        }
    }

    private void scheduleShowImage(final int frame) {
        // With 100 ms between ticks, the panel reacts within about that long after a request ends.
        handler.postDelayed(() -> showImage(frame), 100);
    }

    /**
     * Resetting loadState to 0 before the first tick matters on reload, because a leftover
     * LOAD_ERROR would end the new animation at once. INVISIBLE keeps the reload text's space so
     * the panel does not shift.
     */
    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadImage.setVisibility(View.VISIBLE);
        reloadText.setVisibility(View.INVISIBLE);
        loadState = 0;
        scheduleShowImage(0);
    }

    private void loadImageList() {
        showLoading();
        Request request = new Request.Builder().url("http://gallery-host.example/notdrink/gallery/images/get_image_list.php").build();
        // enqueue runs the call on OkHttp's dispatcher thread, and the callbacks below run there
        // too, so they only set state and post UI work.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection failures and timeouts end here; the next animation tick shows the
                // reload text.
                e.printStackTrace();
                loadState = LOAD_ERROR;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any non-2xx status is treated as an error; the response is closed because its
                // body is never read.
                if (!response.isSuccessful()) {
                    response.close();
                    loadState = LOAD_ERROR;
                    return;
                }
                // A null body leaves the state at 0, so the frames keep cycling. A reply that is not
                // the expected JSON is an error, which offers the reload.
                if (response.body() == null) return;
                // string() reads the whole body and closes it. Success needs an object whose
                // success field is 1 and whose result array holds URL strings; a missing field
                // throws JSONException and becomes an error.
                String json = response.body().string();
                try {
                    JSONObject reply = new JSONObject(json);
                    if (reply.getInt("success") == 1) {
                        loadState = LOAD_SUCCESS;
                        JSONArray array = reply.getJSONArray("result");
                        for (int i = 0; i < array.length(); i++) {
                            imageUrls.add(array.getString(i));
                        }
                        // Views may only be touched on the UI thread, so the adapter refresh and
                        // the scroll are posted there.
                        activity.runOnUiThread(this::scrollToSavedPosition);
                    } else {
                        loadState = LOAD_ERROR;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadState = LOAD_ERROR;
                }
            }

            // Clamps the saved position to the last index: a saved 40 with 25 URLs scrolls to 24.
            private void scrollToSavedPosition() {
                adapter.refresh();
                int position = App.preferences.getInt(positionKey, 0);
                int last = imageUrls.size() - 1;
                if (position > last) position = last;
                galleryList.scrollToPosition(position);
            }

        });
    }

    @Override
    public void onPause() {
        super.onPause();
        RecyclerView.LayoutManager layoutManager = galleryList.getLayoutManager();
        if (layoutManager != null) {
            // The first visible item is the top-left cell; commit writes synchronously, so the
            // value is stored before this call returns.
            int pos = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
            App.preferencesEditor.putInt(positionKey, pos).commit();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null token removes every pending post. This ends the frame chain once the view is
        // gone, so no tick touches views afterwards; a mere pause keeps it running.
        handler.removeCallbacksAndMessages(null);
    }

    public static ImageGalleryFragment newInstance() {
        return new ImageGalleryFragment();
    }

}
