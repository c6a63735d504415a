/*
 * Lets the user pick a target paddock on a map and then hands the move to MergeMobActivity. The
 * source paddock comes from the launching intent. onCreate injects dependencies, binds views,
 * reads the TYPE and SOURCE_PADDOCK extras and shows the source paddock's title. It also starts a
 * PaddockPickerMapHandler, whose callback records the tapped paddock and point. The next menu item
 * checks that selection and starts the merge screen for a result. A RESULT_OK from that screen is
 * passed back to this activity's caller, and this screen finishes.
 */
package com.obnetec.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.activity.FarmAssetRenderer;
import com.obnetec.app.domain.Domain;
import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.ui.PaddockPickerMapHandler;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.place.Pasture;
import com.google.android.gms.maps.model.LatLng;

import javax.inject.Inject;

public class MoveMobActivity extends AppCompatActivity {

    /**
     * Extra keys read in onCreate and forwarded under the same names to MergeMobActivity.
     */
    public static final String SOURCE_PADDOCK = "SOURCE_PADDOCK";
    public static final String TYPE = "TYPE";

    /**
     * Matched in onActivityResult; a reply with any other request code is ignored.
     */
    private static final int FARM_EXPLORER_MERGE_MOB_REQUEST = 56;

    private String type;
    private String sourcePaddockID;
    /**
     * These three fields are set together by the map callback and stay null until the first
     * paddock tap.
     */
    private String selectedPaddockID;
    private String selectedPaddockName;
    private LatLng selectedPaddockCoordinates;

    @BindView(R.id.currentPaddock)
    TextView currentPaddockText;

    @Inject
    FarmAssetRenderer renderer;

    @Inject
    User user;

    @Inject
    DomainAsync domainAsync;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_move_mob_paddock_picker);

        // Fills the @Inject fields through the application's object graph.
        ObnetecApplication.get(this).inject(this);
        // Must follow setContentView, because the lookup of currentPaddockText searches the
        // inflated layout.
        ButterKnife.bind(this);

        // Set the toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow acts as back, so leaving this way sets no result.
                onBackPressed();
            }
        });

        type = getIntent().getStringExtra(TYPE);
        sourcePaddockID = getIntent().getStringExtra(SOURCE_PADDOCK);

        // Domain.getPasture must find a paddock for the source id, because its title is read on
        // the next line.
        Pasture currentPaddock = Domain.getPasture(sourcePaddockID);
        currentPaddockText.setText(currentPaddock.getTitle());
        setTitle(R.string.dialog_move_mob_title_pick_paddock);

        new PaddockPickerMapHandler(MoveMobActivity.this, currentPaddock, new PaddockPickerMapHandler.SelectionCallback() {

            @Override
            public void onMapReady() {
                // Nothing to do
            }

            @Override
            public void onPaddockSelection(Pasture paddock, LatLng fromPoint) {
                // Each tap overwrites the previous choice, so only the last selection is sent on.
                selectedPaddockID = paddock.getUuid();
                selectedPaddockName = paddock.getTitle();
                selectedPaddockCoordinates = fromPoint;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.wizard, menu);
        // The shared wizard menu is reused with its done item hidden, which leaves next as the way
        // forward.
        toolbar.getMenu().findItem(R.id.done_btn).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = false;
        // Only next_btn is handled; any other item returns false.
        if (menuItem.getItemId() == R.id.next_btn) {
            handled = true;

            boolean hasFormErrors = false;
            // A null name means nothing has been tapped yet, since the callback sets name, id and
            // point together.
            if (selectedPaddockName == null) {
                Toast.makeText(MoveMobActivity.this,
                        "A target paddock must be selected.", Toast.LENGTH_SHORT).show();
                hasFormErrors = true;
            } else if (selectedPaddockID.equals(sourcePaddockID)) {
                Toast.makeText(MoveMobActivity.this,
                        "The mob is already in the selected paddock. Select a different paddock.",
                        Toast.LENGTH_SHORT).show();
                hasFormErrors = true;
            }

            if (!hasFormErrors) {
                Intent i = new Intent(MoveMobActivity.this, MergeMobActivity.class);
                i.putExtra(TYPE, type);
                i.putExtra(SOURCE_PADDOCK, sourcePaddockID);
                i.putExtra("TARGET_PADDOCK", selectedPaddockID);
                i.putExtra("TARGET_LATITUDE",
                        selectedPaddockCoordinates.latitude);
                i.putExtra("TARGET_LONGITUDE",
                        selectedPaddockCoordinates.longitude);
                // Started for a result so that a completed merge can close this picker as well.
                startActivityForResult(i, FARM_EXPLORER_MERGE_MOB_REQUEST);
            }
        }
        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent i) {
        // A cancelled merge leaves this screen open, so another paddock can be picked.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case FARM_EXPLORER_MERGE_MOB_REQUEST:
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
                default:break;
            }
        }
    }
}
