/*
 * Settings screen for the audio player. It loads saved values from one private preference file
 * into its controls, then attaches listeners that write each change back to that file. Theme and
 * menu-border changes are also pushed straight to the hosting MusicPlayerActivity. Sorting and
 * startup page are chosen in small dialogs. Equalizer and library credits open in separate
 * activities, and share, page-link and rate buttons launch outside apps. The key constants are the
 * names under which these values are stored, so other screens read the same entries.
 */
package com.pelnotra.audioplayer.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Toast;

import com.google.android.gms.plus.PlusOneButton;
import com.pelnotra.audioplayer.R;
import com.pes.androidmaterialcolorpickerdialog.ColorPicker;

/**
 * Fragment whose whole setup happens in onCreateView; onResume only refreshes the +1 button, so it
 * depends on the view having been built first.
 */
public class SettingsFragment extends BaseFragment {
	
	/**
	 * Shows the duration filter in seconds, while the preference holds milliseconds.
	 */
	private EditText txtDuration;
	private RadioGroup rdpThemes, rdpMenuBorder, rdpShowAlbumArt, rdpSearchButton;
	private RadioButton rdoCustom, rdoRed, rdoOrange, rdoPurple, rdoBlue, rdoGreen, rdoDark, rdoFall, rdoTech, rdoBorderNo, rdoBorderYes, rdoAlbumArtYes, rdoAlbumArtNo, rdoSearchYes, rdoSearchNo;
	private Button btnEqualizer;
	private Button btnSorting, btnStartup;
	private Button btnOpenSourceLibraries;
	private ImageButton btnShare, btnFbLike, btnGplus, btnRate;
	/**
	 * Colour picker dialog for the custom theme; it is kept in a field so the OK handler can read
	 * the chosen colour after the dialog was created in the theme listener.
	 */
	private ColorPicker cp;

    /**
     * Assigned in onCreateView and initialized again in every onResume.
     */
    private PlusOneButton mPlusOneButton;
    /**
     * Request code passed to the +1 button when it is initialized.
     */
    private static final int PLUS_ONE_REQUEST_CODE = 0;

    /**
     * Preference keys; the exact strings are what is stored on the device, so renaming any value
     * makes previously saved settings unreadable under the new key.
     */
    public static final String DURATION_FILTER = "com.pelnotra.audioplayer.duration_filter";
    public static final String SORTING_OPTION = "com.pelnotra.mediaplayer.sorting_option";
    public static final String SORTING_ORDER = "com.pelnotra.mediaplayer.sorting_order";
    public static final String PAGE_INDEX = "com.pelnotra.mediaplayer.page_index";
    public static final String IS_EQUALIZER = "com.pelnotra.audioplayer.is_equalizer";
    public static final String IS_SHUFFLE = "com.pelnotra.audioplayer.is_shuffle";
    public static final String BASS_BOOST = "com.pelnotra.audioplayer.bass_boost";
    public static final String BAND1 = "com.pelnotra.audioplayer.band1";
    public static final String BAND2 = "com.pelnotra.audioplayer.band2";
    public static final String BAND3 = "com.pelnotra.audioplayer.band3";
    public static final String BAND4 = "com.pelnotra.audioplayer.band4";
    public static final String BAND5 = "com.pelnotra.audioplayer.band5";
    public static final String BAND6 = "com.pelnotra.audioplayer.band6";
    public static final String BAND7 = "com.pelnotra.audioplayer.band7";
    public static final String BAND8 = "com.pelnotra.audioplayer.band8";
    public static final String MY_THEME = "com.pelnotra.audioplayer.my_theme";
    public static final String THEME_COLOR = "com.pelnotra.audioplayer.theme_color";
    public static final String MENU_BORDER = "com.pelnotra.audioplayer.menu_border";
    public static final String SHOW_ALBUM_ART = "com.pelnotra.mediaplayer.album_art";
    public static final String COUNT_USAGE = "com.pelnotra.audioplayer.count_usage";
    public static final String SEARCH_BUTTON = "com.pelnotra.audioplayer.search_button";

	/**
	 * Empty public constructor, which the platform needs to re-create the fragment on its own.
	 */
	public SettingsFragment() {
	}
	
    /**
     * Inflates the layout, binds the controls, copies stored values into them, then attaches
     * listeners. The host activity must be a MusicPlayerActivity, because the theme and border
     * listeners cast getActivity() to it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        View v = inflater.inflate(R.layout.fragment_settings, container, false);
        
        txtDuration = (EditText)v.findViewById(R.id.txt_duration);
        
        btnEqualizer = (Button)v.findViewById(R.id.btnEqualizer);
        
        rdpThemes = (RadioGroup)v.findViewById(R.id.rdo_themes);
        rdoRed = (RadioButton)v.findViewById(R.id.theme_red);
        rdoPurple = (RadioButton)v.findViewById(R.id.theme_purple);
        rdoOrange = (RadioButton)v.findViewById(R.id.theme_orange);
        rdoBlue = (RadioButton)v.findViewById(R.id.theme_blue);
        rdoGreen = (RadioButton)v.findViewById(R.id.theme_green);
        rdoDark = (RadioButton)v.findViewById(R.id.theme_dark);
        rdoFall = (RadioButton)v.findViewById(R.id.theme_fall);
        rdoTech = (RadioButton)v.findViewById(R.id.theme_tech);
        rdoCustom = (RadioButton)v.findViewById(R.id.theme_custom);
        
        rdpMenuBorder = (RadioGroup)v.findViewById(R.id.rdo_border);
        rdoBorderNo = (RadioButton)v.findViewById(R.id.border_no);
        rdoBorderYes = (RadioButton)v.findViewById(R.id.border_yes);
        
        rdpShowAlbumArt = (RadioGroup)v.findViewById(R.id.rdo_show_album_art);
        rdoAlbumArtYes = (RadioButton)v.findViewById(R.id.show_album_art_yes);
        rdoAlbumArtNo = (RadioButton)v.findViewById(R.id.show_album_art_no);
        
        rdpSearchButton = (RadioGroup)v.findViewById(R.id.rdo_search);
        rdoSearchNo = (RadioButton)v.findViewById(R.id.search_no);
        rdoSearchYes = (RadioButton)v.findViewById(R.id.search_yes);
        
        btnSorting = (Button)v.findViewById(R.id.btnSorting);
        btnStartup = (Button)v.findViewById(R.id.btnStartup);

        // Single preference handle captured by the theme, sorting and startup handlers; the other
        // listeners fetch the same file again by the same key.
        final SharedPreferences sp = getActivity().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        // Defaults when nothing is stored: 15000 ms duration, the resource default theme, and
        // border, search button and album art all on.
        long durationFilter = sp.getLong(DURATION_FILTER, 15000L);
        String theme = sp.getString(MY_THEME, getResources().getString(R.string.default_theme));
        Boolean hasBorder = sp.getBoolean(MENU_BORDER, true);
        Boolean showSearch = sp.getBoolean(SEARCH_BUTTON, true);
        Boolean showAlbumArt = sp.getBoolean(SHOW_ALBUM_ART, true);

        // Restores the theme choice; a stored name that matches none of these checks the tech
        // button on screen but leaves the stored value unchanged.
        if (theme.equals("red"))
            rdoRed.setChecked(true);
        else if (theme.equals("blue"))
            rdoBlue.setChecked(true);
        else if (theme.equals("orange"))
            rdoOrange.setChecked(true);
        else if (theme.equals("dark"))
            rdoDark.setChecked(true);
        else if (theme.equals("green"))
            rdoGreen.setChecked(true);
        else if (theme.equals("fall"))
            rdoFall.setChecked(true);
        else if (theme.equals("tech"))
            rdoTech.setChecked(true);
        else if (theme.equals("purple"))
            rdoPurple.setChecked(true);
        else if (theme.equals("custom"))
            rdoCustom.setChecked(true);
        else
            rdoTech.setChecked(true);
        
        // Listeners are attached only after the saved selections are checked, so restoring state
        // does not fire them and does not rewrite preferences or re-theme the activity.
        rdpThemes.setOnCheckedChangeListener(new OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // Maps the checked button id to the theme name stored under MY_THEME; an unknown
                // id falls back to red.
                String theme = "red";
                if (checkedId == R.id.theme_red)
                    theme = "red";
                else if (checkedId == R.id.theme_orange)
                    theme = "orange";
                else if (checkedId == R.id.theme_purple)
                    theme = "purple";
                else if (checkedId == R.id.theme_blue)
                    theme = "blue";
                else if (checkedId == R.id.theme_dark)
                    theme = "dark";
                else if (checkedId == R.id.theme_fall)
                    theme = "fall";
                else if (checkedId == R.id.theme_tech)
                    theme = "tech";
                else if (checkedId == R.id.theme_green)
                    theme = "green";
                else if (checkedId == R.id.theme_custom)
                {
                	// For the custom theme, MY_THEME is written as custom right away by the code
                	// after this branch, while THEME_COLOR is written only when the picker's OK
                	// button is pressed.
                	theme = "custom";

                    // Stored colour is a hex string with a leading hash; it falls back to the
                    // default colour resource.
                    String rgb = sp.getString(THEME_COLOR, getResources().getString(R.string.default_color));
                    rgb = rgb.replace("#", "");

                	// Parsed as a long so eight-digit values with alpha do not overflow, then
                	// narrowed to int. For example, "3F51B5" gives 0x3F51B5, so r = 63, g = 81, b
                	// = 181; with an alpha prefix "FF3F51B5" the shifts and masks still yield the
                	// same three values.
                	int color = (int)Long.parseLong(rgb, 16);
                    int r = (color >> 16) & 0xFF;
                    int g = (color >> 8) & 0xFF;
                    int b = (color >> 0) & 0xFF;
                    // Picker opens preset to the currently stored colour.
                    cp = new ColorPicker(getActivity(), r, g, b);

                    // The picker is shown before its OK button is looked up, because that button
                    // belongs to the dialog's own layout.
                    cp.show();

                    /* On Click listener for the dialog, when the user select the color */
                    Button okColor = (Button)cp.findViewById(R.id.okColorButton);
                    // Copy of the theme name in a final local so the inner click handler can use
                    // it.
                    final String s = theme;
                    okColor.setOnClickListener(new OnClickListener()
                    {              
                        @Override
                        public void onClick(View v)
                        {
                            int selectedColorR = cp.getRed();
                            int selectedColorG = cp.getGreen();
                            int selectedColorB = cp.getBlue();

                            int selectedColorRGB = cp.getColor();

                            // Masking drops the alpha byte and %06X pads to six uppercase hex
                            // digits, e.g. 0xFF00A0FF becomes "#00A0FF", the same form that is
                            // parsed when the picker opens.
                            String hexColor = String.format("#%06X", (0xFFFFFF & selectedColorRGB));
                            Log.d("color", selectedColorRGB + "," + hexColor);
                            Log.d("color", "rgb: " + selectedColorR + "," + selectedColorG + "," + selectedColorB);
                            
                            // The dialog is closed first, then the theme and colour are saved
                            // together and applied to the activity.
                            cp.dismiss();

                        	SharedPreferences.Editor editor = sp.edit();
                            editor.putString(MY_THEME, s);
                            editor.putString(THEME_COLOR, hexColor);
                            editor.commit();
                            
                            ((MusicPlayerActivity)getActivity()).setMyTheme(s, hexColor);
                        }
                    });
                }
                else
                    theme = "red";
 
                // Preset themes are applied immediately with the default colour; the custom theme
                // is applied only from the picker's OK handler.
                if (!theme.equalsIgnoreCase("custom"))
                    ((MusicPlayerActivity)getActivity()).setMyTheme(theme, getResources().getString(R.string.default_color));
                
                // Runs for every choice, including custom, so the theme name is saved even if the
                // picker is dismissed without OK.
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(MY_THEME, theme);
                editor.commit();
            }               
        });
        
        // Border setting restored before its listener exists, for the same reason as the theme
        // group.
        if (hasBorder)
        	rdoBorderYes.setChecked(true);
        else
        	rdoBorderNo.setChecked(true);

        // Applies the border to the activity at once, then saves it.
        rdpMenuBorder.setOnCheckedChangeListener(new OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
            	// Any id other than the two border buttons saves false.
            	Boolean hasBorder = false;
                if (checkedId == R.id.border_no)
                    hasBorder = false;
                else if (checkedId == R.id.border_yes)
                	hasBorder = true;
 
                ((MusicPlayerActivity)getActivity()).setMenuBorder(hasBorder);

                // Same preference file as the outer handle, fetched again inside the listener.
                SharedPreferences sp = getActivity().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean(MENU_BORDER, hasBorder);
                editor.commit();
            }               
        });
        
        // Album-art setting restored before its listener is attached.
        if (showAlbumArt)
        	rdoAlbumArtYes.setChecked(true);
        else
        	rdoAlbumArtNo.setChecked(true);
        
        // Only saves the flag; nothing is applied to the activity from here.
        rdpShowAlbumArt.setOnCheckedChangeListener(new OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
            	// Defaults to true, so an unexpected id saves true, unlike the border and search
            	// listeners, which default to false.
            	Boolean showAlbumArt = true;
                if (checkedId == R.id.show_album_art_no)
                    showAlbumArt = false;
                else if (checkedId == R.id.show_album_art_yes)
                	showAlbumArt = true;
 
                SharedPreferences sp = getActivity().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean(SHOW_ALBUM_ART, showAlbumArt);
                editor.commit();
            }               
        });

        // Search-button setting restored before its listener is attached.
        if (showSearch)
        	rdoSearchYes.setChecked(true);
        else
        	rdoSearchNo.setChecked(true);

        rdpSearchButton.setOnCheckedChangeListener(new OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // Only saves the flag; an unexpected id saves false.
                Boolean showSearch = false;
                if (checkedId == R.id.search_no)
                	showSearch = false;
                else if (checkedId == R.id.search_yes)
                	showSearch = true;
 
                SharedPreferences sp = getActivity().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean(SEARCH_BUTTON, showSearch);
                editor.commit();
            }               
        });

        // Milliseconds to whole seconds by integer division, so 15000 shows as 15 and 15500 would
        // also show as 15.
        txtDuration.setText(String.valueOf(durationFilter/1000));
        // Only onTextChanged does work; the other two callbacks are required by TextWatcher.
        txtDuration.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable s)
            {
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            	// Empty text is skipped, so clearing the field keeps the last saved value.
            	if (!(s.toString().isEmpty()))
            	{            	
            		SharedPreferences sp = getActivity().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
            		SharedPreferences.Editor editor = sp.edit();
                    // Saved on every edit, in milliseconds: typing "30" first stores 3000 after
                    // "3", then 30000 after "30".
                    editor.putLong(DURATION_FILTER, Long.parseLong(s.toString())*1000);
                    editor.commit();
            	}
            }
        });
        
        // Opens a dialog preset to the saved sorting field and order; only OK saves, while Cancel
        // or dismissing leaves the stored values untouched.
        btnSorting.setOnClickListener(new OnClickListener()
        {       
            @Override
            public void onClick(View v)
            {
                // A new dialog is built on each click, so its buttons always reflect the current
                // stored values.
                final Dialog dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.dialog_select_sorting_options);
                dialog.setTitle("Select sorting option");            
                dialog.setCancelable(true);
                
                final RadioButton rdoTitle = (RadioButton) dialog.findViewById(R.id.sorting_title);
                final RadioButton rdoArtist = (RadioButton) dialog.findViewById(R.id.sorting_artist);
                final RadioButton rdoAlbum = (RadioButton) dialog.findViewById(R.id.sorting_album);
                final RadioButton rdoDuration = (RadioButton) dialog.findViewById(R.id.sorting_duration);
                final RadioButton rdoDateAdded = (RadioButton) dialog.findViewById(R.id.sorting_added_date);
                final RadioButton rdoYear = (RadioButton) dialog.findViewById(R.id.sorting_year);
                final CheckBox chkSortingOrder = (CheckBox) dialog.findViewById(R.id.chkSortingOrder);
                
                // Field defaults to title and order to the resource default.
                String sortingOption = sp.getString(SORTING_OPTION, "title");
                String sortingOrder = sp.getString(SORTING_ORDER, getResources().getString(R.string.default_sorting_order));
                
                // Only DESC, ignoring case, checks the box; any other stored order leaves it
                // unchecked.
                if (sortingOrder.equalsIgnoreCase("DESC"))
                	chkSortingOrder.setChecked(true);
                
                // Unknown stored field names fall back to title.
                if (sortingOption.equalsIgnoreCase("title"))
                	rdoTitle.setChecked(true);
                else if (sortingOption.equalsIgnoreCase("artist"))
                	rdoArtist.setChecked(true);
                else if (sortingOption.equalsIgnoreCase("album"))
                	rdoAlbum.setChecked(true);
                else if (sortingOption.equalsIgnoreCase("duration"))
                	rdoDuration.setChecked(true);
                else if (sortingOption.equalsIgnoreCase("year"))
                	rdoYear.setChecked(true);
                else if (sortingOption.equalsIgnoreCase("date_added"))
                	rdoDateAdded.setChecked(true);
                else
                	rdoTitle.setChecked(true);
                
                // Reads the checked field and checkbox, saves both keys in one commit, then closes
                // the dialog.
                final Button btnOK = (Button) dialog.findViewById(R.id.btnOK);
                btnOK.setOnClickListener(new OnClickListener()
                {                
                    @Override
                    public void onClick(View v)
                    {
                        // These strings are the values stored under SORTING_OPTION; the read side
                        // compares them ignoring case.
                        String sortingOption = "title";
                        if (rdoTitle.isChecked())
                            sortingOption = "title";
                        else if (rdoArtist.isChecked() )
                            sortingOption = "artist";
                        else if (rdoAlbum.isChecked())
                            sortingOption = "album";
                        else if (rdoDuration.isChecked())
                            sortingOption = "duration";
                        else if (rdoDateAdded.isChecked())
                            sortingOption = "date_added";
                        else if (rdoYear.isChecked())
                            sortingOption = "year";
                        else 
                            sortingOption = "title";
                            
                            
                        // Checked box means DESC, unchecked means ASC.
                        String sortingOrder = "ASC";
                        if (chkSortingOrder.isChecked())
                            sortingOrder = "DESC";
                        else
                            sortingOrder = "ASC";
                        			
                        // Uses the outer preference handle captured from onCreateView.
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString(SORTING_OPTION, sortingOption);
                        editor.putString(SORTING_ORDER, sortingOrder);
                        editor.commit();   
				
                        dialog.dismiss();
                    }
                });     
                
                // Closes without saving anything.
                final Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
                btnCancel.setOnClickListener(new OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();                   
                    }               
                });
                
                dialog.show(); 
            }
        });
        
        // Same pattern as the sorting dialog, storing the startup page as an index under
        // PAGE_INDEX.
        btnStartup.setOnClickListener(new OnClickListener()
        {       
            @Override
            public void onClick(View v)
            {
                final Dialog dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.dialog_select_startup_page);
                dialog.setTitle("Select startup page");            
                dialog.setCancelable(true);
                
                final RadioButton rdoSongs = (RadioButton) dialog.findViewById(R.id.startup_songs);
                final RadioButton rdoPlaylists = (RadioButton) dialog.findViewById(R.id.startup_playlists);
                final RadioButton rdoArtists = (RadioButton) dialog.findViewById(R.id.startup_artists);
                final RadioButton rdoAlbums = (RadioButton) dialog.findViewById(R.id.startup_albums);
                final RadioButton rdoGenres = (RadioButton) dialog.findViewById(R.id.startup_genres);
                final RadioButton rdoSettings = (RadioButton) dialog.findViewById(R.id.startup_settings);
                
                // Index order: 0 songs, 1 playlists, 2 artists, 3 albums, 4 genres, 5 settings; 0
                // is the default.
                int pageIndex = sp.getInt(PAGE_INDEX, 0);
                
                // An index outside 0 to 5 is shown as songs.
                if ((pageIndex == 0 ))
                	rdoSongs.setChecked(true);
                else if (pageIndex == 1)
                	rdoPlaylists.setChecked(true);
                else if (pageIndex == 2)
                	rdoArtists.setChecked(true);
                else if (pageIndex == 3)
                	rdoAlbums.setChecked(true);
                else if (pageIndex == 4)
                	rdoGenres.setChecked(true);
                else if (pageIndex == 5)
                	rdoSettings.setChecked(true);
                else
                	rdoSongs.setChecked(true);
                
                final Button btnOK = (Button) dialog.findViewById(R.id.btnOK);
                btnOK.setOnClickListener(new OnClickListener()
                {                
                    @Override
                    public void onClick(View v)
                    {
                        // Reverses the mapping used when the dialog opened; if nothing is checked,
                        // 0 is saved.
                        int pageIndex = 0;
                        if (rdoSongs.isChecked())
                        	pageIndex = 0;
                        else if (rdoPlaylists.isChecked())
                        	pageIndex = 1;
                        else if (rdoArtists.isChecked())
                        	pageIndex = 2;
                        else if (rdoAlbums.isChecked())
                        	pageIndex = 3;
                        else if (rdoGenres.isChecked() )
                        	pageIndex = 4;
                        else if (rdoSettings.isChecked())
                        	pageIndex = 5;
                        else 
                        	pageIndex = 0;
                            			
                        // Saved only on OK, then the dialog closes.
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putInt(PAGE_INDEX, pageIndex);
                        editor.commit();   
				
                        dialog.dismiss();
                    }
                });     
                
                final Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
                btnCancel.setOnClickListener(new OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();                   
                    }               
                });
                
                dialog.show(); 
            }
        });
        
        // Opens the equalizer screen as a separate activity.
        btnEqualizer.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
				Intent intent = new Intent(getActivity(), EqualizerActivity.class);
				startActivity(intent);
			}
		});

        // Bound here rather than with the other controls, just before its listener is attached.
        btnOpenSourceLibraries = (Button)v.findViewById(R.id.btnOpenSourceLibraries);
        btnOpenSourceLibraries.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
				Intent intent = new Intent(getActivity(), OpenSourceLibrariesActivity.class);
				startActivity(intent);
			}
		});

        // Sends a plain-text share through the system chooser, so the user picks the target app.
        btnShare = (ImageButton)v.findViewById(R.id.btnShare);
        btnShare.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String pkgName = getActivity().getPackageName();
                // Store link is built from the running package name, so it matches whatever
                // package the app is installed under.
                String shareBody = "Hey, check out the free Music Player app on android. https://play.google.com/store/apps/details?id=" + pkgName;
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Best Music Player App on Android");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
		});
        
        // Opens a fixed web page in whatever app handles the view intent.
        btnFbLike = (ImageButton)v.findViewById(R.id.btnFbLike);
        btnFbLike.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {     
    			Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/samplepage"));  
                startActivity(intent);
            }
		});

        // Opens the store listing through the market scheme.
        btnRate = (ImageButton)v.findViewById(R.id.btnRate);
        btnRate.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {     
		        // If starting the activity throws, for example when no installed app handles the
		        // market scheme, a toast is shown instead of crashing.
		        try
		        {
		            String pkgName = getActivity().getPackageName();
		            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName)));
		        } 
		        catch (Exception e)
		        {
		            Toast.makeText(getActivity().getApplicationContext(), "An error has occurred, sorry for the inconveniences.", Toast.LENGTH_LONG).show();
		        }
            }
		});
        
        // the rate button is only shown after the app has been used 10 times
        int countUsage = sp.getInt(SettingsFragment.COUNT_USAGE, 0);
        
        // Kept in a field because the +1 button is initialized in onResume, not here.
        mPlusOneButton = (PlusOneButton) v.findViewById(R.id.plus_one_button);
        
        // The usage count is only read here and never changed; below 10 the rate button is removed
        // from the layout with GONE.
        if (countUsage >= 10)
        	btnRate.setVisibility(View.VISIBLE);
        else
        	btnRate.setVisibility(View.GONE);
        
        // Returns the fully wired view; no state outside the fields and preferences is kept.
        return v;
    }
    
    /**
     * Re-initializes the +1 button with the store link and request code each time the fragment
     * resumes.
     */
    @Override
    public void onResume() 
    {
        super.onResume();
        
        // Refresh the state of the +1 button each time the activity receives focus.
        String pkgName = getActivity().getPackageName();
        // Depends on mPlusOneButton being set, which onCreateView does before the first resume.
        mPlusOneButton.initialize("https://play.google.com/store/apps/details?id=" + pkgName, PLUS_ONE_REQUEST_CODE);
    }
}
