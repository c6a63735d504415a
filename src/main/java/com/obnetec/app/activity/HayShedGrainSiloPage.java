/*
 * Shows two lists of storage records, hay sheds and grain silos, each loaded asynchronously by
 * storage type and farm name. Tapping a row opens a read/edit fragment, and the toolbar add item
 * opens an add fragment; both slide into the item_details container. Each fragment is paired with
 * an ActionMode whose callback handles save, back and delete; when that mode is destroyed, it pops
 * the fragment, hides the overlay and hides the keyboard. The two visibility flags let these
 * callbacks and dispatchKeyEvent know which mode is open. Between onStart and onStop,
 * ItemChangedEvents for storage records insert rows or replace them, and onResumeFragments
 * re-creates action modes for fragments the fragment manager restored.
 */
package com.obnetec.app.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.obnetec.api.model.Deletable;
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
import com.obnetec.app.ui.dialog.FeedDialog;
import com.obnetec.app.ui.dialog.FeedInventoryViewAdapter;
import com.obnetec.app.ui.factory.ViewFactory;
import com.obnetec.app.ui.fragment.AddHayOrGrainFragment;
import com.obnetec.app.ui.fragment.ReadHayOrGrainFragment;
import com.obnetec.app.util.UIUtil;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.inventory.Storage;
import com.obnetec.domain.model.inventory.StorageType;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.nhaarman.listviewanimations.itemmanipulation.AnimateAdditionAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.AnimateDismissAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.OnDismissCallback;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class HayShedGrainSiloPage extends AppCompatActivity
{

    /**
     * The injected fields are filled by the inject call in onCreate and are null before it.
     */
    @Inject
    DomainAsync domainAsync;
    @Inject
    User user;
    @Inject
    ViewFactory viewFactory;
    @Inject
    Bus eventBus;
    @Inject
    UserAnalytics userAnalytics;
    @Inject
    AlbumService albumService;
    @BindView(R.id.dark_overlay)
    View darkOverlay;
    /**
     * True while the matching action mode is open; dispatchKeyEvent reads these flags to decide
     * whether back should close the mode instead of leaving the page.
     */
    private boolean addItemActionModeVisible = false;
    private boolean readItemActionModeVisible = false;
    /**
     * When true, onCreateOptionsMenu opens the add form once and then clears the flag.
     */
    private boolean launchAddStorageFragment = false;
    /**
     * Set in onCreate from a deep link; it opens the add form on first creation only.
     */
    private boolean fromFeedDialog = false;
    /**
     * Backing lists handed to the two FeedInventoryViewAdapters; they start empty until the async
     * loads return.
     */
    private List<Storage> hayShedsArr = new ArrayList<>();
    private List<Storage> grainSiloArr = new ArrayList<>();
    @BindView(R.id.hay_shed_count)
    TextView hayShedCount;
    @BindView(R.id.grain_silo_count)
    TextView grainCount;
    @BindView(R.id.hay_shed_list)
    ListView hayShedList;
    @BindView(R.id.grain_silo_list)
    ListView grainSiloList;
    private ActionMode.Callback addAssetCallback;
    private ActionMode.Callback readAssetCallback;
    private ActionMode addActionMode;
    private ActionMode readActionMode;
    private FeedInventoryViewAdapter haySheds;
    private FeedInventoryViewAdapter grainSilos;
    /**
     * The record shown in the read fragment, set by a row click or recovered from a restored
     * fragment.
     */
    private Storage selectedItem;
    /**
     * The open read fragment and add fragment, seen through their save/delete interfaces. addAsset
     * being null means no add form is open, and openAddHayOrGrainFragment relies on that.
     */
    private Deletable<Storage> readAsset;
    private Savable addAsset;
    /**
     * Each list uses an adapter chain: the base adapter inside an addition animator inside a
     * dismiss animator. Inserts go through the middle layer and removals go through the outer
     * layer.
     */
    private AnimateAdditionAdapter<Storage> hayShedAnimateAdditionAdapter;
    private AnimateAdditionAdapter<Storage> grainSiloAnimateAdditionAdapter;
    private AnimateDismissAdapter hayShedAnimateDismissAdapter;
    private AnimateDismissAdapter grainSiloAnimateDismissAdapter;
    
    @Override
    public void onStart ()
    {
        super.onStart ();
        // Registered only while started, so update events reach handleUpdateEvent only between
        // onStart and onStop.
        eventBus.register (this);
    }
    
    @Override
    public void onStop ()
    {
        super.onStop ();
        eventBus.unregister (this);
    }
    
    @Subscribe
    public void handleUpdateEvent (ItemChangedEvent e)
    {
        // Events for other asset classes are ignored, and any event type other than ADDED or
        // UPDATED does nothing here.
        if (e.getAsset () instanceof Storage)
        {
            switch (e.getType ())
            {
                case ADDED:
                    addItem ((Storage) e.getAsset ());
                    break;
                case UPDATED:
                    updateItem ((Storage) e.getAsset ());
                    break;
            }
        }
    }
    
    @Override
    public boolean dispatchKeyEvent (KeyEvent event)
    {
        boolean handled = false;
        
        // Acts only on key release. If a form's action mode is open, back closes it and pops that
        // fragment, then returns false without calling super, so the activity stays open.
        if (event.getKeyCode () == KeyEvent.KEYCODE_BACK && event.getAction () == KeyEvent.ACTION_UP)
        {
            if (addItemActionModeVisible)
            {
                addItemActionModeVisible = false;
                addActionMode.finish ();
                getSupportFragmentManager ().popBackStack (AddHayOrGrainFragment.class.getName (), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                return handled;
            }
            else if (readItemActionModeVisible)
            {
                readItemActionModeVisible = false;
                readActionMode.finish ();
                getSupportFragmentManager ().popBackStack (ReadHayOrGrainFragment.class.getName (), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                return handled;
            }
        }
        
        // No form was open, so the key gets the default dispatch, which may finish the activity.
        handled = super.dispatchKeyEvent (event);
        
        return handled;
    }
    
    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.hay_and_grain_page);
        
        // Injection must come before the analytics call on the next line, which would otherwise
        // use a null field.
        ObnetecApplication.get (this).inject (this);
        userAnalytics.event(HayShedGrainSiloPage.class.getSimpleName());
        // Binds views after setContentView has inflated the layout the ids refer to.
        ButterKnife.bind (this);
        getWindow ().addFlags (WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        Toolbar toolbar = (Toolbar) findViewById (R.id.toolbar);
        if (toolbar != null)
        {
            setSupportActionBar (toolbar);
            getSupportActionBar ().setDisplayHomeAsUpEnabled (true);
            toolbar.setNavigationOnClickListener (new View.OnClickListener ()
            {
                @Override
                public void onClick (View v)
                {
                    // Takes the default back handling directly, not dispatchKeyEvent, so the
                    // open-mode checks there are skipped.
                    HayShedGrainSiloPage.super.onBackPressed ();
                }
            });
        }
        
        // Handle deep linked new storage
        Intent intent = getIntent ();
        Uri data = intent.getData ();
        if (data != null)
        {
            // A URI carrying action=new and a from value equal to the FeedDialog class name sets
            // the flag. If either parameter is missing, it comes back null and the flag stays
            // false.
            String action = data.getQueryParameter ("action");
            String from = data.getQueryParameter ("from");
            if ("new".equals (action) && FeedDialog.class.getName ().equals (from))
            {
                // new storage requested from FeedDialog
                fromFeedDialog = true;
            }
        }
        
        // The overlay starts hidden; showOverlay reveals it whenever a form opens.
        darkOverlay.setVisibility (View.GONE);
        
        addAssetCallback = new ActionMode.Callback ()
        {
            @Override
            public boolean onCreateActionMode (ActionMode mode, Menu menu)
            {
                // The flag is set both here and in onPrepareActionMode, so it is already true once
                // the mode is shown.
                UIUtil.populateActionBarMenu (HayShedGrainSiloPage.this, menu, true, false, false, false);
                addItemActionModeVisible = true;
                
                return true;
            }
            
            @Override
            public boolean onPrepareActionMode (ActionMode mode, Menu menu)
            {
                addItemActionModeVisible = true;
                // Returning false tells the framework the menu was not changed.
                return false;
            }
            
            @Override
            public boolean onActionItemClicked (ActionMode mode, MenuItem item)
            {
                boolean handled = true;
                // Menu items are matched by title against string resources, so the titles UIUtil
                // adds must equal these strings.
                if (item.getTitle ().equals (getString (R.string.action_save)))
                {
                    // If save returns false, the mode stays open so the user can correct the form.
                    if (addAsset != null && addAsset.save ())
                    {
                        mode.finish ();
                        userAnalytics.action("HayShedGrainSilo", "Save");
                    }
                }
                else if (item.getTitle ().equals (getString (R.string.action_back)))
                {
                    mode.finish ();
                    // Pops the top back-stack entry after ending the mode; onDestroyActionMode
                    // also pops the add fragment by name.
                    getSupportFragmentManager ().popBackStack ();
                }
                else
                {
                    handled = false;
                }
                
                return handled;
            }
            
            @Override
            public void onDestroyActionMode (ActionMode mode)
            {
                // Tears down the add form: resets the flag, hides the overlay, pops the add
                // fragment and any entries above it, and clears addAsset so the next add builds a
                // new fragment.
                addItemActionModeVisible = false;
                darkOverlay.setVisibility (View.GONE);
                getSupportFragmentManager ().popBackStack (AddHayOrGrainFragment.class.getName (), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                addAsset = null;
                hideKeyboard ();
            }
        };
        
        readAssetCallback = new ActionMode.Callback ()
        {
            @Override
            public boolean onCreateActionMode (ActionMode mode, Menu menu)
            {
                // Passes true in the third position where the add menu passed false; this adds the
                // delete action, which the click handler below checks for.
                UIUtil.populateActionBarMenu (HayShedGrainSiloPage.this, menu, true, false, true, false);
                readItemActionModeVisible = true;
                
                return true;
            }
            
            @Override
            public boolean onActionItemClicked (ActionMode mode, MenuItem item)
            {
                boolean handled = true;
                
                if (item.getTitle ().equals (getString (R.string.action_save)))
                {
                    if (readAsset != null && readAsset.save ())
                    {
                        mode.finish ();
                        userAnalytics.action("HayShedGrainSilo", "Update");
                    }
                }
                else if (item.getTitle ().equals (getString (R.string.action_back)))
                {
                    mode.finish ();
                }
                else if (item.getTitle ().equals (getString (R.string.action_delete)))
                {
                    // Deletion waits for confirmation. "Yes" deletes the selected record and ends
                    // the mode; "No" only dismisses the dialog.
                    AlertDialog alertDialog = new AlertDialog.Builder (HayShedGrainSiloPage.this)
                            .setTitle (getString (R.string.dialog_delete_inventory_item))
                            .setMessage (getString (R.string.dialog_delete_inventory_item_are_you_sure))
                            .setPositiveButton (getString (R.string.form_yes), new DialogInterface.OnClickListener ()
                            {
                                @Override
                                public void onClick (DialogInterface dialog, int which)
                                {
                                    // With no selected record, "Yes" does nothing beyond closing
                                    // the dialog.
                                    if (selectedItem != null)
                                    {
                                        deleteItem (selectedItem);
                                        // Ending the mode runs onDestroyActionMode, which pops the
                                        // read fragment.
                                        readActionMode.finish ();
                                        Toast.makeText (HayShedGrainSiloPage.this, getString (R.string.action_deleted), Toast.LENGTH_SHORT).show ();
                                        userAnalytics.action("HayShedGrainSilo", "Delete");
                                    }
                                }
                            })
                            .setNegativeButton (getString (R.string.form_no), new DialogInterface.OnClickListener ()
                            {
                                @Override
                                public void onClick (DialogInterface dialog, int which)
                                {
                                    dialog.dismiss ();
                                }
                            })
                            .create ();
                    alertDialog.show ();
                }
                else
                {
                    handled = false;
                }
                
                return handled;
            }
            
            @Override
            public boolean onPrepareActionMode (ActionMode mode, Menu menu)
            {
                return false;
            }
            
            @Override
            public void onDestroyActionMode (ActionMode mode)
            {
                // Besides popping the read fragment, clears the checked row in both lists and
                // relayouts them, so no row stays highlighted.
                readItemActionModeVisible = false;
                darkOverlay.setVisibility (View.GONE);
                getSupportFragmentManager ().popBackStack (ReadHayOrGrainFragment.class.getName (), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                hideKeyboard ();
                hayShedList.clearChoices ();
                hayShedList.requestLayout ();
                grainSiloList.clearChoices ();
                grainSiloList.requestLayout ();
            }
        };
        
        // Gives the hay shed list its adapter chain. setAbsListView lets the dismiss adapter find
        // row views to animate.
        haySheds = new FeedInventoryViewAdapter (HayShedGrainSiloPage.this, user, hayShedsArr);
        hayShedAnimateAdditionAdapter = new AnimateAdditionAdapter<> (haySheds);
        hayShedAnimateDismissAdapter = new AnimateDismissAdapter (hayShedAnimateAdditionAdapter, new OnDismissCallback ()
        {
            @Override
            public void onDismiss (final AbsListView listView, final int[] reverseSortedPositions)
            {
                // Positions arrive in descending order, so each removal leaves the lower indexes
                // valid; for [5, 2], row 5 is removed and then row 2.
                for (int position : reverseSortedPositions)
                {
                    haySheds.remove (position);
                }
            }
        });
        hayShedList.setAdapter (hayShedAnimateDismissAdapter);
        hayShedAnimateDismissAdapter.setAbsListView (hayShedList);
        
        grainSilos = new FeedInventoryViewAdapter (HayShedGrainSiloPage.this, user, grainSiloArr);
        grainSiloAnimateAdditionAdapter = new AnimateAdditionAdapter<> (grainSilos);
        grainSiloAnimateDismissAdapter = new AnimateDismissAdapter (grainSiloAnimateAdditionAdapter, new OnDismissCallback ()
        {
            @Override
            public void onDismiss (final AbsListView listView, final int[] reverseSortedPositions)
            {
                for (int position : reverseSortedPositions)
                {
                    grainSilos.remove (position);
                }
            }
        });
        grainSiloList.setAdapter (grainSiloAnimateDismissAdapter);
        grainSiloAnimateDismissAdapter.setAbsListView (grainSiloList);
        
        // Loads storages whose storageType equals the Hayshed enum name and whose tenantId equals
        // the user's farm name. The result replaces the current list contents and sets the count
        // label.
        domainAsync.getAsync (Storage.class, "storageType", StorageType.Hayshed.name (), "tenantId", user.getFarmName (), new ModelRetrievedListener<List<Storage>> ()
        {
            @Override
            public void onModelRetrieved (List<Storage> storages)
            {
                haySheds.clear ();
                haySheds.addAll (storages);
                haySheds.notifyDataSetChanged ();
                hayShedCount.setText (storages.size () + " items");
            }
        });
        
        // Does the same load for silos, filling the grain list and its label.
        domainAsync.getAsync (Storage.class, "storageType", StorageType.Silo.name (), "tenantId", user.getFarmName (), new ModelRetrievedListener<List<Storage>> ()
        {
            @Override
            public void onModelRetrieved (List<Storage> storages)
            {
                grainSilos.clear ();
                grainSilos.addAll (storages);
                grainSilos.notifyDataSetChanged ();
                grainCount.setText (storages.size () + " items");
            }
        });
        
        hayShedList.setOnItemClickListener (new AdapterView.OnItemClickListener ()
        {
            @Override
            public void onItemClick (AdapterView<?> parent, View view, int position, long id)
            {
                // Reads the clicked position from the base adapter and opens the read form for
                // that record.
                selectedItem = (Storage) haySheds.getItem (position);
                openReadFormForItem ();
            }
        });
        
        grainSiloList.setOnItemClickListener (new AdapterView.OnItemClickListener ()
        {
            @Override
            public void onItemClick (AdapterView<?> parent, View view, int position, long id)
            {
                selectedItem = (Storage) grainSilos.getItem (position);
                openReadFormForItem ();
            }
        });
        
        // Opens the add form only on first creation. After re-creation, the fragment manager
        // restores the fragment and onResumeFragments re-creates its action mode.
        if (fromFeedDialog && savedInstanceState == null)
        {
            openAddHayOrGrainFragment ();
        }
    }
    
    private void hideKeyboard ()
    {
        // Only hide the keyboard when a view has focus
        View view = this.getCurrentFocus ();
        if (view != null)
        {
            // Hides the soft keyboard using the focused view's window token; flag 0 sets no extra
            // options.
            InputMethodManager imm = (InputMethodManager) getSystemService (Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow (view.getWindowToken (), 0);
        }
    }
    
    private void openReadFormForItem ()
    {
        // Ends any open mode first, so its destroy callback pops its fragment before the new read
        // fragment replaces the container.
        if (readActionMode != null)
        {
            readActionMode.finish ();
        }
        
        if (addActionMode != null)
        {
            addActionMode.finish ();
        }
        
        // Sets the storage directly and also puts its uuid in the arguments under ASSET_ID.
        readAsset = new ReadHayOrGrainFragment ();
        ((ReadHayOrGrainFragment) readAsset).setStorage (selectedItem);
        Bundle args = new Bundle ();
        args.putString ("ASSET_ID", selectedItem.getUuid ());
        ((ReadHayOrGrainFragment) readAsset).setArguments (args);
        
        // Uses the class name as both the back-stack name and the fragment tag, so popBackStack by
        // name and findFragmentByTag in onResumeFragments can find it.
        getSupportFragmentManager ()
                .beginTransaction ()
                .addToBackStack (ReadHayOrGrainFragment.class.getName ())
                .setCustomAnimations (R.anim.slide_in_right_fast, R.anim.slide_out_right_fast, R.anim.slide_in_right_fast, R.anim.slide_out_right_fast)
                .replace (R.id.item_details, (Fragment) readAsset, ReadHayOrGrainFragment.class.getName ())
                .commit ();
        
        // Keeps the returned mode so the back key, openReadFormForItem and onResumeFragments can
        // finish it or test it.
        readActionMode = startActionMode (readAssetCallback);
        
        showOverlay ();
    }
    
    private void showOverlay ()
    {
        darkOverlay.setVisibility (View.VISIBLE);
        // Makes the overlay visible, then fades its alpha to fully opaque over 200 ms.
        darkOverlay.animate ().setDuration (200).alpha (1.0f).start ();
    }
    
    @Override
    public boolean onCreateOptionsMenu (Menu menu)
    {
        // Adds an always-shown plus icon item. A click logs the button and opens the add form.
        MenuItem add = menu.add (getString (R.string.menu_dashboard_add));
        add.setIcon (new IconicsDrawable (this, FontAwesome.Icon.faw_plus_square).color (getResources ().getColor (R.color.white)).actionBar ().paddingDp (3));
        add.setTitle (R.string.menu_dashboard_add);
        add.setShowAsAction (MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        add.setOnMenuItemClickListener (new MenuItem.OnMenuItemClickListener ()
        {
            @Override
            public boolean onMenuItemClick (MenuItem item)
            {
                userAnalytics.button("HayShedGrainSilo", "Add");
                return openAddHayOrGrainFragment ();
            }
        });
        
        // Calls super after adding the item, then opens the add form if one is pending.
        boolean result = super.onCreateOptionsMenu (menu);
        if (launchAddStorageFragment)
        {
            openAddHayOrGrainFragment ();
            launchAddStorageFragment = false;
        }
        
        return result;
    }
    
    private boolean openAddHayOrGrainFragment ()
    {
        // Does nothing when an add form is already open, yet still returns true, so the menu click
        // counts as consumed either way.
        if (addAsset == null)
        {
            addAsset = new AddHayOrGrainFragment ();
            Bundle args = new Bundle ();
            args.putBoolean ("NO_TOP_MARGIN", true);
            ((AddHayOrGrainFragment) addAsset).setArguments (args);
            // Sets the flag before the mode starts, so the back key is handled even before
            // onCreateActionMode runs.
            addItemActionModeVisible = true;
            
            getSupportFragmentManager ()
                    .beginTransaction ()
                    .addToBackStack (AddHayOrGrainFragment.class.getName ())
                    .setCustomAnimations (R.anim.slide_in_right_fast, R.anim.slide_out_right_fast, R.anim.slide_in_right_fast, R.anim.slide_out_right_fast)
                    .replace (R.id.item_details, (Fragment) addAsset, AddHayOrGrainFragment.class.getName ())
                    .commit ();
            
            addActionMode = startActionMode (addAssetCallback);
            
            showOverlay ();
        }
        
        return true;
    }
    
    public void addItem (Storage item)
    {
        // Any type other than Hayshed goes to the silo list. The row is inserted at the top with
        // an animation, and the label shows the count taken before the insert plus one: 3 rows
        // become "4".
        int currentCount = 0;
        TextView label;
        if (item.getStorageTypeEnum () == StorageType.Hayshed)
        {
            label = hayShedCount;
            currentCount = hayShedAnimateAdditionAdapter.getCount ();
            if (hayShedAnimateAdditionAdapter != null)
            {
                hayShedAnimateAdditionAdapter.insert (0, item);
            }
        }
        else
        {
            label = grainCount;
            currentCount = grainSiloAnimateAdditionAdapter.getCount ();
            if (grainSiloAnimateAdditionAdapter != null)
            {
                grainSiloAnimateAdditionAdapter.insert (0, item);
            }
        }
        updateViewCountLabel(label, currentCount + 1);
    }

    private void updateViewCountLabel(TextView label, int count) {
        // The plural resource picks its form by count and also receives count as the format
        // argument.
        label.setText (getResources ().getQuantityString (R.plurals.item_count, count, count));
    }
    
    /**
     * Finds the row with indexOf, so the match depends on Storage equality. A record not in the
     * list (index -1) is ignored, and any non-Hayshed type is looked up among the silos.
     */
    public void updateItem (Storage item)
    {
        if (item.getStorageTypeEnum () == StorageType.Hayshed)
        {
            int index = haySheds.indexOf (item);
            if (index >= 0)
            {
                haySheds.set (index, item);
                haySheds.notifyDataSetChanged ();
            }
        }
        else
        {
            int index = grainSilos.indexOf (item);
            if (index >= 0)
            {
                grainSilos.set (index, item);
                grainSilos.notifyDataSetChanged ();
            }
        }
    }
    
    /**
     * Handles only Hayshed or Silo records; any other type leaves the label null, and nothing
     * happens. For a match, the picture is deleted first, then the record, then the row is
     * animated out; the dismiss callback removes the row from the adapter, and the label drops by
     * one, so 5 becomes 4.
     */
    public void deleteItem (Storage item)
    {
        if (item != null)
        {
            int index = -1;
            TextView label = null;
            AnimateDismissAdapter dismissAdapter = null;
            int currentCount = 1;
            if (item.getStorageTypeEnum () == StorageType.Hayshed)
            {
                currentCount = haySheds.getCount();
                index = haySheds.indexOf(item);
                label = hayShedCount;
                dismissAdapter = hayShedAnimateDismissAdapter;
            }
            else if (item.getStorageTypeEnum () == StorageType.Silo)
            {
                currentCount = grainSilos.getCount();
                index = grainSilos.indexOf(item);
                label = grainCount;
                dismissAdapter = grainSiloAnimateDismissAdapter;
            }

            if (index > -1 && label != null)
            {
                albumService.deleteExternalStoragePicture (item.getUuid (), PictureType.STORAGE, user.getFarmName ());
                item.delete (user);
                dismissAdapter.animateDismiss (index);
                updateViewCountLabel(label, currentCount - 1);
            }
        }
        else
        {
            // A null record shows a warning toast instead.
            Toast.makeText (this, getString (R.string.warn_hayshed_silo_cant_remove), Toast.LENGTH_SHORT).show ();
        }
    }
    
    @Override
    public void onResumeFragments ()
    {
        Timber.i ("onResumeFragments()");
        super.onResumeFragments ();
        
        // After re-creation, the action mode fields are null, but the fragment manager may have
        // restored the fragments. Finding them by tag rebuilds their modes, the selected record
        // and the overlay, while the null checks keep a live mode from being started twice.
        Fragment readFragment = getSupportFragmentManager ().findFragmentByTag (ReadHayOrGrainFragment.class.getName ());
        if (readFragment instanceof ReadHayOrGrainFragment && readActionMode == null)
        {
            readAsset = (ReadHayOrGrainFragment) readFragment;
            selectedItem = ((ReadHayOrGrainFragment) readFragment).getStorage ();
            readActionMode = startActionMode (readAssetCallback);
            showOverlay ();
        }
        
        Fragment addFragment = getSupportFragmentManager ().findFragmentByTag (AddHayOrGrainFragment.class.getName ());
        if (addFragment instanceof AddHayOrGrainFragment && addActionMode == null)
        {
            addAsset = (AddHayOrGrainFragment) addFragment;
            addActionMode = startActionMode (addAssetCallback);
            showOverlay ();
        }
    }
}
