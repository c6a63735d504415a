/*
 * Robolectric tests of the Sprinkles persistence layer. setUp opens a version-1 database whose
 * single migration creates five tables from model classes. The tests then save, read, update and
 * delete models, commit and roll back transactions, inline SQL arguments, fill only the selected
 * columns, and read a JSON-stored column back as its class.
 */
package com.obnetec.domain.persistence;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obnetec.api.model.Item;
import com.obnetec.domain.model.AssetFactory;
import com.obnetec.domain.model.Tokens;
import com.obnetec.domain.model.User;
import com.obnetec.domain.model.foundation.Comment;
import com.obnetec.domain.model.place.Landmark;
import com.obnetec.domain.model.sync.SyncTask;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PersistenceTest {

    @Before
    public void setUp() {
        Sprinkles sprinkles = Sprinkles.init(RuntimeEnvironment.application, "persistence-test.db", 1);
        sprinkles.addMigration(new Migration() {
            @Override
            protected void doMigration(SQLiteDatabase db) {
                db.execSQL(Utils.createTable(User.class));
                db.execSQL(Utils.createTable(Tokens.class));
                db.execSQL(Utils.createTable(Comment.class));
                db.execSQL(Utils.createTable(Landmark.class));
                db.execSQL(Utils.createTable(SyncTask.class));
            }
        });
    }

    /**
     * The uuid is built from the email, so two users made with the same address share one id.
     */
    private static User user(String email, String farm) {
        User user = new User();
        user.setUuid("u-" + email);
        user.setEmailAddress(email);
        user.setFarmName(farm);
        return user;
    }

    private static User findUser(String email) {
        return Query.one(User.class, "select * from User where lower(emailAddress) = ?", email).get();
    }

    @Test
    public void savedModelIsReadBackUpdatedAndDeleted() {
        User user = user("ann@farm.example", "North");
        user.setLoggedIn(true);
        assertTrue(user.save());

        User stored = findUser("ann@farm.example");
        assertEquals("North", stored.getFarmName());
        assertTrue(stored.isLoggedIn());

        stored.setFarmName("South");
        assertTrue(stored.save());
        List<User> all = Query.many(User.class, "select * from User").get().asList();
        assertEquals(1, all.size());
        assertEquals("South", all.get(0).getFarmName());

        // A plain model's row is removed; a record is only marked deleted.
        Tokens token = AssetFactory.create(Tokens.class);
        token.save();
        assertTrue(token.exists());
        // Tokens' delete, given a null user, removes the row, while Comment's delete keeps the row
        // with state DELETED. The creator still reads back as ann's address.
        token.delete(null);
        assertFalse(token.exists());

        Comment comment = AssetFactory.create(Comment.class);
        comment.setUser("ann@farm.example");
        comment.save(stored);
        comment.delete(stored);
        Comment deleted = Query.one(Comment.class, "select * from Comment where _id = ?", comment.getUuid()).get();
        assertEquals(Item.State.DELETED.getStateValue(), deleted.getState());
        assertEquals("ann@farm.example", deleted.getCreator());
    }

    @Test
    public void transactionNotMarkedSuccessfulLeavesNothing() {
        Transaction transaction = new Transaction();
        // save reports true inside the transaction even though nothing is committed yet.
        assertTrue(user("bob@farm.example", "North").save(transaction));
        transaction.setSuccessful(false);
        // finish() after setSuccessful(false) rolls the insert back.
        transaction.finish();
        assertNull(findUser("bob@farm.example"));

        transaction = new Transaction();
        user("bob@farm.example", "North").save(transaction);
        // Without a setSuccessful call, finish() commits the save.
        transaction.finish();
        assertEquals("North", findUser("bob@farm.example").getFarmName());
    }

    @Test
    public void argumentsAreWrittenIntoTheSql() {
        // Only the four ? outside quotes are replaced. 'O'Brien' gets its quote doubled, null
        // becomes NULL, 42L stays bare, and the ? inside "%x?%" is not replaced a second time. The
        // '?' in quotes is left alone.
        assertEquals("a = 'O''Brien' and b = NULL and c > 42 and d like '%x?%' escape '!' and e = '?'",
                Utils.insertSqlArgs("a = ? and b = ? and c > ? and d like ? escape '!' and e = '?'",
                        new Object[]{"O'Brien", null, 42L, "%x?%"}));

        // The address holds a quote, a $ and a backslash, characters that are special in SQL
        // literals and in Java regex replacement strings. It must save and be found again
        // unchanged.
        String email = "o'neil$1\\x@farm.example";
        user(email, "West").save();
        assertEquals("West", findUser(email).getFarmName());
    }

    @Test
    public void querySelectingSomeColumnsFillsOnlyThose() {
        user("cat@farm.example", "East").save();
        CursorList<User> list = Query.many(User.class, "select emailAddress from User").get();
        List<User> users = list.asList();
        // The list is read after it is closed, so asList's users must not depend on the open
        // cursor.
        list.close();
        assertEquals("cat@farm.example", users.get(0).getEmailAddress());
        // farmName was not selected, so it stays null rather than failing the read.
        assertNull(users.get(0).getFarmName());
    }

    @Test
    public void jsonColumnIsReadBackAsItsClass() {
        Landmark landmark = AssetFactory.create(Landmark.class);
        landmark.setCenter(new LatLng(-35.5, 148.25));
        landmark.save();

        Cursor c = Sprinkles.getDatabase().rawQuery("select center from Landmark", null);
        c.moveToFirst();
        assertTrue(c.getString(0).startsWith(LatLng.class.getName() + "@"));
        c.close();
        Landmark stored = Query.one(Landmark.class, "select * from Landmark where _id = ?", landmark.getUuid()).get();
        assertEquals(new LatLng(-35.5, 148.25), stored.getCenter());
    }
}
