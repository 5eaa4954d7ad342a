/*
 * Shows a grid of gallery images whose list is fetched from a web service. loadImageList sends an
 * asynchronous OkHttp request, and its callback parses the JSON reply and records the outcome in
 * loadStatus: 0 while loading, 1 on success, 2 on any failure. On success the parsed list is
 * handed to the UI thread, stored in imageItems and bound through setAdapter. Meanwhile
 * splashAnimation, started by startLoading, draws a loading frame every 100 ms and checks
 * loadStatus each time. On 1 it hides the loading views; on 2 it shows an error image and the
 * reload tile, whose click starts the cycle again.
 */
package com.teltano.notdrink.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teltano.notdrink.R;
import com.teltano.notdrink.activity.MainActivity;
import com.teltano.notdrink.adapter.AdapterGalleryImage;
import com.teltano.notdrink.util.Utils;
import com.balysv.materialripple.MaterialRippleLayout;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentGalleryImage extends FragmentBase {

    private Toolbar toolbar;
    private Handler handlerSplashAnimation;
    /**
     * Written on the OkHttp callback thread and read by the splash loop on the UI thread.
     * startLoading resets it to 0.
     */
    private int loadStatus;

    private ArrayList<String> imageItems;
    private AdapterGalleryImage adapterGalleryImage;

    public RecyclerView rcv;
    private LinearLayout llLoad;
    private ImageView ivLoad;
    private MaterialRippleLayout rippleReload;

    public static FragmentGalleryImage newInstance() {
        FragmentGalleryImage f = new FragmentGalleryImage();
        return f;
    }

    public FragmentGalleryImage() {
        handlerSplashAnimation = new Handler();
        // The list lives as long as the fragment instance. Each successful load replaces it.
        imageItems = new ArrayList<>();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The frame loop ends with the view; a mere pause keeps it running.
        handlerSplashAnimation.removeCallbacksAndMessages(null);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gallery_image, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Built first because setTheme at the end of this method uses toolbar without a null
        // check.
        initToolbar();

        // These views must be found before loadImageList runs, since startLoading shows and hides
        // them.
        rcv = view.findViewById(R.id.rcv);
        llLoad = view.findViewById(R.id.ll_load);
        ivLoad = view.findViewById(R.id.iv_load);
        rippleReload = view.findViewById(R.id.ripple_reload);

        rippleReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadImageList();
            }
        });

        // A fresh start always requests the list. On restore, the adapter is rebuilt from
        // imageItems without a request, unless nothing was loaded yet.
        if (savedInstanceState == null) {
            loadImageList();
        } else {
            if (imageItems == null || imageItems.isEmpty()) {
                loadImageList();
            } else {
                setAdapter();
            }
        }

        setTheme(false);
    }

    /**
     * Builds a new client on each call. enqueue returns at once, and the callback runs later on an
     * OkHttp worker thread.
     */
    void loadImageList() {
        startLoading();

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url("http://gallery.example/notdrink/gallery/images/get_image_list.php")
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // On a network error, the splash loop shows the error image at its next frame.
                loadStatus = 2;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // string() reads the whole body and closes it, so only the unsuccessful branch
                    // closes the response itself.
                    final String myResponse = response.body().string();
                    try {
                        JSONObject obj = new JSONObject(myResponse);
                        // A reply whose success field is 1 counts as success. Any other value is a
                        // failure, and a missing key or malformed JSON reaches the catch below.
                        if (obj.getInt("success") == 1) {
                            // Set before the list is posted, so the loading views may hide just
                            // before the grid fills.
                            loadStatus = 1;

                            JSONArray results = obj.getJSONArray("result");
                            final ArrayList<String> items = new ArrayList<>();
                            // An empty result array still counts as success and binds an empty
                            // grid.
                            for (int i = 0; i < results.length(); i++) {
                                items.add(results.getString(i));
                            }

                            // The new list replaces the old one, and adapter setup touches the
                            // RecyclerView, so both run on the UI thread.
                            mainActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    imageItems = items;
                                    setAdapter();
                                }
                            });
                        } else {
                            loadStatus = 2;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        loadStatus = 2;
                    }
                } else {
                    // Closing releases the connection when the body is never read.
                    response.close();
                    loadStatus = 2;
                }
            }
        });
    }

    /**
     * Builds a new layout manager and adapter on every call. The grid has 2 columns in portrait
     * and 3 otherwise, so a landscape restore shows 3 columns.
     */
    void setAdapter() {
        rcv.setLayoutManager(new GridLayoutManager(mainActivity,
                mainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 2 : 3));
        adapterGalleryImage = new AdapterGalleryImage((MainActivity) getActivity(), imageItems);
        rcv.setAdapter(adapterGalleryImage);
    }

    /**
     * Status goes to 0 before the first frame is scheduled, so a 1 or 2 left from an earlier load
     * cannot end the new loop at once. The reload tile is made invisible rather than gone, which
     * keeps its layout space.
     */
    void startLoading() {
        llLoad.setVisibility(View.VISIBLE);
        ivLoad.setVisibility(View.VISIBLE);
        rippleReload.setVisibility(View.INVISIBLE);
        loadStatus = 0;
        splashAnimation(0);
    }

    void splashAnimation(final int counter) {
        handlerSplashAnimation.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Frames run 1 to 10 and then wrap to 0. A counter of 10 gives 11, which resets to
                // 0, and the first call with 0 shows frame 1.
                int cntr = counter + 1;
                if (cntr == 11) {
                    cntr = 0;
                }
                ivLoad.setImageBitmap(Utils.getSplashBmp(mainActivity, cntr));
                // Only status 0 schedules the next frame, so the loop ends on success or failure.
                // onDestroyView also ends it by removing the pending frame.
                if (loadStatus == 1) {
                    llLoad.setVisibility(View.GONE);
                    ivLoad.setVisibility(View.GONE);
                    rippleReload.setVisibility(View.GONE);
                } else if (loadStatus == 2) {
                    // llLoad and ivLoad stay visible so the error image can be shown next to the
                    // reload tile.
                    rippleReload.setVisibility(View.VISIBLE);
                    ivLoad.setImageBitmap(Utils.getSplashErrorBmp(getString(R.string.error2)));
                } else {
                    splashAnimation(cntr);
                }
            }
        }, 100);
    }

    /**
     * Clears the shared app bar and inflates the base toolbar into it; inflate with a root returns
     * appBar itself. It then sets that toolbar as the action bar, titled for the image gallery.
     */
    private void initToolbar() {
        mainActivity.appBar.removeAllViews();
        mainActivity.appBar.getLayoutParams().height = Utils.getToolBarHeight();
        View appBarChild = mainActivity.getLayoutInflater().inflate(R.layout.toolbar_base, mainActivity.appBar);
        toolbar = appBarChild.findViewById(R.id.toolbar);
        mainActivity.setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(mainActivity, R.color.white));
        toolbar.setNavigationIcon(ContextCompat.getDrawable(mainActivity, R.drawable.ic_arrow_back_white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.onBackPressed();
            }
        });
        mainActivity.setTitle(getString(R.string.gallery_image));
    }

    /**
     * Left empty because no text here is resized.
     */
    @Override
    protected void setTextSize() {}

    @Override
    public void setTheme(boolean animation){
        super.setTheme(animation);

        // toolbar and rippleReload must already exist, so this is called only after onViewCreated
        // has found them.
        toolbar.setBackgroundColor(toolbar_color);
        rippleReload.setBackgroundColor(tile_color);
        if (animation){
            // An animated theme change also rebinds every grid item through the adapter, which
            // setAdapter must have created.
            adapterGalleryImage.notifyDataSetChanged();
        }
    }

}
