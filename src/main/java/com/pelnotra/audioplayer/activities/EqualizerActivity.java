/*
 * Lets the user adjust a global equalizer and bass boost on audio session 0, and keeps each
 * setting in shared preferences. onCreate first reads the saved theme, enable flag and slider
 * positions. It then binds the checkbox and seekbars to this activity as listener, creates both
 * effects, restores the saved positions and calls updateUI. The seekbar and checkbox callbacks
 * push each change into its effect and commit it to the preferences at once. Band sliders use a 0
 * to 100 progress scale mapped onto the equalizer's own band level range.
 */
package com.pelnotra.audioplayer.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelnotra.audioplayer.R;

/**
 * Acts as listener for its own checkbox and seekbars, so each callback tells the views apart by
 * comparing the view reference with these fields.
 */
public class EqualizerActivity extends Activity implements SeekBar.OnSeekBarChangeListener,
		CompoundButton.OnCheckedChangeListener {

	private TextView txtBass = null;
	private SeekBar sbBassBoost = null;
	private CheckBox eqEnabled = null;
	private Equalizer equalizer = null;
	private BassBoost bassBoost = null;
	private int minLevel = 0;
	private int maxLevel = 100;
	/**
	 * Number of band sliders in the layout; only indices below both this and numBands are bound,
	 * and the rest are hidden.
	 */
	static final int MAX_SLIDERS = 8;
	private SeekBar[] sliders = new SeekBar[MAX_SLIDERS];
	private int numBands = 0;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private LinearLayout layout;
	/**
	 * Saved progress values from the preferences: bass boost defaults to 0 and each band to 50,
	 * the middle of the 0 to 100 scale.
	 */
	private int bassBoostPos, band1Pos, band2Pos,band3Pos, band4Pos, band5Pos, band6Pos, band7Pos, band8Pos ;
	private boolean isEqualizer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_equalizer);
		layout = (LinearLayout)findViewById(R.id.main_layout);
		// One editor is kept for the activity's life and reused by every callback, each of which
		// commits right after its put.
		sp=getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
		editor = sp.edit();
		String theme = sp.getString(SettingsFragment.MY_THEME, getResources().getString(R.string.default_theme));
		String themeColor = sp.getString(SettingsFragment.THEME_COLOR, getResources().getString(R.string.default_color));
		setMyTheme(theme,themeColor);
		isEqualizer = sp.getBoolean(SettingsFragment.IS_EQUALIZER, false);


		bassBoostPos = sp.getInt(SettingsFragment.BASS_BOOST,0);
		band1Pos = sp.getInt(SettingsFragment.BAND1,50);
		band2Pos = sp.getInt(SettingsFragment.BAND2,50);
		band3Pos = sp.getInt(SettingsFragment.BAND3,50);
		band4Pos = sp.getInt(SettingsFragment.BAND4,50);
		band5Pos = sp.getInt(SettingsFragment.BAND5,50);
		band6Pos = sp.getInt(SettingsFragment.BAND6,50);
		band7Pos = sp.getInt(SettingsFragment.BAND7,50);
		band8Pos = sp.getInt(SettingsFragment.BAND8,50);

		eqEnabled = (CheckBox) findViewById(R.id.enabled);
		// kick off listener
		eqEnabled.setOnCheckedChangeListener(this);
		sbBassBoost = (SeekBar) findViewById(R.id.bass_boost);
		sbBassBoost.setOnSeekBarChangeListener(this);
		txtBass = (TextView) findViewById(R.id.txtBass);
		// Read the interface elements into the array of sliders
		sliders[0] = (SeekBar) findViewById(R.id.slider_1);
		sliders[1] = (SeekBar) findViewById(R.id.slider_2);
		sliders[2] = (SeekBar) findViewById(R.id.slider_3);
		sliders[3] = (SeekBar) findViewById(R.id.slider_4);
		sliders[4] = (SeekBar) findViewById(R.id.slider_5);
		sliders[5] = (SeekBar) findViewById(R.id.slider_6);
		sliders[6] = (SeekBar) findViewById(R.id.slider_7);
		sliders[7] = (SeekBar) findViewById(R.id.slider_8);

		// Construct an Equalizer on the global output mix (audio session 0)
		equalizer = new Equalizer(0, 0);

		// Verify that an equalizer was actually created    
		if (equalizer != null) {
			equalizer.setEnabled(isEqualizer);
			numBands = equalizer.getNumberOfBands();
			short[] range = equalizer.getBandLevelRange();
			minLevel = range[0];
			maxLevel = range[1];

			// Bind the sliders to the Equalizer bands and restore their saved positions
			for (int i = 0; i < numBands && i < MAX_SLIDERS; i++) {
				// The listener is attached before setProgress, so a restored position that changes
				// the value flows through onProgressChanged into the band level and back into the
				// preferences.
				sliders[i].setOnSeekBarChangeListener(this);
				// Slider index i takes the saved position of band i+1; for example, i = 2 restores
				// band3Pos.
				if(i == 0)
					sliders[i].setProgress(band1Pos);
				else if(i == 1)
					sliders[i].setProgress(band2Pos);
				else if(i == 2)
					sliders[i].setProgress(band3Pos);
				else if(i == 3)
					sliders[i].setProgress(band4Pos);
				else if(i == 4)
					sliders[i].setProgress(band5Pos);
				else if(i == 5)
					sliders[i].setProgress(band6Pos);
				else if(i == 6)
					sliders[i].setProgress(band7Pos);
				else if(i == 7)
					sliders[i].setProgress(band8Pos);
			}
		}

		// Hide any leftover sliders
		for (int i = numBands; i < MAX_SLIDERS; i++) {
			// With numBands 5, sliders 5 to 7 are hidden; with 8 or more bands this loop does
			// nothing.
			sliders[i].setVisibility(View.GONE);
		}

		// Construct a BassBoost element on the global output mix (audio session 0)
		bassBoost = new BassBoost(0, 0);

		if (bassBoost != null) {
			// This runs after bassBoost is built, because setProgress can fire onProgressChanged,
			// which calls into bassBoost.
			sbBassBoost.setProgress(bassBoostPos);
		} else {
			// BassBoost element not supported, hide the seekbar
			sbBassBoost.setVisibility(View.GONE);
			txtBass.setVisibility(View.GONE);
		}

		Log.d("equalizer:",isEqualizer +":" + bassBoostPos +":"+ band1Pos +":"+ band2Pos +":"+ band3Pos +":"+ band4Pos +":"+ band5Pos +":"+ band6Pos +":"+ band7Pos);
		// Set all the views to match the current state
		updateUI();
	}
	
	
	/**
	 * A theme named custom, in any case, paints the layout with a plain color, so the color string
	 * must be a format Color.parseColor accepts. Any other name is looked up as a drawable
	 * resource of that name in this package.
	 */
	public void setMyTheme(String theme, String color) {
		Log.d("color", "no:"+color.getClass().getName()+":"+color+":");
		if(theme.equalsIgnoreCase("custom")){
			layout.setBackgroundColor(Color.parseColor(color));
		}else{
			int id = getResources().getIdentifier(theme, "drawable",getPackageName());
			Drawable drawable = getResources().getDrawable(id);
			layout.setBackground(drawable);
		}
	}


	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Band progress i is mapped linearly onto the band level range. With a range of -1500 to 1500,
	 * progress 50 gives -1500 + 3000*50/100 = 0, and progress 100 gives 1500. The slider is found
	 * by reference among the first numBands sliders, and its index becomes the band number.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
		// Handle seekbar updates
		// Bass Boost interface element
		if (seekBar == sbBassBoost) {
			// Progress 0 switches the bass boost off; any positive value switches it on, and the
			// progress is used as its strength.
			if (i <= 0)
				bassBoost.setEnabled(false);
			else
				bassBoost.setEnabled(true);
			bassBoost.setStrength((short) i);
			this.editor.putInt(SettingsFragment.BASS_BOOST, sbBassBoost.getProgress());
			this.editor.commit();

		} else {
			// Equalizer Interface Elements
			if (equalizer == null)
				return;

			// Get the new band level (millibels) from the progress
			int level = minLevel + ((maxLevel - minLevel) * i) / 100;

			// Find the band belonging to this slider
			for (int ndx = 0; ndx < numBands; ndx++) {
				if (sliders[ndx] == seekBar) {
					// Set the new level for this band
					equalizer.setBandLevel((short) ndx, (short) level);

					// Persist the slider position for this band
					if(ndx == 0){
						// Each band index writes its own key, from BAND1 for index 0 up to BAND8
						// for index 7, then returns without scanning further sliders.
						this.editor.putInt(SettingsFragment.BAND1, sliders[ndx].getProgress());
						this.editor.commit();
						return;
					}
					else if(ndx == 1){
						this.editor.putInt(SettingsFragment.BAND2, sliders[ndx].getProgress());
						this.editor.commit();
						return;
					}
					else if(ndx == 2){
						this.editor.putInt(SettingsFragment.BAND3, sliders[ndx].getProgress());
						this.editor.commit();
						return;
					}
					else if(ndx == 3){
						this.editor.putInt(SettingsFragment.BAND4, sliders[ndx].getProgress());
						this.editor.commit();
						return;
					}
					else if(ndx == 4){
						this.editor.putInt(SettingsFragment.BAND5, sliders[ndx].getProgress());
						this.editor.commit();
						return;
					}
					else if(ndx == 5){
						this.editor.putInt(SettingsFragment.BAND6, sliders[ndx].getProgress());
						this.editor.commit();
						return;
					}
					else if(ndx == 6){
						this.editor.putInt(SettingsFragment.BAND7, sliders[ndx].getProgress());
						this.editor.commit();
						return;
					}
					else if(ndx == 7){
						this.editor.putInt(SettingsFragment.BAND8, sliders[ndx].getProgress());
						this.editor.commit();
					}
					return;
				}				
			}
		}
	}

	/**
	 * Reads each band's level back from the equalizer and turns it into a slider position; with no
	 * equalizer, level 0 gives the middle position.
	 */
	public void updateSliders() {
		// Update all band sliders
		for (int ndx = 0; ndx < numBands && ndx < MAX_SLIDERS; ndx++) {
			int level;
			if (equalizer != null) {
				// Get the current level from the equalizer engine
				level = equalizer.getBandLevel((short) ndx);
			} else
				level = 0;
			// Set the slider based on current equalizer level

			int pos = ( (level*100) / (maxLevel-minLevel) ) + 50;
			// pos is level*100/(max-min) + 50, which reverses the mapping in onProgressChanged
			// when the range is centred on 0. With -1500 to 1500, level 750 gives 750*100/3000 +
			// 50 = 75.
			sliders[ndx].setProgress(pos); 
		}
	}

	/**
	 * Shows the rounded bass boost strength on its bar, or 0 when there is no bass boost.
	 */
	public void updateBassBoost() {
		if (bassBoost != null)
			sbBassBoost.setProgress(bassBoost.getRoundedStrength());
		else
			sbBassBoost.setProgress(0); 
	}

	// listen for checkbox state change
	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		if (view == eqEnabled) {
			// The checkbox state both enables the equalizer and is stored, so onCreate can restore
			// it next time.
			equalizer.setEnabled(isChecked);
			this.editor.putBoolean(SettingsFragment.IS_EQUALIZER, isChecked);
			this.editor.commit();
		}
	}

	/**
	 * Called at the end of onCreate, after both effects exist and the saved positions are
	 * restored.
	 */
	public void updateUI() {
		updateSliders();
		updateBassBoost();

		// onCheckedChanged() will be fired if the state changes
		eqEnabled.setChecked(equalizer.getEnabled());
	}

}
