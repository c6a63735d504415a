/*
 * Creates a signed-in farmer and saves paddocks and mobs for Robolectric tests through the app's
 * own model and service calls. The constructor registers an Android account under the farmer's
 * email and signs the farmer in, so every later call works for that farmer and farm name. Each
 * paddock is a small saved square. Each mob is built from the factory defaults, placed at its
 * paddock's centre and added through the mob life-cycle service. That service comes from the app's
 * injection graph: service injects throwaway screen objects and reads their fields.
 */
package com.obnetec.app.activity.map;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.obnetec.app.ObnetecApplication;
import com.obnetec.app.account.AccountConstants;
import com.obnetec.app.activity.MobFarmExplorer;
import com.obnetec.app.activity.mob.add.AddMob;
import com.obnetec.app.activity.mob.add.AddMobBean;
import com.obnetec.app.services.mob.MobLifeCycleService;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.animals.AnimalFactory;
import com.obnetec.domain.model.animals.MobLivestockGroup;
import com.obnetec.domain.model.place.Pasture;
import com.google.android.gms.maps.model.LatLng;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.UUID;

/** Test fixture: a signed-in farmer whose farm gets paddocks and mobs through the app's own services. */
public final class Farm {
    /**
     * The cast throws ClassCastException if the Robolectric application is not an
     * ObnetecApplication.
     */
    public final ObnetecApplication app = (ObnetecApplication) RuntimeEnvironment.getApplication();
    public final User farmer = new User();

    public Farm() {
        farmer.setUuid("farmer");
        farmer.setEmailAddress("farmer@example.com");
        farmer.setFarmName("QABC1234");
        // The account name matches the email set on the farmer and is registered before signInUser
        // runs.
        AccountManager.get(app).addAccountExplicitly(new Account("farmer@example.com", AccountConstants.getAccountType()), "pw", null);
        app.signInUser(farmer, "token");
    }

    /** A square paddock of side 0.002 degrees with its south-west corner at (lat, lng). */
    public Pasture paddock(String title, double lat, double lng) {
        Pasture paddock = new Pasture();
        paddock.setUuid(UUID.randomUUID().toString());
        paddock.setTitle(title);
        // The tenant id is the farm name, the same key the tests later pass to getMobs.
        paddock.setTenantId(farmer.getFarmName());
        // Corners run south-west, north-west, north-east, south-east. For North at (-35.000,
        // 149.000) the square spans latitudes -35.000 to -34.998 and longitudes 149.000 to
        // 149.002.
        paddock.setLatLngs(Arrays.asList(new LatLng(lat, lng), new LatLng(lat + 0.002, lng),
                new LatLng(lat + 0.002, lng + 0.002), new LatLng(lat, lng + 0.002)));
        // The stored centre is half a side in from the corner, so North's is (-34.999, 149.001).
        paddock.setLatitude(lat + 0.001);
        paddock.setLongitude(lng + 0.001);
        paddock.save(farmer);
        return paddock;
    }

    public MobLivestockGroup mob(Pasture paddock, String type, String title, int head) {
        MobLivestockGroup mob = new AnimalFactory(farmer).createMobLivestockGroupWithDefaults(System.currentTimeMillis());
        mob.setAssetType(type);
        // SHEEP gives Ewes, RAM gives Rams, BULL gives Bulls, and any other type, CATTLE included,
        // gives Cows. A null type throws NullPointerException here.
        mob.setSubtype(type.equals("SHEEP") ? "Ewes" : type.equals("RAM") ? "Rams" : type.equals("BULL") ? "Bulls" : "Cows");
        mob.setTitle(title);
        mob.setMobSize(head);
        mob.setPasture(paddock);
        // The mob takes the paddock's stored centre point, not a point computed from its corners.
        mob.setLatitude(paddock.getLatitude());
        mob.setLongitude(paddock.getLongitude());
        // A false result from addMob fails the setup at once instead of letting a test run without
        // the mob.
        if (!service(MobLifeCycleService.class).addMob(farmer, new AddMobBean(mob, false))) {
            throw new IllegalStateException("mob not added");
        }
        return mob;
    }

    /** A service from the app's object graph, as the add-mob or mob map screen gets it injected. */
    public <T> T service(Class<T> type) {
        try {
            // AddMob is searched before MobFarmExplorer. The first declared field whose type is
            // exactly the requested class wins, so a supertype or interface never matches. Only
            // fields declared on the screen's own class are read, not inherited ones.
            for (Object screen : new Object[]{new AddMob(), new MobFarmExplorer()}) {
                // The screens are constructed with new and never launched; inject only fills their
                // fields.
                app.inject(screen);
                for (java.lang.reflect.Field field : screen.getClass().getDeclaredFields()) {
                    if (field.getType() == type) {
                        field.setAccessible(true);
                        return type.cast(field.get(screen));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // Reached when neither screen declares a field of the requested type.
        throw new IllegalArgumentException(type.getName());
    }
}
