/*
 * Activity that shows chemicals and fertilisers in two animated lists and opens a side form to add
 * or view one item. onCreate injects dependencies and wraps each list's ChemicalViewAdapter in an
 * addition adapter and then a dismiss adapter. It then loads both lists asynchronously. Tapping a
 * row opens a read fragment with its own action mode, and the add menu item opens an add fragment
 * the same way; each mode's save, delete and back buttons act on the shown fragment, and ending
 * the mode pops it. Adds and edits arrive as ItemChangedEvent on the bus while the activity is
 * started, and onResumeFragments restarts the action mode for a form fragment that survived
 * recreation.
 */
package com.obnetec.app.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnetec.R;
import com.obnetec.api.model.AssetType;
import com.obnetec.api.model.Savable;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.album.AlbumService;
import com.obnetec.app.album.PictureType;
import com.obnetec.app.domain.DomainAsync;
import com.obnetec.app.domain.ModelRetrievedListener;
import com.obnetec.app.event.data.ItemChangedEvent;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.eventbus.Subscribe;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.services.inventory.InventoryLifeCycleService;
import com.obnetec.app.ui.adapter.ChemicalViewAdapter;
import com.obnetec.app.ui.dialog.DrenchDialog;
import com.obnetec.app.ui.fragment.AddChemicalFertiliserFragment;
import com.obnetec.app.ui.fragment.ReadChemicalOrFertiliserFragment;
import com.obnetec.app.util.UIUtil;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.inventory.Chemical;
import com.obnetec.domain.model.inventory.Fertilizer;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.nhaarman.listviewanimations.ArrayAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.AnimateAdditionAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.AnimateDismissAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.OnDismissCallback;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class ChemicalAndFertiliserPage extends AppCompatActivity {

    @Inject
    DomainAsync domainAsync;
    @Inject
    User user;
    @Inject
    Bus eventBus;
    @Inject
    InventoryLifeCycleService inventoryLifeCycleService;
    @Inject
    UserAnalytics userAnalytics;

    @BindView(R.id.chem_list)
    ListView chemicalList;
    @BindView(R.id.fert_list)
    ListView fertiliserList;

    @BindView(R.id.chem_count)
    TextView chemCount;
    @BindView(R.id.fert_count)
    TextView fertiliserCount;

    @BindView(R.id.dark_overlay)
    View darkOverlay;

    @Inject
    AlbumService albumService;

    /**
     * The form fragment currently shown for viewing (readAsset) or adding (addAsset), saved
     * through Savable by the action-mode save button; addAsset is null whenever no add form is
     * open.
     */
    private Savable readAsset;
    private Savable addAsset;
    /**
     * Action modes started for the read and add forms; the visible flags below track whether each
     * is showing and steer the back-key handling.
     */
    private ActionMode readActionMode;
    private ActionMode addActionMode;
    private ActionMode.Callback readAssetCallback;
    private ActionMode.Callback addAssetCallback;
    private boolean addItemActionModeVisible = false;
    private boolean readItemActionModeVisible = false;
    /**
     * Row last tapped in either list, with a Fertilizer held as a Chemical; the read form's delete
     * button acts on it.
     */
    private Chemical selectedItem;
    private boolean launchAddStorageFragment = false;

    /**
     * Set when the activity is opened by a URI asking for a new item from DrenchDialog, which
     * makes onCreate open the add form at once.
     */
    private boolean fromDrenchDialog = false;

    private ChemicalViewAdapter<Chemical> chemicalFertiliserAdapter;
    private ChemicalViewAdapter<Fertilizer> fertiliserAdapter;

    /**
     * Each list's base adapter is wrapped first in an addition adapter, used to animate inserts at
     * the top, and then in a dismiss adapter, used to animate removals.
     */
    private AnimateAdditionAdapter<Chemical> chemAnimateAdditionAdapter;
    private AnimateDismissAdapter chemAnimateDismissAdapter;

    private AnimateAdditionAdapter<Chemical> fertAnimateAdditionAdapter;
    private AnimateDismissAdapter fertAnimateDismissAdapter;

    /**
     * Backing lists given to the two ChemicalViewAdapters; they start empty and are filled by the
     * async loads in onCreate.
     */
    private List<Chemical> chemicalsArr = new ArrayList<>();
    private List<Fertilizer> fertilizersArr = new ArrayList<>();

    @Override
    public void onStart() {
        super.onStart();
        // Registering only between onStart and onStop means ItemChangedEvents sent while the
        // activity is stopped never reach handleUpdateEvent.
        eventBus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        eventBus.unregister(this);
    }


    @Subscribe
    public void handleUpdateEvent(ItemChangedEvent event) {
        // Fertilizer items pass this check as Chemicals, and addItem and updateItem route them to
        // the fertiliser list; any event type other than ADDED or UPDATED falls through the switch
        // and does nothing.
        if (event.getAsset() instanceof Chemical) {
            switch (event.getType()) {
                case ADDED:
                    addItem((Chemical) event.getAsset());
                    break;
                case UPDATED:
                    updateItem((Chemical) event.getAsset());
                    break;
            }
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        // A back release while a form is open only closes that form: the mode is finished and the
        // back stack is popped down through the form's tagged entry. The method then returns false
        // without calling super, so the activity's own back handling does not run for this event.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            if (addItemActionModeVisible) {
                addItemActionModeVisible = false;
                addActionMode.finish();
                getSupportFragmentManager().popBackStack(AddChemicalFertiliserFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                return handled;
            } else if (readItemActionModeVisible) {
                readItemActionModeVisible = false;
                readActionMode.finish();
                getSupportFragmentManager().popBackStack(ReadChemicalOrFertiliserFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                return handled;
            }
        }

        // All other keys, and back when no form is open, take the normal path.
        handled = super.dispatchKeyEvent(event);
        return handled;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chemical_and_fertiliser_page);

        // Injection must happen before userAnalytics is used on the next line, and
        // ButterKnife.bind relies on the content view set above.
        ObnetecApplication.get(this).inject(this);
        userAnalytics.event(ChemicalAndFertiliserPage.class.getSimpleName());
        ButterKnife.bind(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChemicalAndFertiliserPage.super.onBackPressed();
                }
            });
        }

        // The overlay starts hidden, and showOverlay makes it visible when a form opens.
        darkOverlay.setVisibility(View.GONE);

        Intent intent = getIntent();
        Uri data = intent.getData();

        // Example: a URI whose query has action=new and from equal to the DrenchDialog class name
        // sets fromDrenchDialog; a missing URI or any other value leaves it false.
        if (data != null) {
            String action = data.getQueryParameter("action");
            String from = data.getQueryParameter("from");

            if ("new".equals(action)) {
                if (DrenchDialog.class.getName().equals(from)) {
                    fromDrenchDialog = true;
                }
            }
        }

        chemicalFertiliserAdapter = new ChemicalViewAdapter<>(this, chemicalsArr, user, inventoryLifeCycleService);
        chemAnimateAdditionAdapter = new AnimateAdditionAdapter<>(chemicalFertiliserAdapter);
        // The dismiss callback receives the positions whose animation has ended and removes them
        // from the base adapter; this is where a deleted row actually leaves the list.
        chemAnimateDismissAdapter = new AnimateDismissAdapter(chemAnimateAdditionAdapter, new OnDismissCallback() {
            @Override
            public void onDismiss(@NonNull AbsListView absListView, @NonNull int[] ints) {
                for (int position : ints) {
                    chemicalFertiliserAdapter.remove(position);
                }
            }
        });
        chemicalList.setAdapter(chemAnimateDismissAdapter);
        // The dismiss adapter needs the list view so it can find and animate the rows it removes.
        chemAnimateDismissAdapter.setAbsListView(chemicalList);


        fertiliserAdapter = new ChemicalViewAdapter<>(this, fertilizersArr, user, inventoryLifeCycleService);
        fertAnimateAdditionAdapter = new AnimateAdditionAdapter<>(fertiliserAdapter);
        fertAnimateDismissAdapter = new AnimateDismissAdapter(fertAnimateAdditionAdapter, new OnDismissCallback() {
            @Override
            public void onDismiss(@NonNull AbsListView absListView, @NonNull int[] ints) {
                for (int position : ints) {
                    fertiliserAdapter.remove(position);
                }
            }
        });
        fertiliserList.setAdapter(fertAnimateDismissAdapter);
        fertAnimateDismissAdapter.setAbsListView(fertiliserList);


        // Each load replaces the list contents with the retrieved models and sets the count label;
        // for 3 models, getQuantityString picks the plural form for 3 and fills in 3.
        domainAsync.getAsync(Chemical.class, user, new ModelRetrievedListener<List<Chemical>>() {
            @Override
            public void onModelRetrieved(List<Chemical> models) {
                chemicalFertiliserAdapter.clear();
                chemicalFertiliserAdapter.addAll(models);
                chemicalFertiliserAdapter.notifyDataSetChanged();
                chemCount.setText(getResources().getQuantityString(R.plurals.item_count, models.size(), models.size()));
            }
        });

        domainAsync.getAsync(Fertilizer.class, user, new ModelRetrievedListener<List<Fertilizer>>() {
            public void onModelRetrieved(List<Fertilizer> models) {
                fertiliserAdapter.clear();
                fertiliserAdapter.addAll(models);
                fertiliserAdapter.notifyDataSetChanged();
                fertiliserCount.setText(getResources().getQuantityString(R.plurals.item_count, models.size(), models.size()));
            }
        });

        chemicalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both lists share selectedItem, so tapping a row in either one replaces whatever
                // form is open.
                selectedItem = chemicalFertiliserAdapter.getItem(position);
                readAsset();
            }

        });

        fertiliserList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedItem = fertiliserAdapter.getItem(position);
                readAsset();
            }
        });

        // Callback for the add form's action mode. The finishing flag stops a second click from
        // acting once save or back has already begun finishing the mode.
        addAssetCallback = new ActionMode.Callback() {
            private boolean finishing = false;

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                UIUtil.populateActionBarMenu(ChemicalAndFertiliserPage.this, menu, true, false, false, false);
                addItemActionModeVisible = true;
                finishing = false;
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                addItemActionModeVisible = true;
                finishing = false;
                // Returning false tells the system the menu was not changed.
                return false;
            }

            @Override
            public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
                boolean handled = true;
                if (!finishing) {
                    // Buttons are matched by title text, so menu titles must equal these string
                    // resources. A failed save keeps the mode open, and the list is not changed
                    // here; rows are only added through handleUpdateEvent.
                    if (item.getTitle().equals(getString(R.string.action_save))) {
                        if (addAsset != null) {
                            if (addAsset.save()) {
                                finishing = true;
                                mode.finish();
                                Toast.makeText(ChemicalAndFertiliserPage.this, getString(R.string.action_saved), Toast.LENGTH_SHORT).show();
                                userAnalytics.action("ChemicalAndFertiliser", "Save");
                            } else {
                                Toast.makeText(ChemicalAndFertiliserPage.this, getString(R.string.action_save_failed), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (item.getTitle().equals(getString(R.string.action_back))) {
                        finishing = true;
                        mode.finish();
                        getSupportFragmentManager().popBackStack();
                    } else {
                        // Items with any other title return false, leaving them unhandled.
                        handled = false;
                    }
                }
                return handled;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Runs however the mode ends, whether by save, back, the back key or readAsset
                // finishing it. It hides the overlay, pops the add form off the back stack and
                // clears addAsset so the next add opens a fresh form.
                addItemActionModeVisible = false;
                darkOverlay.setVisibility(View.GONE);
                getSupportFragmentManager().popBackStack(AddChemicalFertiliserFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                addAsset = null;
                hideKeyboard();
            }
        };

        // Same pattern as the add callback, plus a delete button that acts on selectedItem.
        readAssetCallback = new ActionMode.Callback() {
            private boolean finishing = false;

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                UIUtil.populateActionBarMenu(ChemicalAndFertiliserPage.this, menu, true, false, true, false);
                readItemActionModeVisible = true;
                finishing = false;
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                finishing = false;
                return false;
            }

            @Override
            public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
                boolean handled = true;
                if (!finishing) {
                    if (item.getTitle().equals(getString(R.string.action_save))) {
                        if (readAsset != null) {
                            if (readAsset.save()) {
                                finishing = true;
                                mode.finish();
                                Toast.makeText(ChemicalAndFertiliserPage.this, getString(R.string.action_saved), Toast.LENGTH_SHORT).show();
                                userAnalytics.action("ChemicalAndFertiliser", "Update");
                            } else {
                                Toast.makeText(ChemicalAndFertiliserPage.this, getString(R.string.action_save_failed), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (item.getTitle().equals(getString(R.string.action_delete))) {
                        if (selectedItem != null) {
                            finishing = true;
                            // deleteItem only shows a confirmation dialog, and the mode finishes
                            // right away; the row is removed later, and only if the user confirms.
                            deleteItem(selectedItem);
                            mode.finish();
                            userAnalytics.action("ChemicalAndFertiliser", "Delete");
                        }
                    } else if (item.getTitle().equals(getString(R.string.action_back))) {
                        finishing = true;
                        mode.finish();
                        getSupportFragmentManager().popBackStack();
                    } else {
                        handled = false;
                    }
                }
                return handled;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                readItemActionModeVisible = false;
                darkOverlay.setVisibility(View.GONE);
                getSupportFragmentManager().popBackStack(ReadChemicalOrFertiliserFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                hideKeyboard();
                // Clearing choices in both lists removes the highlight left on the row that opened
                // the form.
                chemicalList.clearChoices();
                chemicalList.requestLayout();
                fertiliserList.clearChoices();
                fertiliserList.requestLayout();
            }
        };

        // The add form opens once the callbacks above are assigned, so its action mode has them.
        if (fromDrenchDialog && savedInstanceState == null) {
            // Skipped when state is being restored, because a restored add fragment is picked up
            // by onResumeFragments instead.
            openAddChemicalFertiliserFragment();
        }
    }

    /**
     * Opens the read form for selectedItem, which must be set first. Any open read or add mode is
     * finished first, and ending it pops that fragment, so only one form shows at a time. The new
     * fragment gets the item's uuid and asset type name, and it is placed in item_details under
     * its class-name tag, which is what the back-stack pops and onResumeFragments look for.
     */
    private void readAsset() {
        if (readActionMode != null) {
            readActionMode.finish();
        }

        if (addActionMode != null) {
            addActionMode.finish();
        }

        Bundle args = new Bundle();
        args.putString("ASSET_ID", selectedItem.getUuid());
        args.putString("ASSET_TYPE", selectedItem.getAssetType().name());

        readAsset = new ReadChemicalOrFertiliserFragment();
        ((ReadChemicalOrFertiliserFragment) readAsset).setArguments(args);

        getSupportFragmentManager()
                .beginTransaction()
                .addToBackStack(ReadChemicalOrFertiliserFragment.class.getName())
                .setCustomAnimations(R.anim.slide_in_right_fast, R.anim.slide_out_right_fast, R.anim.slide_in_right_fast, R.anim.slide_out_right_fast)
                .replace(R.id.item_details, (Fragment) readAsset, ReadChemicalOrFertiliserFragment.class.getName())
                .commit();

        readActionMode = this.startActionMode(readAssetCallback);
        showOverlay();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds an add button that always shows in the toolbar; its click is logged, then opens the
        // add form, returning true to consume the click.
        MenuItem item = menu.add(getString(R.string.menu_dashboard_add));
        item.setIcon(new IconicsDrawable(this, FontAwesome.Icon.faw_plus_square).color(getResources().getColor(R.color.white)).actionBar().paddingDp(3));
        item.setTitle(getString(R.string.menu_dashboard_add));
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                userAnalytics.button("ChemicalAndFertiliser", "Add");
                return openAddChemicalFertiliserFragment();
            }
        });

        boolean result = super.onCreateOptionsMenu(menu);

        if (launchAddStorageFragment) {
            openAddChemicalFertiliserFragment();
            launchAddStorageFragment = false;
        }

        return result;
    }

    /**
     * Hides the soft keyboard only when some view has focus, since the window token comes from
     * that view.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Opens the add form unless one is already open, as shown by a non-null addAsset. The visible
     * flag is set before the mode starts, and the fragment is pushed on the back stack under its
     * class-name tag so later pops and onResumeFragments can find it. Always returns true,
     * consuming the menu click.
     */
    private boolean openAddChemicalFertiliserFragment() {
        if (addAsset == null) {
            addAsset = new AddChemicalFertiliserFragment();
            Bundle args = new Bundle();
            args.putBoolean("NO_TOP_MARGIN", true);
            ((AddChemicalFertiliserFragment) addAsset).setArguments(args);
            addItemActionModeVisible = true;
            getSupportFragmentManager()
                    .beginTransaction()
                    .addToBackStack(AddChemicalFertiliserFragment.class.getName())
                    .setCustomAnimations(R.anim.slide_in_right_fast, R.anim.slide_out_right_fast, R.anim.slide_in_right_fast, R.anim.slide_out_right_fast)
                    .replace(R.id.item_details, (Fragment) addAsset, AddChemicalFertiliserFragment.class.getName())
                    .commit();

            addActionMode = this.startActionMode(addAssetCallback);
            showOverlay();
        }
        return true;
    }

    /**
     * Inserts a new item at the top of the matching list with an animation. The label uses the
     * count taken before the insert plus one: with 4 rows it shows 5.
     */
    public void addItem(Chemical item) {
        if (item instanceof Fertilizer) {
            int actual = fertAnimateAdditionAdapter.getCount();
            if (fertAnimateAdditionAdapter != null) {
                fertAnimateAdditionAdapter.insert(0, item);
            }
            actual++;
            fertiliserCount.setText(getResources().getQuantityString(R.plurals.item_count, actual, actual));
        } else {
            int actual = chemAnimateAdditionAdapter.getCount();
            if (chemAnimateAdditionAdapter != null) {
                chemAnimateAdditionAdapter.insert(0, item);
            }
            actual++;
            chemCount.setText(getResources().getQuantityString(R.plurals.item_count, actual, actual));
        }
    }

    /**
     * Replaces an edited item in place. The list is chosen by classification type: DRENCH or
     * VACCINE goes to the chemical list, and any other type goes to the fertiliser list with the
     * item cast to Fertilizer. An item that indexOf does not find is ignored.
     */
    public void updateItem(Chemical item) {
        AssetType type = item.getClassificationAssetType();
        if (type == AssetType.DRENCH || type == AssetType.VACCINE) {
            int index = chemicalFertiliserAdapter.indexOf(item);
            if (index >= 0) {
                chemicalFertiliserAdapter.set(index, item);
                chemicalFertiliserAdapter.notifyDataSetChanged();
            }
        } else {
            int index = fertiliserAdapter.indexOf(item);
            if (index >= 0) {
                fertiliserAdapter.set(index, (Fertilizer) item);
                fertiliserAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Asks for confirmation first; on yes the item is removed from the list that matches its
     * class, and on no nothing changes.
     */
    public void deleteItem(final Chemical item) {
        AlertDialog.Builder rollDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_delete_chemical_fertiliser_item)
                .setMessage(getString(R.string.dialog_delete_chemical_fertiliser_item_are_you_sure, item.getTitle()))
                .setPositiveButton(R.string.form_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (item instanceof Fertilizer) {
                            performItemDelete(item, fertiliserAdapter, fertAnimateDismissAdapter, fertiliserCount, false);
                        } else {
                            performItemDelete(item, chemicalFertiliserAdapter, chemAnimateDismissAdapter, chemCount, false);
                        }
                    }
                })
                .setNegativeButton(R.string.form_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        rollDialog.show();
    }

    /**
     * Deletes the item for the user, removes its stored picture and starts the dismiss animation,
     * whose callback removes the row. The count is read before the row goes and then moved by one:
     * with 5 rows and incrementCount false, the label shows 4. An item not found in the adapter is
     * left untouched.
     */
    private void performItemDelete(Chemical item, ArrayAdapter adapter, AnimateDismissAdapter dismissAdapter, TextView countLabel, boolean incrementCount) {
        int index = adapter.indexOf(item);
        if (index >= 0) {
            int actual = adapter.getCount();
            item.delete(user);
            albumService.deleteExternalStoragePicture(item.getUuid(), PictureType.STORAGE, user.getFarmName());
            dismissAdapter.animateDismiss(index);
            if (incrementCount) {
                actual++;
            } else {
                actual--;
            }
            countLabel.setText(getResources().getQuantityString(R.plurals.item_count, actual, actual));
        }
    }

    /**
     * Makes the overlay visible, then fades its alpha to 1 over 200 ms.
     */
    private void showOverlay() {
        darkOverlay.setVisibility(View.VISIBLE);
        darkOverlay.animate().setDuration(200).alpha(1).start();
    }

    /**
     * Action modes do not survive recreation, so when the fragment manager restores a read or add
     * fragment, a new mode is started for it and the form fields are taken back from the fragment.
     * The null checks keep a mode that is already running from starting twice.
     */
    @Override
    public void onResumeFragments() {
        Timber.i("onResumeFragments()");
        super.onResumeFragments();

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(ReadChemicalOrFertiliserFragment.class.getName());

        if (fragment instanceof ReadChemicalOrFertiliserFragment) {
            if (readActionMode == null) {
                readAsset = (ReadChemicalOrFertiliserFragment) fragment;
                // selectedItem is restored from the fragment so the delete button still has a
                // target.
                selectedItem = ((ReadChemicalOrFertiliserFragment) fragment).getChemical();
                readActionMode = this.startActionMode(readAssetCallback);
                showOverlay();
            }
        }

        Fragment addFragment = getSupportFragmentManager().findFragmentByTag(AddChemicalFertiliserFragment.class.getName());

        if (addFragment instanceof AddChemicalFertiliserFragment) {
            if (addActionMode == null) {
                addAsset = (AddChemicalFertiliserFragment) addFragment;
                addActionMode = this.startActionMode(addAssetCallback);
                showOverlay();
            }
        }

    }
}
