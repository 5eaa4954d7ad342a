/*
 * Shows a help list coloured with the saved theme colour, read the same way as in AboutActivity.
 * onCreate reads the colour and derives a darker shade at factor 0.65. It then sets up the toolbar
 * and the list, and the toolbar step needs both colours to be set already. The list entries come
 * from the repository through createContentList and are passed to HelpAdapter.
 */
package com.teltano.notdrink.ui.activity;

import android.os.Build;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import com.teltano.notdrink.R;
import app.adapter.HelpAdapter;
import com.teltano.notdrink.app.App;
import app.data.Repository;
import app.model.Option;
import app.util.AppConstants;
import app.util.CounterUtils;

import java.util.List;

/**
 * Help screen that lists entries read from the content database, coloured with the saved theme colour.
 */
public class HelpActivity extends AppCompatActivity {
    int colorAverrageBG;
    int colorDarker;
    public RecyclerView rcv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // Falls back to AppConstants.primaryColor when the preference was never saved.
        this.colorAverrageBG = App.preferences.getInt("color_averrage_bg", AppConstants.primaryColor);
        this.colorDarker = CounterUtils.adjustBrightness(this.colorAverrageBG, 0.65f);
        initToolbar();
        initRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The value -1 is the ARGB int 0xFFFFFFFF, opaque white.
        toolbar.setTitleTextColor(-1);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen directly instead of going through onBackPressed.
                HelpActivity.this.finish();
            }
        });
        toolbar.setBackgroundColor(this.colorAverrageBG);
        // Bar colours are set only on API 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(this.colorDarker);
            getWindow().setNavigationBarColor(this.colorDarker);
        }
        setTitle(getString(R.string.drawer_menu_help));
    }

    private void initRecyclerView() {
        this.rcv = (RecyclerView) findViewById(R.id.rcv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        this.rcv.setLayoutManager(linearLayoutManager);
        HelpAdapter adapter = new HelpAdapter(this, createContentList());
        this.rcv.setAdapter(adapter);
    }

    /**
     * Opens the repository, reads the help rows and closes it before returning, so the repository
     * is already closed when the adapter receives the list.
     */
    private List<Option> createContentList() {
        Repository dbHelper = new Repository(this);
        List<Option> contentList = dbHelper.getHelpList();
        dbHelper.close();
        return contentList;
    }
}
