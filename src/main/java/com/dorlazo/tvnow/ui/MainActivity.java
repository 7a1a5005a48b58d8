/*
 * The entry activity. It sets the toolbar as the action bar and, on a fresh start only, adds
 * HomeFragment under its TAG to the layout container.
 */
package com.dorlazo.tvnow.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.dorlazo.tvnow.R;

/**
 * The start: a toolbar as action bar over the fragment container, which opens on HomeFragment.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            // Adding the fragment again on recreation would stack a second HomeFragment over the
            // restored one.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_for_fragment, new HomeFragment(), HomeFragment.TAG)
                    .commit();
        }
    }
}
