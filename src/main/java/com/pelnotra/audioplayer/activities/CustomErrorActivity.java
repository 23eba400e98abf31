/*
 * Shows an error report passed in by intent, sets the screen background from the saved theme
 * preference, and lets the user send the report by email. onCreate must look up the views before
 * calling setMyTheme, because that method sets the background on the layout field. The email
 * button sends whatever report text arrived in the intent.
 */
package com.pelnotra.audioplayer.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnotra.audioplayer.R;

public class CustomErrorActivity extends AppCompatActivity {
    private String errorMessage;
    private TextView txtErrorReport;
    private Button btnEmailReport;
    private RelativeLayout layout;

    /**
     * Intent extra key under which callers put the report text; if the extra is missing it reads
     * as null, and the report view shows empty text.
     */
    public static final String ERROR_REPORT = "com.pelnotra.audioplayer.error_report";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_error);

        errorMessage = getIntent().getStringExtra(ERROR_REPORT);

        txtErrorReport = (TextView) findViewById(R.id.txtErrorReport);
        btnEmailReport = (Button) findViewById(R.id.btnEmailReport);
        layout = (RelativeLayout) findViewById(R.id.main_layout);

        SharedPreferences sp = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        // The theme name defaults to "red" when none is stored; setMyTheme then looks the name up
        // as a drawable.
        String theme = sp.getString(SettingsFragment.MY_THEME, "red");
        setMyTheme(theme);

        txtErrorReport.setText(errorMessage);

        btnEmailReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String emailAddress = "bugreports@mail.example";
                String emailTitle = "Music Player Bugs";
                String emailText = errorMessage;
                String chooserTitle = "Music Player Bugs";

                // ACTION_SENDTO with a mailto URI goes to apps that handle mailto links, and the
                // chooser lets the user pick one each time.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + emailAddress));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailTitle);
                emailIntent.putExtra(Intent.EXTRA_TEXT, emailText);

                startActivity(Intent.createChooser(emailIntent, chooserTitle));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_custom_error, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here and nothing else is done.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void setMyTheme(String theme) {
        // The theme name must match a drawable resource name; with no match, getIdentifier returns
        // 0 and getDrawable throws Resources.NotFoundException.
        int imgResource = getResources().getIdentifier(theme, "drawable", getPackageName());
        Drawable myDrawable = getResources().getDrawable(imgResource);
        layout.setBackground(myDrawable);

    }
}
