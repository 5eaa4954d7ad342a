/*
 * Pages through remote gallery images in a pager built in code, with one ImageView per page loaded
 * by Picasso. The adapter creates and removes each page's view itself and uses the view as its
 * page key. The pager opens at the requested position.
 */
package com.teltano.notdrink.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.teltano.notdrink.R;

/**
 * The gallery's images full screen, opened at "image_position" of "image_urls" (the names of the
 * gallery's list); a swipe shows the others.
 */
public class ImageViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] urls = getIntent().getStringArrayExtra("image_urls");
        ViewPager pager = new ViewPager(this);
        // A fixed id lets the pager save and restore its current page when the activity is
        // recreated.
        pager.setId(R.id.pager_images);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Pages are keyed by their own view, which is what instantiateItem returns.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(ImageViewActivity.this);
                // Each page has its own transition name, suffixed by position, such as
                // "detail:header:image:2" for the third image.
                ViewCompat.setTransitionName(image, "detail:header:image:" + position);
                // The names come from the gallery's list, as GalleryAdapter shows them.
                Picasso.get().load("http://media.example/notdrink/gallery/images/img/" + urls[position])
                        .error(R.drawable.ic_error_large).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Detaches the page view when the pager drops it, matching the addView in
                // instantiateItem.
                container.removeView((View) object);
            }
        });
        // ViewPager clamps the start position to the pages that exist; a missing extra starts at
        // the first image.
        pager.setCurrentItem(getIntent().getIntExtra("image_position", 0));
        setContentView(pager);
    }
}
