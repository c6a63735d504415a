package com.obnetec.app.activity.paddock;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.obnetec.api.model.QueryResult;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.account.AccountConstants;
import com.obnetec.domain.model.AssetFactory;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.persistence.Query;
import com.obnetec.ui.widget.tabbedactivity.AbstractTabbedDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Test set-up shared by the paddock record tests: a signed-in farmer, paddocks, and a person's presses. */
public final class PaddockFarm {

    /**
     * Static helpers only; never instantiated.
     */
    private PaddockFarm() {
    }

    public static ObnetecApplication app() {
        return (ObnetecApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Each call registers an account with AccountManager under the app's account type and only
     * then calls signInUser, with tenant "QABC1234".
     */
    public static User signIn() {
        User farmer = new User();
        farmer.setUuid("farmer");
        farmer.setEmailAddress("farmer@example.com");
        farmer.setFarmName("QABC1234");
        AccountManager.get(app()).addAccountExplicitly(new Account("farmer@example.com", AccountConstants.getAccountType()), "pw", null);
        app().signInUser(farmer, "token");
        return farmer;
    }

    /**
     * Saved under the farmer's farm name as tenant; hectares become the land size that per-hectare
     * figures are worked from.
     */
    public static Pasture paddock(User farmer, String title, String cropType, double hectares) {
        Pasture paddock = AssetFactory.createPasture();
        paddock.setTitle(title);
        paddock.setCropType(cropType);
        paddock.setLandSize(hectares);
        paddock.setTenantId(farmer.getFarmName());
        paddock.save(farmer);
        return paddock;
    }

    /** Opens an activity with the Intent its opener builds, up to resumed. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume; idle() then runs whatever
        // it posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    public static Intent intent(Class<? extends Activity> type) {
        // An explicit Intent, so tests can read its component class name.
        return new Intent(app(), type);
    }

    /** The view with the id on tab number {@code tab} of a tabbed dialog. */
    public static <V extends View> V onTab(AbstractTabbedDialog<?> dialog, int tab, int id) {
        // Fails with the id and tab named, instead of a later NullPointerException.
        V view = dialog.getTab(tab).getView().findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + id + " on tab " + tab);
        }
        return view;
    }

    /** Types into a field (an EditTextField or a plain EditText) as a person does. */
    public static void type(View field, String text) {
        // An EditTextField is searched for its inner R.id.editText; any other view without that
        // child gives a null edit and a NullPointerException.
        EditText edit = field instanceof EditText ? (EditText) field : (EditText) field.findViewById(com.obnetec.R.id.editText);
        edit.setText(text);
        idle();
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** Presses the action-bar item with the title (save, delete), as the menu hands it to the activity. */
    public static void press(Activity activity, int titleRes) {
        // The item has no id, so the activity receives only the title, as with item() in
        // EditMobTest.
        RoboMenuItem item = new RoboMenuItem();
        item.setTitle(activity.getString(titleRes));
        activity.onOptionsItemSelected(item);
        idle();
    }

    /** Presses a button of the newest dialog shown (framework or support AlertDialog). */
    public static void answer(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The support and framework AlertDialog classes are unrelated, so each needs its own cast;
        // any other dialog type throws ClassCastException.
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        idle();
    }

    /** Picks an entry of the newest list dialog shown. */
    public static void pick(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        android.widget.ListView list = dialog instanceof android.support.v7.app.AlertDialog
                ? ((android.support.v7.app.AlertDialog) dialog).getListView()
                : ((android.app.AlertDialog) dialog).getListView();
        // The position is passed as both the row position and the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** The view with the id in the newest dialog shown. */
    public static <V extends View> V inDialog(int id) {
        // Returns null if the newest dialog has no such view; unlike onTab, nothing is checked.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /**
     * YES and NO are the positive and negative buttons for answer().
     */
    public static final int YES = DialogInterface.BUTTON_POSITIVE;
    public static final int NO = DialogInterface.BUTTON_NEGATIVE;

    /** Runs the main looper until the condition holds, letting background tasks finish meanwhile. */
    public static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds with 25 ms sleeps, about 5 seconds plus idle time, before failing.
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("condition not reached");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends QueryResult> List<T> rows(Class<T> type, String where, Object... args) {
        // The table is the class's simple name and where is spliced in as written, so values must
        // go through args as ? placeholders.
        return Query.many(type, "select * from " + type.getSimpleName() + " where " + where, args).get().asList();
    }
}
