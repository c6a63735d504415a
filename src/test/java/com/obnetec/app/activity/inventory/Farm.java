package com.obnetec.app.activity.inventory;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Looper;
import android.support.v7.view.menu.ActionMenuItemView;
import android.view.View;
import android.view.ViewGroup;

import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.account.AccountConstants;
import com.obnetec.domain.model.User;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test set-up shared by the inventory, insights and home tests: a signed-in farmer and a person's presses. */
public final class Farm {

    private Farm() {
    }

    /**
     * Adds an Android account with the user's email and the app's account type, then signs the
     * user in through the application.
     */
    public static User signIn() {
        User farmer = new User();
        farmer.setUuid("farmer");
        farmer.setEmailAddress("farmer@example.com");
        // Items made in the tests use this farm name as their tenant id.
        farmer.setFarmName("QABC1234");
        AccountManager.get(RuntimeEnvironment.getApplication())
                .addAccountExplicitly(new Account("farmer@example.com", AccountConstants.getAccountType()), "pw", null);
        ObnetecApplication.get(RuntimeEnvironment.getApplication()).signInUser(farmer, "token");
        return farmer;
    }

    /**
     * Runs the main looper until the condition holds, letting background tasks finish meanwhile; the clock moves on
     * with each step, so delayed messages (also on background loopers) come due.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 200 rounds, each of 25 ms of looper time and 25 ms of real time: about 10
        // seconds of wall time and 5 of looper time.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            if (condition.getAsBoolean()) {
                return;
            }
            // The real sleep lets background threads make progress between checks.
            Thread.sleep(25);
        }
        throw new AssertionError("condition not reached");
    }

    /**
     * Runs only the messages already due; the clock does not move.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the action-bar (or action-mode) button titled {@code title}. */
    public static void press(Activity activity, String title) {
        for (View view : views(activity.getWindow().getDecorView())) {
            // Hidden buttons are skipped, so only a visible button with this title is pressed.
            if (view instanceof ActionMenuItemView && view.isShown()
                    && title.contentEquals(((ActionMenuItemView) view).getItemData().getTitle())) {
                view.performClick();
                idle();
                return;
            }
        }
        // A button that is missing or hidden fails the test instead of being ignored.
        throw new AssertionError("no button " + title);
    }

    /**
     * Lists the view and all its descendants, breadth first.
     */
    public static List<View> views(View root) {
        List<View> all = new ArrayList<>();
        all.add(root);
        // An index loop because the list grows while it is walked; a for-each would throw
        // ConcurrentModificationException.
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) all.get(i);
                for (int c = 0; c < group.getChildCount(); c++) {
                    all.add(group.getChildAt(c));
                }
            }
        }
        return all;
    }
}
