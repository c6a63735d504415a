/*
 * Builds the home screen: it binds and injects fields, logs the visit, and ties a drawer toggle to
 * the toolbar. onCreate fills drawerItems in a fixed order, and that order is the position each
 * case of onNavigationDrawerItemSelected matches. Some picks swap the fragment in
 * dashboardContainer, the rest start another activity, and the user row opens the farm switcher,
 * which recreates the page. Back closes an open drawer before it leaves.
 */
package com.obnetec.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnetec.R;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.activity.drawer.DrawerItem;
import com.obnetec.app.activity.drawer.IconicDrawerMenuItem;
import com.obnetec.app.activity.drawer.NavigationDrawerCallbacks;
import com.obnetec.app.activity.drawer.UserMenuItem;
import com.obnetec.app.activity.insights.RainfallDataActivity;
import com.obnetec.app.module.UserAnalytics;
import com.obnetec.app.services.UserFarmsService;
import com.obnetec.app.ui.fragment.DashboardHomeFragment;
import com.obnetec.app.ui.fragment.FarmSummaryFragment;
import com.obnetec.app.ui.fragment.TaskManagerFragment;
import com.obnetec.domain.model.User;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The home screen: the dashboard, and a navigation drawer that leads to the farm summary and to
 * the farm's other pages. The drawer's first row is the signed-in user; it switches the farm.
 */
public class DashboardPage extends AppCompatActivity implements NavigationDrawerCallbacks {

    /**
     * Size in dp of each drawer row's icon.
     */
    private static final int ICON_SIZE_DP = 24;

    /**
     * Filled by inject in onCreate. It must not be read before that call.
     */
    @Inject
    User user;

    @Inject
    UserAnalytics userAnalytics;

    @Inject
    UserFarmsService userFarmsService;

    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;

    @BindView(R.id.navigationDrawer)
    ListView navigationDrawer;

    /**
     * List positions are the case numbers in onNavigationDrawerItemSelected, so inserting a row
     * shifts every case after it.
     */
    private final List<DrawerItem> drawerItems = new ArrayList<>();
    private ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_page);
        ButterKnife.bind(this);
        // Injection must come before the analytics call on the next line and before user is read
        // below.
        ObnetecApplication.get(this).inject(this);
        userAnalytics.event(DashboardPage.class.getSimpleName());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.nav_drawer_open, R.string.nav_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState makes the toolbar icon match the drawer's current open or closed state.
        drawerToggle.syncState();

        // A missing part becomes empty and trim drops the space, so a first name alone shows with
        // no trailing space.
        String name = (nullToEmpty(user.getFirstName()) + " " + nullToEmpty(user.getLastName())).trim();
        // The picture may be null; the adapter then keeps the item's own icon.
        drawerItems.add(new UserMenuItem(name, user.getEmailAddress(), ObnetecApplication.get(this).getOrFindUserBitmap(user.getUuid())));
        // A count of 0 means the adapter adds no "(n)" to the title.
        drawerItems.add(new IconicDrawerMenuItem(getString(R.string.nav_home), 0, FontAwesome.Icon.faw_home, ICON_SIZE_DP));
        drawerItems.add(new IconicDrawerMenuItem(getString(R.string.nav_farm_summary), 0, FontAwesome.Icon.faw_pie_chart, ICON_SIZE_DP));
        drawerItems.add(new IconicDrawerMenuItem(getString(R.string.nav_chemicals_fertilisers), 0, FontAwesome.Icon.faw_flask, ICON_SIZE_DP));
        drawerItems.add(new IconicDrawerMenuItem(getString(R.string.nav_hay_grain), 0, FontAwesome.Icon.faw_archive, ICON_SIZE_DP));
        drawerItems.add(new IconicDrawerMenuItem(getString(R.string.nav_salerecords), 0, FontAwesome.Icon.faw_usd, ICON_SIZE_DP));
        drawerItems.add(new IconicDrawerMenuItem(getString(R.string.rainfall_data__page_title), 0, FontAwesome.Icon.faw_tint, ICON_SIZE_DP));
        drawerItems.add(new IconicDrawerMenuItem(getString(R.string.nav_sync), 0, FontAwesome.Icon.faw_refresh, ICON_SIZE_DP));
        drawerItems.add(new IconicDrawerMenuItem(getString(R.string.nav_profile), 0, FontAwesome.Icon.faw_user, ICON_SIZE_DP));
        drawerItems.add(new IconicDrawerMenuItem(getString(R.string.nav_task_manager), 0, FontAwesome.Icon.faw_tasks, ICON_SIZE_DP));

        // The adapter shares drawerItems, so it shows the list as built above.
        navigationDrawer.setAdapter(new DrawerAdapter(this, drawerItems));
        navigationDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawer(GravityCompat.START);
                // The title is passed only for analytics; the choice itself goes by position.
                onNavigationDrawerItemSelected(position, drawerItems.get(position).getTitle());
            }
        });

        // On recreation the fragment manager restores the shown fragment, and adding home again
        // would replace it.
        if (savedInstanceState == null) {
            showFragment(new DashboardHomeFragment());
        }
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    private void showFragment(Fragment fragment) {
        // Replacing without a back stack entry means back leaves the page rather than returning to
        // the previous fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.dashboardContainer, fragment).commit();
    }

    /**
     * The user row switches the farm, home, farm summary and the task manager swap the fragment
     * shown here, the others open their page.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position, String title) {
        // Every drawer pick is logged with its title before it is handled.
        userAnalytics.button("Dashboard-Drawer", title);
        switch (position) {
            // Position 0 is the user row added first in onCreate.
            case 0:
                userFarmsService.showFarmSwitcher(this, new UserFarmsService.Callback() {
                    @Override
                    public void onUserFarmSwitched(User loggedInUser) {
                        // Everything shown belongs to the farm, so the page is built again.
                        recreate();
                    }
                });
                break;
            case 1:
                showFragment(new DashboardHomeFragment());
                break;
            case 2:
                showFragment(new FarmSummaryFragment());
                break;
            case 3:
                startActivity(new Intent(this, ChemicalAndFertiliserPage.class));
                break;
            case 4:
                startActivity(new Intent(this, HayShedGrainSiloPage.class));
                break;
            case 5:
                startActivity(new Intent(this, SaleRecordsPage.class));
                break;
            case 6:
                startActivity(new Intent(this, RainfallDataActivity.class));
                break;
            case 7:
                startActivity(new Intent(this, SyncAccountPage.class));
                break;
            case 8:
                startActivity(new Intent(this, ProfilePage.class));
                break;
            case 9:
                showFragment(new TaskManagerFragment());
                break;
            // Positions outside 0 to 9 do nothing.
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle handles the toolbar's home button first, opening or closing the drawer.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer and stays on the page.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * One row per drawer item: its icon (the user's picture for the user row), its title, the
     * user's email under the user row, and the item's count when it has one.
     */
    private static class DrawerAdapter extends ArrayAdapter<DrawerItem> {

        /**
         * A resource id of 0 works because getView builds each row in code.
         */
        DrawerAdapter(Context context, List<DrawerItem> items) {
            super(context, 0, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Context context = getContext();
            final DrawerItem item = getItem(position);
            // Converts 16 dp to pixels; at a density of 2 this is 32 px, and vertical padding is
            // half of it.
            final int padding = dp(context, 16);

            TextView row = new TextView(context);
            row.setPadding(padding, padding / 2, padding, padding / 2);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setCompoundDrawablePadding(padding);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // The drawer's icons are white, so the drawer is dark.
            row.setTextColor(Color.WHITE);

            // Each item's own drawable is the default icon and may be null.
            Drawable icon = item.getDrawable(context);
            String text = item.getTitle();
            if (item instanceof UserMenuItem) {
                UserMenuItem userItem = (UserMenuItem) item;
                // The user's picture, when present, takes the place of the item's icon.
                if (userItem.thumbnail != null) {
                    icon = new BitmapDrawable(context.getResources(), userItem.thumbnail);
                }
                if (userItem.email != null) {
                    // The e-mail goes on a second line under the user's name.
                    text = text + "\n" + userItem.email;
                }
            }
            // A positive count is appended, so a title "X" with count 3 shows "X (3)".
            if (item.getCount() > 0) {
                text = text + " (" + item.getCount() + ")";
            }
            row.setText(text);
            if (icon != null) {
                // setCompoundDrawables uses the drawable's existing bounds, so they are set to a
                // 40 dp square first or the icon would not show.
                icon.setBounds(0, 0, dp(context, 40), dp(context, 40));
                row.setCompoundDrawables(icon, null, null, null);
            }
            return row;
        }

        private static int dp(Context context, int value) {
            // applyDimension scales by the screen density and the cast drops the fraction: 40 dp
            // at a density of 1.5 gives 60 px.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
        }
    }
}
