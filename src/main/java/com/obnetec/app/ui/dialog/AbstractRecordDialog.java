/*
 * Base activity for record screens. A subclass passes a layout, a title and the menu item ids to
 * show. onCreate installs the layout's toolbar as the action bar, with an up arrow that acts as
 * back. onCreateOptionsMenu then inflates the shared record menu and makes visible only the listed
 * items. The subclass layout must contain a view with id toolbar.
 */
package com.obnetec.app.ui.dialog;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.obnetec.R;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;

/**
 * Base for dialogs that have a toolbar with record actions.
 *
 * Only the menu items passed to the constructor are made visible.
 */
public class AbstractRecordDialog extends AppCompatActivity {
    private int layoutResource;
    private int titleResource;
    private int[] enabledActions;
    private Toolbar toolbar;
    /**
     * The varargs array is stored as passed; called with no ids, this class makes no menu item
     * visible.
     */
    public AbstractRecordDialog(int layoutResource, int titleResource, int... enabledActions) {
        super();
        this.layoutResource = layoutResource;
        this.titleResource = titleResource;
        this.enabledActions = enabledActions;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResource);

        // onCreateOptionsMenu later reads items through this field, so it must be set here before
        // the menu is created.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setTitle(titleResource);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.record_fragment_menu, menu);

        for(int action : enabledActions) {
            // Ids that are not in the inflated menu give null and are skipped instead of failing.
            MenuItem menuItem = toolbar.getMenu().findItem(action);
            if (menuItem != null) {
                menuItem.setVisible(true);
                // The save item alone gets a white plus-square font icon with 3dp padding,
                // replacing the icon it was inflated with.
                if (action == R.id.record_menu_save) {
                    menuItem.setIcon(new IconicsDrawable(this, FontAwesome.Icon.faw_plus_square).color(getResources().getColor(R.color.white)).actionBar().paddingDp(3));
                }
            }
        }

        // Returning true lets the inflated menu be displayed.
        return true;
    }
}
