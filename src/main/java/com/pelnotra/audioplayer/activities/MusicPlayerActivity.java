/*
 * Builds the main screen: it applies the saved look settings, wires six tab labels to a ViewPager
 * and keeps the highlighted label in step with the page. onCreate first installs a process-wide
 * crash handler. It then inflates the layout, raises a usage counter in the preference file,
 * applies the theme and menu border, and picks the start page. A tab click moves the pager, and
 * each page change calls markTab, so both routes end in the same highlight. setMyTheme and
 * setMenuBorder use views found in onCreate, so they work only after it has run.
 */
package com.pelnotra.audioplayer.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnotra.audioplayer.R;
import com.pelnotra.audioplayer.adapters.PagerAdapter;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Launcher screen: a row of six tab labels over a ViewPager with the songs, playlists, artists,
 * albums, genres and settings pages.
 */
public class MusicPlayerActivity extends ActionBarActivity {

    /**
     * Page count given to PagerAdapter; it matches the six tab ids below, so each tab index is a
     * valid page.
     */
    private static final int NUMBER_OF_TABS = 6;

    private LinearLayout layout;
    private View menuBorder;
    private TextView[] tabs;
    /**
     * Set only in onBackPressed and never cleared.
     */
    private boolean backButtonPressed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any uncaught exception opens the crash report screen and ends the process.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                // The stack trace is turned into text so it can travel as a string extra.
                StringWriter report = new StringWriter();
                throwable.printStackTrace(new PrintWriter(report));
                Intent intent = new Intent(getApplicationContext(), CustomErrorActivity.class);
                // NEW_TASK is required because the activity is started from the application
                // context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(CustomErrorActivity.ERROR_REPORT, report.toString());
                startActivity(intent);
                // The report screen is launched first, then the crashed process is ended.
                Process.killProcess(Process.myPid());
            }
        });

        setContentView(R.layout.activity_music_player);
        layout = (LinearLayout) findViewById(R.id.main_layout);
        menuBorder = findViewById(R.id.menu_border);

        SharedPreferences sp = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        // The counter defaults to 0, so the first launch stores 1; commit writes synchronously.
        sp.edit().putInt(SettingsFragment.COUNT_USAGE, sp.getInt(SettingsFragment.COUNT_USAGE, 0) + 1).commit();
        // When no theme or colour is stored, the defaults come from string resources.
        setMyTheme(sp.getString(SettingsFragment.MY_THEME, getString(R.string.default_theme)),
                sp.getString(SettingsFragment.THEME_COLOR, getString(R.string.default_color)));
        setMenuBorder(sp.getBoolean(SettingsFragment.MENU_BORDER, true));

        final ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new PagerAdapter(getSupportFragmentManager(), NUMBER_OF_TABS));

        // Labels in the order of PagerAdapter and of the startup page dialog.
        int[] tabIds = {R.id.tab_songs, R.id.tab_playlists, R.id.tab_artists, R.id.tab_albums, R.id.tab_genres, R.id.tab_settings};
        tabs = new TextView[tabIds.length];
        for (int i = 0; i < tabIds.length; i++) {
            // A final copy of the loop index, so each listener keeps its own page number.
            final int page = i;
            tabs[i] = (TextView) findViewById(tabIds[i]);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(page);
                }
            });
        }
        // Swipes and tab clicks both end here, so the highlight follows either way of changing
        // page.
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markTab(position);
            }
        });

        // A list opened for an album, artist, genre or playlist is shown on the songs page.
        Intent intent = getIntent();
        int page;
        // Any of the four list extras forces page 0 and ignores the stored start page.
        if (intent.hasExtra(MusicPlayerFragment.ALBUM_NAME) || intent.hasExtra(MusicPlayerFragment.ARTIST)
                || intent.hasExtra(MusicPlayerFragment.GENRE_ID) || intent.hasExtra(MusicPlayerFragment.PLAYLIST_ID))
            page = 0;
        else
            page = sp.getInt(SettingsFragment.PAGE_INDEX, 0);
        pager.setCurrentItem(page);
        // setCurrentItem on the page that is already current does not call onPageSelected, so the
        // first highlight is set here from the pager's own index.
        markTab(pager.getCurrentItem());
    }

    private void markTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            // Only the matching tab gets the translucent white (alpha 0x55); a position outside
            // 0..5 clears every tab.
            tabs[i].setBackgroundColor(i == position ? 0x55FFFFFF : Color.TRANSPARENT);
        }
    }

    /**
     * A custom theme is a colour string; any other theme is the drawable of the same name.
     */
    public void setMyTheme(String theme, String color) {
        // Matched case-insensitively; the colour must be a string Color.parseColor accepts, such
        // as "#FF0000", or it throws IllegalArgumentException.
        if (theme.equalsIgnoreCase("custom")) {
            layout.setBackgroundColor(Color.parseColor(color));
        } else {
            // getIdentifier returns 0 when no drawable has that name, and getDrawable(0) then
            // throws Resources.NotFoundException.
            int id = getResources().getIdentifier(theme, "drawable", getPackageName());
            Drawable drawable = getResources().getDrawable(id);
            layout.setBackground(drawable);
        }
    }

    public void setMenuBorder(boolean hasBorder) {
        // GONE also removes the border's space from the layout.
        menuBorder.setVisibility(hasBorder ? View.VISIBLE : View.GONE);
    }

    public boolean isBackButtonPressed() {
        return backButtonPressed;
    }

    @Override
    public void onBackPressed() {
        // Set before super so the flag is already true while the activity finishes.
        backButtonPressed = true;
        super.onBackPressed();
    }
}
