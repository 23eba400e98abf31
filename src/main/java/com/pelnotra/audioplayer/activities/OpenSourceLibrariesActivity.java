/*
 * Shows the open source libraries screen by inflating its layout, and holds no state.
 */
package com.pelnotra.audioplayer.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.pelnotra.audioplayer.R;

public class OpenSourceLibrariesActivity extends ActionBarActivity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_source_libraries);
	}

}
