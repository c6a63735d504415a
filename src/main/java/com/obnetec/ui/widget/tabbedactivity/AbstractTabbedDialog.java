package com.obnetec.ui.widget.tabbedactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.event.data.TabDataChangeEvent;
import com.obnetec.app.eventbus.Bus;
import com.obnetec.app.eventbus.Subscribe;
import com.obnetec.app.util.UIUtil;
import com.obnetec.domain.model.User;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * An activity that edits one model of type T on several tabs. The subclass builds the model in
 * initialiseModel and names the tabs in getTabDefinitions. Save runs finaliseTab and updateModel
 * on every tab, then validate on every tab, and calls saveDialog only when all tabs are valid; a
 * true result closes the dialog, with RESULT_OK unless the subclass set another code.
 */
public abstract class AbstractTabbedDialog<T> extends AppCompatActivity {

    @Inject
    User user;

    @Inject
    Bus eventBus;

    private final int newTitleRes;
    private final int editTitleRes;

    private T item;
    private List<TabDefinition<? extends DialogTab<T>>> tabDefinitions;
    private final List<DialogTab<T>> tabs = new ArrayList<>();
    private ViewPager pager;

    /**
     * Null until setResultCode is called; finish applies it only then, so a plain setResult made
     * by the subclass is kept.
     */
    private Integer resultCode;
    private Intent resultData;

    protected AbstractTabbedDialog(int newTitleRes, int editTitleRes) {
        this.newTitleRes = newTitleRes;
        this.editTitleRes = editTitleRes;
    }

    public abstract List<TabDefinition<? extends DialogTab<T>>> getTabDefinitions();

    /**
     * @param savedInstanceState null on a first start
     */
    public abstract T initialiseModel(Bundle savedInstanceState);

    /**
     * @return true if the model was saved and the dialog can close
     */
    public abstract boolean saveDialog();

    public abstract boolean isDeleteSupported();

    /**
     * @return true if the item was deleted and the dialog can close
     */
    public abstract boolean deleteItem();

    public boolean isEdit() {
        return getIntent().hasExtra("RECORD_ID");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes first so initialiseModel can use user and eventBus.
        ObnetecApplication.get(this).inject(this);

        // The model exists before the tabs, which each receive it through initModel.
        item = initialiseModel(savedInstanceState);

        setContentView(R.layout.tabbed_dialog);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Edit mode depends only on a RECORD_ID extra being present, whatever its value.
        setTitle(isEdit() ? editTitleRes : newTitleRes);

        pager = (ViewPager) findViewById(R.id.pager);
        tabDefinitions = getTabDefinitions();

        // Tabs restored by the FragmentManager after recreation are reused, under the tag the
        // pager adapter gives them; the others are built new.
        FragmentManager fragmentManager = getSupportFragmentManager();
        for (int i = 0; i < tabDefinitions.size(); i++) {
            @SuppressWarnings("unchecked")
            DialogTab<T> tab = (DialogTab<T>) fragmentManager.findFragmentByTag("android:switcher:" + pager.getId() + ":" + i);
            if (tab == null) {
                tab = newTab(tabDefinitions.get(i));
            }
            tab.initModel(item);
            tabs.add(tab);
        }

        pager.setAdapter(new TabPagerAdapter(fragmentManager));
        // Every tab keeps its view, so finaliseTab and validate can read all of them on save.
        pager.setOffscreenPageLimit(Math.max(1, tabs.size() - 1));

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(pager);
    }

    @SuppressWarnings("unchecked")
    private DialogTab<T> newTab(TabDefinition<? extends DialogTab<T>> definition) {
        try {
            // A tab class needs an accessible no-argument constructor, otherwise this ends in
            // IllegalStateException.
            return (DialogTab<T>) definition.getTabClass().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("Cannot create tab " + definition.getTabClass().getName(), e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed, so tab change events sent while paused are not received.
        eventBus.register(this);
    }

    @Override
    protected void onPause() {
        eventBus.unregister(this);
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        UIUtil.populateActionBarMenu(this, menu, true, false, isDeleteSupported(), false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Items are matched by title, so changing the action strings changes which branch runs.
        CharSequence title = menuItem.getTitle();
        if (title != null && title.equals(getString(R.string.action_save))) {
            save();
            return true;
        }
        if (title != null && title.equals(getString(R.string.action_delete))) {
            if (deleteItem()) {
                // A code set by the subclass in deleteItem is kept; RESULT_OK is only the default.
                if (resultCode == null) {
                    resultCode = RESULT_OK;
                }
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private void save() {
        // Every tab writes its edits to the model before any validation, so validation sees all of
        // them.
        for (DialogTab<T> tab : tabs) {
            tab.finaliseTab();
            tab.updateModel();
        }

        int firstInvalid = -1;
        for (int i = 0; i < tabs.size(); i++) {
            // Every tab is validated so each can show its errors; the pager then moves to the
            // first failing one.
            if (!tabs.get(i).validate() && firstInvalid == -1) {
                firstInvalid = i;
            }
        }

        if (firstInvalid != -1) {
            pager.setCurrentItem(firstInvalid);
        } else if (saveDialog()) {
            if (resultCode == null) {
                resultCode = RESULT_OK;
            }
            finish();
        }
    }

    @Override
    public void finish() {
        if (resultCode != null) {
            // resultData may be null, which returns the code alone.
            setResult(resultCode, resultData);
        }
        super.finish();
    }

    /**
     * The default does nothing; a dialog that re-validates on tab changes overrides it.
     */
    @Subscribe
    public void onTabDataChanged(TabDataChangeEvent event) {
    }

    public boolean validateTab(DialogTab<?> tab) {
        return tab.validate();
    }

    public T getItem() {
        return item;
    }

    /**
     * Not named getUser, which Context already declares with another return type.
     */
    public User getLoggedInUser() {
        return user;
    }

    public Bus getEventBus() {
        return eventBus;
    }

    public DialogTab<T> getTab(int index) {
        return tabs.get(index);
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultData(Intent resultData) {
        this.resultData = resultData;
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // The prepared tabs are handed out, so the adapter never builds its own instances.
            return tabs.get(position);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabDefinitions.get(position).getTitle();
        }
    }
}
