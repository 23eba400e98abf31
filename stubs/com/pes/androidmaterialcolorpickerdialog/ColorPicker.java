package com.pes.androidmaterialcolorpickerdialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.pes.androidmaterialcolorpickerdialog.R;

/**
 * Stand-in for the material colour picker dialog library
 * (com.pes.androidmaterialcolorpickerdialog), written for this project because the
 * library itself cannot be had here. It offers only what the app uses: a dialog with
 * a colour preview, three red/green/blue sliders and an OK button whose click
 * listener the caller sets itself after show().
 */
public class ColorPicker extends Dialog {

    private int red;
    private int green;
    private int blue;
    private View colorView;

    public ColorPicker(Activity activity, int red, int green, int blue) {
        super(activity);
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.color_picker);

        colorView = findViewById(R.id.colorView);
        SeekBar redSeekBar = (SeekBar) findViewById(R.id.redSeekBar);
        SeekBar greenSeekBar = (SeekBar) findViewById(R.id.greenSeekBar);
        SeekBar blueSeekBar = (SeekBar) findViewById(R.id.blueSeekBar);

        redSeekBar.setProgress(red);
        greenSeekBar.setProgress(green);
        blueSeekBar.setProgress(blue);
        updatePreview();

        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int id = seekBar.getId();
                if (id == R.id.redSeekBar) {
                    red = progress;
                } else if (id == R.id.greenSeekBar) {
                    green = progress;
                } else if (id == R.id.blueSeekBar) {
                    blue = progress;
                }
                updatePreview();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        redSeekBar.setOnSeekBarChangeListener(listener);
        greenSeekBar.setOnSeekBarChangeListener(listener);
        blueSeekBar.setOnSeekBarChangeListener(listener);
    }

    private void updatePreview() {
        if (colorView != null) {
            colorView.setBackgroundColor(getColor());
        }
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }

    public int getColor() {
        return Color.rgb(red, green, blue);
    }
}
