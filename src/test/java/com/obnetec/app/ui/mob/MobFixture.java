/*
 * Builds the shared starting state for the mob screen tests, plus the helpers they use to drive
 * screens. The constructor signs a farmer in with an account and token, takes the mob services
 * from an injected MobDetails, saves a paddock and adds one mob through the life cycle service.
 * Tests then open screens, click, and read back rows or the current mob state. Helpers that click,
 * open, confirm or deliver end by idling the main looper, so work a click or start posts has run
 * before the caller asserts.
 */
package com.obnetec.app.ui.mob;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.obnetec.api.model.AssetType;
import com.obnetec.api.model.Subtype;
import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.account.AccountConstants;
import com.obnetec.app.activity.mob.add.AddMobBean;
import com.obnetec.app.services.mob.MobLifeCycleService;
import com.obnetec.app.services.mob.MobStateService;
import com.obnetec.app.ui.fragment.MobDetails;
import com.obnetec.domain.model.AssetFactory;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.AnimalFactory;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.animals.Origin;
import com.obnetec.domain.model.place.Pasture;
import com.obnetec.domain.persistence.Query;
import com.obnetec.api.model.QueryResult;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

/** A signed-in farmer with one paddock and one mob added through MobLifeCycleService.addMob, as AddMob does. */
final class MobFixture {
    final ObnetecApplication app = (ObnetecApplication) RuntimeEnvironment.getApplication();
    /**
     * Built in memory, not loaded; its uuid, email and farm name are set in the constructor before
     * sign-in.
     */
    final User farmer = new User();
    final Pasture paddock;
    final MobLivestockGroup mob;
    /**
     * Read out of an injected MobDetails, so these are the objects the application's injector
     * supplies to that screen.
     */
    final MobLifeCycleService mobLifeCycleService;
    final MobStateService mobStateService;

    MobFixture(AssetType type, Subtype subtype, int size, double weight) {
        // The segments load in AsyncTasks: run them at once, their results come through the main looper.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        farmer.setUuid("farmer");
        farmer.setEmailAddress("farmer@example.com");
        farmer.setFarmName("QABC1234");
        // Registers an account under the farmer's address and the app's account type alongside the
        // in-app sign-in.
        AccountManager.get(app).addAccountExplicitly(new Account("farmer@example.com", AccountConstants.getAccountType()), "pw", null);
        app.signInUser(farmer, "token");

        MobDetails services = new MobDetails();
        // Injection fills the fragment's private fields; the fragment is never shown and serves
        // only as the source of the two services read by reflection.
        app.inject(services);
        mobLifeCycleService = field(services, "mobLifeCycleService");
        mobStateService = field(services, "mobStateService");

        paddock = AssetFactory.createPasture();
        paddock.setTitle("Top paddock");
        paddock.setTenantId(farmer.getFarmName());
        paddock.save(farmer);

        // The mob comes last because addMob places it in the paddock saved just above and uses the
        // services read earlier.
        mob = addMob(type, subtype, size, weight, "Mob A");
    }

    /** Another mob in the same paddock, added as AddMob does. */
    MobLivestockGroup addMob(AssetType type, Subtype subtype, int size, double weight, String title) {
        // The factory gets the paddock's uuid and a time 30 days before now in milliseconds; the
        // title is set afterwards so callers can tell mobs apart.
        MobLivestockGroup added = new AnimalFactory(farmer).createMobLivestockGroup(paddock.getUuid(), type, "Merino", size, 0, 0, subtype, weight, 1.5,
                Origin.Bred, 0, null, null, null, System.currentTimeMillis() - 86400000L * 30);
        added.setTitle(title);
        // The returned object is the one passed to the service, not read back, so state changed
        // later must be read through current().
        mobLifeCycleService.addMob(farmer, new AddMobBean(added, false));
        return added;
    }

    MobLivestockGroup current() {
        // Reads the first mob back through the state service by farm name and uuid, so it reflects
        // changes made after the fixture was built, unlike the mob field.
        return mobStateService.getMob(farmer.getFarmName(), mob.getUuid());
    }

    /** MobDetails as MobFarmExplorer adds it: argument MOB_ID. */
    MobDetails showDetails() {
        // A plain FragmentActivity set up to resumed serves as host, and the fragment goes into
        // its content view.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        MobDetails details = new MobDetails();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("MOB_ID", mob.getUuid());
        details.setArguments(args);
        // commitNow adds the fragment synchronously; the idle after it lets loading posted to the
        // main looper finish.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, details).commitNow();
        idle();
        return details;
    }

    /** Opens an activity with the Intent its opener started, runs it up to resumed. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume before the looper is idled.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static Intent nextStarted(Activity activity) {
        // Takes the oldest started intent off the queue, or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void click(View view) {
        // Idling after the click lets work posted by the handler run before the caller reads the
        // screen.
        view.performClick();
        idle();
    }

    /** Types into an EditTextField as a person does. */
    static void type(View field, String text) {
        // A plain EditText is used as is; any other view must declare a field named editText
        // somewhere in its class chain, or field() throws.
        android.widget.EditText edit = field instanceof android.widget.EditText ? (android.widget.EditText) field : MobFixture.<android.widget.EditText>field(field, "editText");
        edit.setText(text);
    }

    /** The started Intent and the request code the fragment asked for (the support library keeps it in the low 16 bits). */
    static org.robolectric.shadows.ShadowActivity.IntentForResult nextForResult(Activity activity, int requestCode) {
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        org.junit.Assert.assertNotNull("nothing started for result", started);
        // For example, a fragment's code 10 can arrive as 65546, and 65546 & 0xffff is 10.
        org.junit.Assert.assertEquals(requestCode, started.requestCode & 0xffff);
        return started;
    }

    /** The dialog's result goes back to the host the way Android delivers it. */
    static void deliver(Activity host, Intent started, Activity finished) {
        // The dialog must already have called finish before its result is handed on.
        org.junit.Assert.assertTrue(finished.isFinishing());
        // Gives the host the finished activity's result code and data for the started intent, and
        // the host passes them to the fragment that asked.
        shadowOf(host).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** Every text shown under a view, joined by "|". */
    static String texts(View root) {
        // Every text is wrapped in bars, so a group holding views showing A and B gives "||A||B|",
        // and a cell can be matched whole as "|A|".
        StringBuilder all = new StringBuilder("|");
        if (root instanceof android.widget.TextView) {
            all.append(((android.widget.TextView) root).getText()).append('|');
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                all.append(texts(group.getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** Presses "yes" on the confirmation the screen shows. */
    static void confirm() {
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The latest dialog must be one of the two AlertDialog kinds, or the cast fails.
        if (shown instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) shown).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) shown).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
        idle();
    }

    /** Clicks the table row under root that shows the given cell text. */
    static void clickRow(View root, String cell) {
        // The list grows while it is read, giving a breadth-first walk, so an outer clickable row
        // is reached before its clickable children.
        java.util.List<View> views = new java.util.ArrayList<>();
        views.add(root);
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            // The root itself is skipped; a match needs a click listener and some text under it
            // equal to the whole cell.
            if (v != root && v.hasOnClickListeners() && texts(v).contains("|" + cell + "|")) {
                click(v);
                return;
            }
            if (v instanceof android.view.ViewGroup) {
                for (int c = 0; c < ((android.view.ViewGroup) v).getChildCount(); c++) {
                    views.add(((android.view.ViewGroup) v).getChildAt(c));
                }
            }
        }
        // The message lists every text under root, to show what was there instead.
        throw new AssertionError("no row shows " + cell + " in " + texts(root));
    }

    /** The view under root showing exactly this text. */
    static View withText(View root, CharSequence text) {
        // Depth-first: returns the first TextView whose text equals the given one exactly, or null
        // when none does.
        if (root instanceof android.widget.TextView && text.toString().contentEquals(((android.widget.TextView) root).getText())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int c = 0; c < ((android.view.ViewGroup) root).getChildCount(); c++) {
                View found = withText(((android.view.ViewGroup) root).getChildAt(c), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void idle() {
        // Runs the tasks queued on the main looper that are due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends QueryResult> List<T> rows(Class<T> type, String where, Object... args) {
        // The table is named after the class's simple name and the where clause is spliced into
        // the SQL, while the values are passed as bound arguments.
        return Query.many(type, "select * from " + type.getSimpleName() + " where " + where, args).get().asList();
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        // Walks from the object's class up through its superclasses, so a private field declared
        // in a superclass is found, and a subclass field of the same name wins.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                // The cast is unchecked, so a wrong T fails where the caller uses the value.
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new AssertionError("no field " + name);
    }
}
