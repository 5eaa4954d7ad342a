/*
 * Checks the gallery screens under Robolectric: images served over HTTP from a temporary folder
 * are listed and open in a pager at the tapped position, a failed or malformed load shows a reload
 * control, a video card starts its player, and each counters snapshot becomes its own jpg file.
 * The image test runs three rounds on one activity in order: the gallery server up, then stopped,
 * then a plain server that replies with an HTML fragment. Each round goes back and reopens the
 * fragment so a fresh load is made. Work on other threads is waited for with Screens.await, which
 * mixes real sleeps with main-looper time.
 */
package com.teltano.notdrink.ui.activity;

import static com.teltano.notdrink.ui.activity.Screens.await;
import static com.teltano.notdrink.ui.activity.Screens.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sun.net.httpserver.HttpServer;
import com.teltano.notdrink.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;

import app.model.VideoItem;
import app.util.AppConstants.FragmentType;
import app.util.MediaUtils;
import gallery.GalleryServer;

/**
 * Runs with a hosts file that points the gallery server's names at this machine (see pom.xml).
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * The folder is the served root, so the listed names are exactly the three files written
     * below; JUnit deletes it after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void imagesAreListedAndOpenAndAFailedLoadOffersAReload() throws Exception {
        // The names are written in this order and the viewer intent must carry them in the same
        // order.
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder.getRoot(), name))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // The returned server is kept so it can be stopped, which sets up the failure round.
        HttpServer server = GalleryServer.start(80, folder.getRoot());
        ActivityController<MainActivity> controller = Screens.mainController();
        MainActivity activity = controller.get();
        activity.openFragment(FragmentType.FRAGMENT_GALLERY_IMAGE, true, "");
        // Commits the fragment now so its views exist before the pause and resume below.
        activity.getSupportFragmentManager().executePendingTransactions();
        // A pause while the list loads still ends the loading frames once it is in.
        controller.pause().resume();
        idle(500);
        RecyclerView grid = activity.findViewById(R.id.rcv);
        // await gives up silently after ten seconds, so the assertion after each await is what
        // reports a timeout.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);
        assertEquals(3, grid.getAdapter().getItemCount());
        await(() -> activity.findViewById(R.id.ll_load).getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_load).getVisibility());
        // The second child is position 1, hence image_position 1 and pager item 1 below.
        grid.getChildAt(1).findViewById(R.id.card).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, viewer.getIntExtra("image_position", -1));
        assertArrayEquals(new String[]{"a.png", "b.png", "c.png"}, viewer.getStringArrayExtra("image_urls"));
        // Robolectric only records started intents, so the viewer is built by hand from the
        // captured one.
        ImageViewActivity images = Robolectric.buildActivity(ImageViewActivity.class, viewer).setup().get();
        assertEquals(1, ((ViewPager) images.findViewById(R.id.pager_images)).getCurrentItem());
        // Closes the listener at once; the next load finds nothing on port 80 and must fail.
        server.stop(0);

        // Popping the gallery makes the following open create a new fragment and a new request.
        activity.onBackPressed();
        activity.openFragment(FragmentType.FRAGMENT_GALLERY_IMAGE, true, "");
        idle(500);
        View reload = activity.findViewById(R.id.tv_reload);
        await(() -> reload.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, reload.getVisibility());

        // So does a reply that is not the list.
        HttpServer page = HttpServer.create(new InetSocketAddress(80), 0);
        // Every path gets a 200 whose declared length of 6 matches the six bytes of "<html>", so
        // the load completes but the body is not a list.
        page.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 6);
            exchange.getResponseBody().write("<html>".getBytes());
            exchange.close();
        });
        page.start();
        activity.onBackPressed();
        activity.openFragment(FragmentType.FRAGMENT_GALLERY_IMAGE, true, "");
        idle(500);
        View again = activity.findViewById(R.id.tv_reload);
        await(() -> again.getVisibility() == View.VISIBLE);
        // Stopped before the assertion, so a failing check still leaves port 80 free.
        page.stop(0);
        assertEquals(View.VISIBLE, again.getVisibility());
    }

    /**
     * No server is started here; the first card's item must carry the id and title checked below.
     */
    @Test
    public void aVideoOpensItsPlayer() {
        MainActivity activity = Screens.startMain();
        activity.openFragment(FragmentType.FRAGMENT_GALLERY_VIDEO, true, "");
        idle(500);
        RecyclerView videos = activity.findViewById(R.id.rcv);
        videos.getChildAt(0).findViewById(R.id.card).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        VideoItem video = player.getParcelableExtra("video_item");
        assertEquals("vid-sober-01", video.videoId);
        // The player is built from the captured intent, and a short idle lets it fill in its
        // title.
        YouTubeActivity screen = Robolectric.buildActivity(YouTubeActivity.class, player).setup().get();
        idle(100);
        assertEquals("Как алкоголь влияет на мозг", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aSnapshotOfTheCountersIsSavedAsAFile() throws Exception {
        // The write permission is granted up front so saving does not stop at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Screens.startMain();
        activity.findViewById(R.id.btn_snapshot_cells_counters).performClick();
        // The count of 1 after the first press expects this directory to hold no files beforehand.
        File saved = new File(MediaUtils.getSavedDir());
        await(() -> saved.list() != null && saved.list().length == 1);
        assertTrue(saved.list()[0].endsWith(".jpg"));
        // A second snapshot a moment later is a file of its own.
        activity.findViewById(R.id.btn_snapshot_cells_counters).performClick();
        // After the first await the directory exists, so list() is not null here.
        await(() -> saved.list().length == 2);
        assertEquals(2, saved.list().length);
    }
}
