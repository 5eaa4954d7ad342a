/*
 * Shows one video passed in as the Parcelable extra "video_item": the embedded player cues it, and
 * the screen lists its title and its view, like and dislike counts, tinted from the stored average
 * background color. onCreate has to read videoItem and the colors before initToolbar and initView,
 * which both use them. A tap on the ripple row opens the video outside the app, preferring the
 * YouTube app and falling back to the web page.
 */
package com.teltano.notdrink.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.teltano.notdrink.R;
import com.teltano.notdrink.app.App;
import app.model.VideoItem;
import app.util.AppConstants;
import app.util.CounterUtils;
import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class YouTubeActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
    /**
     * Colors are read once in onCreate, so an open screen keeps them even if the preference
     * changes.
     */
    private int averageColor;
    private int color_darker;
    private VideoItem videoItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);
        averageColor = App.preferences.getInt("color_averrage_bg", AppConstants.primaryColor);
        color_darker = CounterUtils.getShadeColor65(averageColor);
        // Not null-checked; the title, the counts and the player all dereference it.
        videoItem = getIntent().getParcelableExtra("video_item");
        initToolbar();
        initView();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        /** Color Tile Bar */
        toolbar.setBackgroundColor(averageColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color_darker);
            getWindow().setNavigationBarColor(color_darker);
        }
        /** Title */
        toolbar.setTitle(videoItem.title);
    }

    private void initView() {
        YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_view);
        // Initialization is asynchronous; the result comes back through onInitializationSuccess or
        // onInitializationFailure on this activity.
        youTubePlayerView.initialize("YOUR_YOUTUBE_API_KEY", this);

        /** Initialize views */
        ScrollView sv_container = findViewById(R.id.sv_container);
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_view_count = findViewById(R.id.tv_view_count);
        TextView tv_like_count = findViewById(R.id.tv_like_count);
        TextView tv_dislike_count = findViewById(R.id.tv_dislike_count);
        TextView tv_open_youtube = findViewById(R.id.tv_open_youtube);
        ImageView iv_like = findViewById(R.id.iv_like);
        ImageView iv_dislike = findViewById(R.id.iv_dislike);
        MaterialRippleLayout ripple = findViewById(R.id.ripple);

        /** Set Text */
        tv_title.setText(videoItem.title);
        // The view count goes through formatCountWithUnit with the views unit, while likes and
        // dislikes are shown as raw numbers.
        tv_view_count.setText(CounterUtils.formatCountWithUnit(this, videoItem.viewCount, AppConstants.ArticleType.ARTICLE_VIEWS));
        tv_like_count.setText(String.valueOf(videoItem.likeCount));
        tv_dislike_count.setText(String.valueOf(videoItem.dislikeCount));
        tv_open_youtube.setText(getSpanned(getString(R.string.open_in) + " ", getString(R.string.youtube)));

        /** Set Colors */
        sv_container.setBackgroundColor(CounterUtils.getTileColor(averageColor));
        iv_like.setColorFilter(Color.WHITE);
        iv_dislike.setColorFilter(Color.WHITE);

        /** Set OnClickListener */
        ripple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                watchYoutubeVideo();
            }
        });
    }

    void watchYoutubeVideo() {
        try {
            // The vnd.youtube scheme targets the YouTube app; when nothing handles it,
            // startActivity throws ActivityNotFoundException and the web watch URL is opened
            // instead.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoItem.videoId));
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + videoItem.videoId));
            startActivity(intent);
        }
    }

    /**
     * Joins two strings and colors only the second one red, e.g. "Open in " with "YouTube" gives
     * one text where just the second word is red; the cast holds because concat keeps spans and
     * returns a Spanned result when any part carries spans.
     */
    Spanned getSpanned(String text1, String text2) {
        SpannableString spannableString1 = new SpannableString(text1);
        Spannable spannableString2 = new SpannableString(text2);
        spannableString2.setSpan(new ForegroundColorSpan(Color.RED), 0, spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return (Spanned) TextUtils.concat(spannableString1, spannableString2);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        // When the player restored its own state, cueing again would reset it; cueVideo loads the
        // video without starting playback.
        if (!wasRestored) {
            youTubePlayer.cueVideo(videoItem.videoId);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        // Only a toast is shown; the title, counts and open-in-app row keep working.
        Toast.makeText(this, getString(R.string.error2), Toast.LENGTH_LONG).show();
    }
}
