package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Plain stand-in for the Google +1 button. The real one belongs to a sign-in/social
 * service that is not rebuilt here; this is an ordinary button labelled "+1" that does
 * no network work and only remembers the URL it was initialised with.
 */
public class PlusOneButton extends Button {

    private String url;

    public PlusOneButton(Context context) {
        super(context);
        setText("+1");
    }

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("+1");
    }

    /**
     * Request code ignored, unlike the real button.
     */
    public void initialize(String url, int activityRequestCode) {
        this.url = url;
    }
}
