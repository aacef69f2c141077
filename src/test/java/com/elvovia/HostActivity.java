package com.elvovia;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;

/** A plain test activity that hosts one of the com.elvovia fragments the app gives no tab or route. */
public class HostActivity extends AppCompatActivity {

    public static HostActivity host(Fragment fragment) {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }
}
