/*
 * Exposes a bundled icon font to the Iconics library: each Icon enum constant pairs a name with
 * the character that draws it in fonts/obnetec.ttf, and ObneTecIcons serves those pairs, lookup by
 * name, metadata and the loaded Typeface. The name-to-character map and the Typeface live in
 * static fields and are built on first request, so all instances share them. Each Icon constant
 * leads back to the font through one shared ObneTecIcons returned by its getTypeface.
 */
package com.mikepenz.obnetec_typeface_library;

import android.content.Context;
import android.graphics.Typeface;

import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.iconics.typeface.ITypeface;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Icon font containing the icons of the bundled obnetec.ttf font
 */
public class ObneTecIcons implements ITypeface {

    /**
     * Static, so the font file is read from assets at most once per process after a successful
     * load; a failed load leaves it null and the next call tries again.
     */
    private static Typeface typeface = null;
    private static HashMap<String, Character> mChars;

    @Override
    public IIcon getIcon(String key) {
        // Enum valueOf needs the exact constant name, such as "awb_add"; an unknown key throws
        // IllegalArgumentException and a null key throws NullPointerException.
        return ObneTecIcons.Icon.valueOf(key);
    }

    @Override
    public HashMap<String, Character> getCharacters() {
        // The map is filled once from all constants and then reused, so later calls return the
        // same map object.
        if (mChars == null) {
            HashMap<String, Character> aChars = new HashMap<String, Character>();
            for (ObneTecIcons.Icon v : ObneTecIcons.Icon.values()) {
                // Keys are constant names, so awb_cow and awb_cattle stay separate entries even
                // though both map to 'h'.
                aChars.put(v.name(), v.character);
            }
            mChars = aChars;
        }
        return mChars;
    }

    @Override
    public String getMappingPrefix() {
        // Matches the "awb_" prefix carried by every constant name in Icon.
        return "awb";
    }

    @Override
    public String getFontName() {
        return "ObneTec";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public int getIconCount() {
        // Counts map entries; enum names are unique, so this equals the number of constants,
        // duplicate characters included.
        return getCharacters().size();
    }

    @Override
    public Collection<String> getIcons() {
        // A new list is built on each call, in declaration order, so callers can change it without
        // touching shared state.
        Collection<String> icons = new LinkedList<String>();
        for (ObneTecIcons.Icon icon : ObneTecIcons.Icon.values()) {
            icons.add(icon.name());
        }
        return icons;
    }

    @Override
    public String getAuthor() {
        return "Example Studio";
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
        try {
            if (typeface == null) {
                // Loads from the app's assets; any exception makes this call return null instead
                // of throwing.
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/obnetec.ttf");
            }
        } catch (Exception e) {
            return null;
        }
        return typeface;
    }

    public enum Icon implements IIcon {
        awb_add('a'),
        awb_admin('b'),
        awb_bore('c'),
        awb_building('d'),
        awb_bull('e'),
        awb_centre_map('f'),
        awb_chemical_shed('g'),
        awb_cow('h'),
        /**
         * Shares its glyph with awb_cow, so both names draw the same icon.
         */
        awb_cattle('h'),
        awb_dam('i'),
        awb_electric_fence('j'),
        awb_farm_alt('k'),
        awb_feed('l'),
        awb_file('m'),
        awb_mobs_treatment('n'),
        awb_mobs('o'),
        awb_mark('p'),
        awb_map('q'),
        awb_list('r'),
        awb_line_graph('s'),
        awb_layers('t'),
        awb_laneway('u'),
        awb_home('v'),
        awb_hay_shed('w'),
        awb_harvest('x'),
        awb_gate('y'),
        awb_fuel('z'),
        awb_more('A'),
        awb_paddocks('B'),
        awb_paddocks_treatment('C'),
        awb_pie_graph('D'),
        awb_pin_bore('E'),
        awb_pin_building('F'),
        awb_pin_bull('G'),
        awb_pin_chemical_dam('H'),
        awb_pin_chemical_shed('I'),
        awb_pin_cow('J'),
        awb_pin_electric_fence('K'),
        awb_pin_fuel('L'),
        awb_pin_gate('M'),
        awb_pin_water_guage('N'),
        awb_pin_water_channel('O'),
        awb_pin_vegetation('P'),
        awb_pin_trough('Q'),
        awb_pin_silo('R'),
        awb_pin_sheep('S'),
        awb_pin_shad_small('T'),
        awb_pin_shad_large('U'),
        awb_pin_ram('V'),
        awb_pin_power_lines('W'),
        awb_pin_pipeline('X'),
        awb_pin_laneways('Y'),
        awb_pin_hay_shed('Z'),
        awb_pin_water_tank('0'),
        awb_pin_windmill('1'),
        awb_pipeline('2'),
        awb_power_lines('3'),
        awb_pregnancy('4'),
        awb_ram('5'),
        awb_rate('6'),
        awb_record_keeping('7'),
        awb_reports('8'),
        awb_search('9'),
        awb_seed('!'),
        awb_shear('"'),
        awb_sheep('#'),
        awb_worm_test('$'),
        awb_windmill('%'),
        awb_weigh('&'),
        awb_water_guage('\''),
        awb_water_tank('('),
        awb_water_channel(')'),
        awb_visualise('*'),
        awb_vegetation('+'),
        awb_user(','),
        awb_trough('-'),
        awb_task('.'),
        awb_silo('/'),
        ;

        /**
         * The glyph's code in the font; getCharacters reads it directly.
         */
        char character;

        Icon(char character) {
            this.character = character;
        }

        @Override
        public String getFormattedName() {
            // Wraps the name in braces, for example "{awb_add}".
            return "{" + name() + "}";
        }

        public char getCharacter() {
            return character;
        }

        public String getName() {
            return name();
        }

        /**
         * One shared ObneTecIcons instance is created lazily for all constants, without
         * synchronization.
         */
        private static ITypeface typeface;

        public ITypeface getTypeface() {
            if (typeface == null) {
                typeface = new ObneTecIcons();
            }
            return typeface;
        }
    }
}
