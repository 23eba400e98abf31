package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for the appcompat-v7 library's AppCompatActivity, which no reachable registry serves.
 * The app only needs its FragmentActivity behaviour; the action bar is the platform theme's.
 */
public class AppCompatActivity extends FragmentActivity {
}
