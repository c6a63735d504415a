/*
 * Shows the rainfall data screen with a toolbar acting as the action bar. The toolbar's navigation
 * button goes back. Each time the options menu is prepared, it builds a showcase hint anchored on
 * the toolbar's add menu item.
 */
package com.obnetec.app.activity.insights;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import com.obnetec.R;
import com.obnetec.ui.widget.ShowcaseViewBuilder;

public class RainfallDataActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.rainfall_data_page);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Without a toolbar in the layout, the action bar setup is skipped, so there is no title
        // and no up navigation.
        if(toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                // Routes the up arrow to onBackPressed, so it behaves like the system back button
                // rather than navigating to a parent activity.
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });

                actionBar.setTitle(R.string.rainfall_data__page_title);
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        final boolean result = super.onPrepareOptionsMenu(menu);

        // The toolbar is looked up again here instead of being kept from onCreate, so a missing
        // toolbar simply skips the showcase.
        final Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        if(toolbar != null) {
            new ShowcaseViewBuilder()
                    .basicBuild(this, toolbar, R.id.rainfall_data_menu_add, 103)
                    .setContentTitle(getString(R.string.rainfall__showcase__new__title))
                    .setContentText(getString(R.string.rainfall__showcase__new__description))
                    .build();
        }

        return result;
    }

}
