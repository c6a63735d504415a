/*
 * Reads a text asset as UTF-8 and runs it through execSQL one statement at a time.
 */
package com.obnetec.data.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Runs SQL scripts shipped as assets.
 */
public class Database {

    /**
     * Executes each statement of the asset script in order. Statements end with a semicolon; lines
     * starting with -- are comments.
     */
    public static void executeSqlScript(Context context, SQLiteDatabase database, String assetPath) throws IOException {
        String script = readAsset(context, assetPath);
        StringBuilder statement = new StringBuilder();
        // Blank lines and lines starting with -- are skipped, and the rest are trimmed and joined
        // with spaces, so 'CREATE TABLE t (', 'a INTEGER', ');' run as 'CREATE TABLE t ( a INTEGER
        // );'.
        for (String line : script.split("\n")) {
            String trimmed = line.trim();
            if (trimmed.isEmpty() || trimmed.startsWith("--")) {
                continue;
            }
            statement.append(trimmed).append(' ');
            // A semicolon closes a statement only at the end of a line, so two statements on one
            // line go to execSQL as one string.
            if (trimmed.endsWith(";")) {
                database.execSQL(statement.toString().trim());
                statement.setLength(0);
            }
        }
        // A last statement without a closing semicolon still runs.
        if (statement.toString().trim().length() > 0) {
            database.execSQL(statement.toString().trim());
        }
    }

    private static String readAsset(Context context, String assetPath) throws IOException {
        InputStream in = context.getAssets().open(assetPath);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
