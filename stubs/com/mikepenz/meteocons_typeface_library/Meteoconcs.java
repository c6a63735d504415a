// Stand-in for the Meteocons typeface of Iconics (meteocons-typeface, whose class is spelt
// Meteoconcs): an ITypeface with the weather icons the app uses. Its font,
// assets/fonts/meteocons.ttf, is a copy of DejaVu Sans, so each icon is the DejaVu glyph that looks
// closest to it.
package com.mikepenz.meteocons_typeface_library;

import android.content.Context;
import android.graphics.Typeface;

import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.iconics.typeface.ITypeface;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;

public class Meteoconcs implements ITypeface {
    private static final String TTF_FILE = "fonts/meteocons.ttf";

    private static Typeface typeface = null;
    private static HashMap<String, Character> mChars;

    @Override
    public IIcon getIcon(String key) {
        // Only the eleven names below resolve; any other throws IllegalArgumentException, where
        // the real typeface knows every Meteocons icon.
        return Icon.valueOf(key);
    }

    @Override
    public HashMap<String, Character> getCharacters() {
        if (mChars == null) {
            HashMap<String, Character> aChars = new HashMap<String, Character>();
            for (Icon v : Icon.values()) {
                aChars.put(v.name(), v.character);
            }
            mChars = aChars;
        }
        return mChars;
    }

    @Override
    public String getMappingPrefix() {
        return "met";
    }

    @Override
    public String getFontName() {
        return "Meteocons";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public int getIconCount() {
        return getCharacters().size();
    }

    @Override
    public Collection<String> getIcons() {
        Collection<String> icons = new LinkedList<String>();
        for (Icon icon : Icon.values()) {
            icons.add(icon.name());
        }
        return icons;
    }

    /**
     * The credits are empty here, unlike the real typeface, which fills them in.
     */
    @Override
    public String getAuthor() {
        return "";
    }

    @Override
    public String getUrl() {
        return "";
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getLicense() {
        return "";
    }

    @Override
    public String getLicenseUrl() {
        return "";
    }

    @Override
    public Typeface getTypeface(Context context) {
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), TTF_FILE);
            } catch (Exception e) {
                return null;
            }
        }
        return typeface;
    }

    public enum Icon implements IIcon {
        met_sun('\u2600'), // black sun with rays
        met_moon('\u263E'), // last quarter moon
        met_rain('\u2614'), // umbrella with rain drops
        met_snow('\u2744'), // snowflake
        met_windy('\u224B'), // triple tilde
        met_wind('\u2248'), // almost equal to (two tildes)
        met_fog('\u2261'), // identical to (three bars)
        met_cloud_flash_alt('\u26A1'), // high voltage sign
        met_clouds('\u2601'), // cloud
        met_hail('\u2234'), // therefore (three dots)
        met_cloud_flash('\u2607'); // lightning

        char character;

        Icon(char character) {
            this.character = character;
        }

        @Override
        public String getFormattedName() {
            return "{" + name() + "}";
        }

        @Override
        public char getCharacter() {
            return character;
        }

        @Override
        public String getName() {
            return name();
        }

        private static ITypeface typeface;

        @Override
        public ITypeface getTypeface() {
            if (typeface == null) {
                typeface = new Meteoconcs();
            }
            return typeface;
        }
    }
}
