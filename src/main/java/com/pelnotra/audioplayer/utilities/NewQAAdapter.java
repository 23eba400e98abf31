package com.pelnotra.audioplayer.utilities;

import android.content.Context;

/**
 * Quick action adapter of the songs page; the page only creates it.
 */
public class NewQAAdapter {

    private Context mContext;

    public NewQAAdapter(Context context) {
        mContext = context;
    }
}
