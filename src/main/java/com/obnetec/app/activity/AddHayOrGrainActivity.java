/*
 * Hosts the add-hay-or-grain form in a fragment under a toolbar. onCreate reuses a fragment the
 * system restored, or creates one with the crop type from the intent. The menu's save item calls
 * the fragment's save. Success shows a toast and finishes with RESULT_OK; failure shows a toast
 * and keeps the page open.
 */
package com.obnetec.app.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.obnetec.R;
import com.obnetec.app.ui.fragment.AddHayOrGrainFragment;
import com.obnetec.app.util.UIUtil;

/**
 * Adds one hay shed or grain silo. The crop type given as ARG_CROP_TYPE is preset on the form; a
 * successful save ends the page with RESULT_OK.
 */
public class AddHayOrGrainActivity extends AppCompatActivity {

    private AddHayOrGrainFragment addHayOrGrainFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_hay_or_grain_page);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar is optional in the layout; without it the page has no up arrow.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The up arrow acts the same as the back button.
                    onBackPressed();
                }
            });
        }

        // After a configuration change the fragment manager restores the fragment, so it is looked
        // up first to avoid adding a second copy.
        addHayOrGrainFragment = (AddHayOrGrainFragment) getSupportFragmentManager().findFragmentById(R.id.item_details);
        if (addHayOrGrainFragment == null) {
            addHayOrGrainFragment = new AddHayOrGrainFragment();
            Bundle args = new Bundle();
            // The crop type is forwarded unchanged and is null if the caller did not supply it.
            args.putString(AddHayOrGrainFragment.ARG_CROP_TYPE, getIntent().getStringExtra(AddHayOrGrainFragment.ARG_CROP_TYPE));
            args.putBoolean("NO_TOP_MARGIN", true);
            addHayOrGrainFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.item_details, addHayOrGrainFragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        UIUtil.populateActionBarMenu(this, menu, true, false, false, false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The save item is found by its title text, not by an id, so the menu must use the same
        // string.
        if (item.getTitle() != null && item.getTitle().equals(getString(R.string.action_save))) {
            if (addHayOrGrainFragment.save()) {
                Toast.makeText(this, getString(R.string.action_saved), Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
                finish();
            } else {
                Toast.makeText(this, getString(R.string.action_save_failed), Toast.LENGTH_SHORT).show();
            }
            // Returning true marks the save item as handled.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
