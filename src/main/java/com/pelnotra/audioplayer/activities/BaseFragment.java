package com.pelnotra.audioplayer.activities;

import android.support.v4.app.Fragment;

/**
 * Common superclass of the six tab pages of MusicPlayerActivity.
 */
public class BaseFragment extends Fragment {
}
