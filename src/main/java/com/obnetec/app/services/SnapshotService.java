/*
 * Backs up and restores the app's migration and history SQLite databases. takeSnapshot packs the
 * database and journal files into a date-named tar under the public Backup directory. loadSnapshot
 * unpacks such a tar into the database directory, then deletes any of those four files that the
 * archive did not contain. Two further methods use the SQLite JDBC driver's backup and restore
 * commands on the migration database.
 */
package com.obnetec.app.services;

import android.os.Environment;

import com.obnetec.app.util.FormatUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Stack;

import org.kamranzafar.jtar.TarEntry;
import org.kamranzafar.jtar.TarInputStream;
import org.kamranzafar.jtar.TarOutputStream;

public class SnapshotService {

    public static String DIRECTORY_BACKUP = "Backup";
    /**
     * A format pattern: the formatted date replaces %s, and the result is appended to the Backup
     * directory path.
     */
    public static String SNAP_SHOT_NAME = "/%s.tar";
    public static String DATABASE_PATH = "/data/data/com.obnetec/databases/";
    public static String DATABASE_NAME = "obnetec.migration.db";

    public static String DATABASE_JOURNAL = "obnetec.migration.db-journal";
    public static String DATABASE_HISTORY = "history";
    public static String DATABASE_HISTORY_JOURNAL = "history-journal";

    /**
     * Each call writes a tar named from the current date through FormatUtils; if a file with that
     * name exists, it is truncated and rewritten.
     */
    public File takeSnapshot() throws IOException {
        File backupDir = Environment.getExternalStoragePublicDirectory(DIRECTORY_BACKUP);
        if (!backupDir.exists()) {
            backupDir.mkdir();
        }

        File tar = new File(Environment.getExternalStoragePublicDirectory(DIRECTORY_BACKUP) + String.format(SNAP_SHOT_NAME, FormatUtils.getInstance().formatSnapshot(new Date())));
        if (!tar.exists()) {
            tar.createNewFile();
        }
        FileOutputStream dest = new FileOutputStream(tar);
        TarOutputStream out = new TarOutputStream(new BufferedOutputStream(dest));
        try {
            List<File> files = getBackupFiles();
            for (File f : files) {
                // Missing files, such as an absent journal, are skipped and do not fail the
                // backup.
                if (f.exists()) {
                    out.putNextEntry(new TarEntry(f, f.getName()));
                    BufferedInputStream origin = new BufferedInputStream(new FileInputStream(f));
                    // Copies in 2048-byte chunks; read returns -1 at the end of the file.
                    byte data[] = new byte[2048];

                    int count;
                    while ((count = origin.read(data)) != -1) {
                        out.write(data, 0, count);
                    }
                    out.flush();
                    origin.close();
                }
            }
        } catch (Exception e) {
            throw e;
        } finally {
            // Closing the tar stream finishes the archive; the underlying file stream is closed
            // after it.
            out.flush();
            out.close();
            dest.close();
        }

        return tar;
    }

    /**
     * Opens a JDBC connection to the migration database and runs the driver's restore command with
     * that same file path.
     */
    public void takeSnapshotJDBC() throws Exception {

        File f = new File(DATABASE_PATH + DATABASE_NAME);

        Connection conn2 = DriverManager.getConnection("jdbc:sqlite:" + f.getAbsolutePath());
        Statement stmt2 = conn2.createStatement();
        stmt2.execute("restore from " + f.getAbsolutePath());
        stmt2.close();

    }
    public File backupSnapshotJDBC() throws Exception {

        // Load the JDBC class
        try {
            // Registers the SQLite JDBC driver; if loading fails, only a message is printed, and
            // the later getConnection call fails instead.
            Class.forName("org.sqlite.JDBC").newInstance();
        } catch (Exception e) {
            System.err.println("Cannot create connection");
        }
        File f = new File(DATABASE_PATH + DATABASE_NAME);
        File backupDir = Environment.getExternalStoragePublicDirectory(DIRECTORY_BACKUP);
        if(!backupDir.exists()) {
            backupDir.mkdir();
        }
        File backup = new File(Environment.getExternalStoragePublicDirectory(DIRECTORY_BACKUP) + String.format(SNAP_SHOT_NAME, FormatUtils.getInstance().formatSnapshot(new Date())));
        Connection conn = DriverManager.getConnection("jdbc:sqlite:" + f.getAbsolutePath());
        try {
            Statement stmt = conn.createStatement();
            try {
                // The SQLite JDBC backup command writes a copy of the open database to the
                // date-named file in the Backup directory.
                stmt.executeUpdate("backup to " + backup.getAbsolutePath());
            } finally {
                stmt.close();
            }
        } finally {
            conn.close();
        }

        return backup;
    }

    /**
     * Hands off to the stream overload, which closes the stream when it is done.
     */
    public boolean loadSnapshot(File file) throws IOException {
        return loadSnapshot(new FileInputStream(file));
    }
    /**
     * Returns true once every entry is written; any failure is rethrown, so the method never
     * returns false normally.
     */
    public boolean loadSnapshot(InputStream file) throws IOException {
        boolean success = false;
        TarInputStream tis = new TarInputStream(new BufferedInputStream(file));

        // Any name still on this stack after the loop is a file the archive lacked.
        Stack<String> restoreItems = getRestoreItems();
        try {
            TarEntry entry;
            while ((entry = tis.getNextEntry()) != null) {
                // keep only the file name so entries cannot escape the database directory
                String entryName = new File(entry.getName()).getName();
                restoreItems.remove(entryName);
                int count;
                byte data[] = new byte[2048];

                // An existing database file with the same name is overwritten.
                FileOutputStream fos = new FileOutputStream(DATABASE_PATH + entryName);
                BufferedOutputStream dest = new BufferedOutputStream(fos);
                while ((count = tis.read(data)) != -1) {
                    dest.write(data, 0, count);
                }
                dest.flush();
                dest.close();
            }
            success = true;
        } catch (Exception e) {
            throw e;
        } finally {
            if (tis != null) {
                tis.close();
            }
            // Runs even after a failure and deletes each listed database file that no entry
            // restored, so none of the four is left over from before the restore.
            while(!restoreItems.empty()){
                File toDelete = new File(DATABASE_PATH + restoreItems.pop());
                if(toDelete.exists()) {
                    toDelete.delete();
                }
            }
        }


        return success;
    }

    /**
     * Lists the same four file names as the static fields, with the directory written out in full.
     */
    private List<File> getBackupFiles() {
        List<File> files = new ArrayList<File>();
        // migration db
        files.add(new File("/data/data/com.obnetec/databases/obnetec.migration.db"));
        files.add(new File("/data/data/com.obnetec/databases/obnetec.migration.db-journal"));
        files.add(new File("/data/data/com.obnetec/databases/history"));
        files.add(new File("/data/data/com.obnetec/databases/history-journal"));
        return files;
    }

    /**
     * Only membership matters here: entries are removed by name and the rest are popped for
     * deletion.
     */
    private Stack<String> getRestoreItems() {
        Stack<String> items = new Stack<String>();
        items.push(DATABASE_NAME);
        items.push(DATABASE_JOURNAL);
        items.push(DATABASE_HISTORY);
        items.push(DATABASE_HISTORY_JOURNAL);
        return items;
    }

}
