/*
 * Sends user-interaction events to both Google Analytics and Mixpanel, tagged with the user passed
 * in. The constructor takes both trackers from the application and, when the user has a parent
 * UUID, uses it as the GA client id and the Mixpanel identity, also setting name and email people
 * properties. The public helpers prefix the event name and wrap typed values as Attribute objects;
 * event then sends the same category and attributes to both back ends. Each Attribute writes
 * itself into a GA event builder field and into a Mixpanel JSON property.
 */
package com.obnetec.app.module;

import android.content.Context;

import com.obnetec.app.ObnetecApplication;
import com.obnetec.domain.model.User;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class UserAnalytics {
    private Tracker mTracker;
    private MixpanelAPI mMixpanelAPI;
    /**
     * May be null; every method that reads the user checks for that first.
     */
    private User mUser;

    UserAnalytics(Context context, User user) {
        mUser = user;
        initGoogleAnalyticsTracker(context);
        initMixpanel(context);
    }

    public static UserAnalytics newInstance(Context context, User user) {
        return new UserAnalytics(context, user);
    }

    private void initGoogleAnalyticsTracker(Context context) {
        mTracker = ObnetecApplication.get(context).getGoogleAnalyticsTracker();
        // Only the parent UUID identifies the user; without it the tracker keeps whatever client
        // id it already had.
        if (mUser != null && mUser.getParentUuid() != null) {
            mTracker.setClientId(mUser.getParentUuid());
        }
    }

    private void initMixpanel(Context context) {
        mMixpanelAPI = ObnetecApplication.get(context).getMixpanelTracker();
        if (mUser != null && mUser.getParentUuid() != null) {
            mMixpanelAPI.identify(mUser.getParentUuid());
            mMixpanelAPI.getPeople().identify(mUser.getParentUuid());
            mMixpanelAPI.getPeople().set("name", mUser.getFirstName() + " " + mUser.getLastName());
            mMixpanelAPI.getPeople().set("$email", mUser.getEmailAddress());
        }
    }

    public void setUserProperty(String property, Object value) {
        // People properties are only set when a user was given, so anonymous sessions never write
        // profile data.
        if (mMixpanelAPI != null && mUser != null) {
            mMixpanelAPI.getPeople().set(property, value);
        }
    }

    /**
     * GA is sent before Mixpanel inside one try, so an exception from the GA call also skips the
     * Mixpanel event; either failure is printed and not rethrown.
     */
    public void event(String category, Attribute... attributes) {
        try {
            gaEvent(category, attributes);
            mixPanelEvent(category, attributes);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public void button(String category, String button) {
        // For example, button("Home", "Save") sends category "ButtonPress-Home" with GA action
        // "Save" and Mixpanel property Button=Save.
        event("ButtonPress-" + category, attribute("Button", button));
    }

    /**
     * The title becomes the GA action and the position the GA value, and both also go to Mixpanel
     * as Title and Position.
     */
    public void menu(String category, String title, int position) {
        event("MenuPress-" + category, attribute("Title", title), attribute("Position", position));
    }

    public void menu(String category, String title) {
        event("MenuPress-" + category, attribute("Title", title));
    }

    public void action(String category, String action) {
        // Unlike button and menu, the category is sent without a prefix.
        event(category, attribute("Action", action));
    }

    /**
     * GA gets category "Login" with only the farm-name label, while Mixpanel gets a "login" event
     * and a last-login time on the profile.
     */
    public void login() {
        try {
            gaEvent("Login");
            mixpanelLogin();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The event name is the GA category and the farm name the label. Each string attribute sets
     * the action and each number the value, so with several of one kind the last one applied is
     * sent.
     */
    private void gaEvent(String event, Attribute... attributes) {

        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.setCategory(event);
        if (mUser != null) {
            builder.setLabel(mUser.getFarmName());
        }
        for (Attribute attribute : attributes) {
            attribute.gaEvent(builder);
        }
        mTracker.send(builder.build());
    }

    /**
     * An attribute that fails to serialise is logged and left out while the others are still
     * tracked; with no attributes an empty JSON object is sent.
     */
    private void mixPanelEvent(String event, Attribute... attributes) {
        JSONObject jsonAttributes = new JSONObject();
        for (Attribute attribute : attributes) {
            try {
                attribute.json(jsonAttributes);
            } catch (JSONException je) {
                Timber.e(je,"Failed to populate mixpanel attribute");
            }
        }
        mMixpanelAPI.track(event, jsonAttributes);
    }



    private void mixpanelLogin() {
        mixPanelEvent("login");
        if (mUser != null) {
            mMixpanelAPI.getPeople().set("$last_login", new Date());
        }
    }


    /**
     * The overload picked by the value's type decides which GA field the attribute fills.
     */
    public static Attribute attribute(String key, String value) {
        return new StringAttr(key, value);
    }

    public static Attribute attribute(String key, int value) {
        return new NumberAttr(key, value);
    }

    /**
     * Its key is used only in the Mixpanel JSON; GA gets just the value, as the action.
     */
    private static class StringAttr implements Attribute {

        private final String key;
        private final String value;

        StringAttr(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public void gaEvent(HitBuilders.EventBuilder builder) {
            builder.setAction(value);
        }

        @Override
        public void json(JSONObject json) throws JSONException {
            json.put(key, value);
        }
    }

    /**
     * The int goes to GA as the event value and to Mixpanel as a JSON number.
     */
    private static class NumberAttr implements Attribute {

        private final String key;
        private final int value;

        NumberAttr(String key, int value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public void gaEvent(HitBuilders.EventBuilder builder) {
            builder.setValue(value);
        }

        @Override
        public void json(JSONObject json) throws JSONException {
            json.put(key, value);
        }
    }
    /**
     * Each implementation writes one value into both the GA builder and the Mixpanel properties.
     */
    public interface Attribute {
        void gaEvent(HitBuilders.EventBuilder builder);

        void json(JSONObject json) throws JSONException;
    }
}
