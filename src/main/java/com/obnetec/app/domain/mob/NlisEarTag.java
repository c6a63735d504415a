package com.obnetec.app.domain.mob;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseArray;
import android.util.TypedValue;

import com.obnetec.R;

/**
 * An NLIS age ear tag. Contains visualisation attributes to appropriately represent the ear tag in the NLIS rules.
 * <p>
 * The age tag colours run in a cycle of 8, selected by the year modulo 8.
 */
public enum NlisEarTag {

    /**
     * The fourth argument places the tag on the 8-year cycle: 0 to 7 for the cycling colours, -1
     * for entries outside it.
     */
    Black(Color.parseColor("#000000"), R.string.nlis_tag_colour_name_black, 0,
            "#999999", "#000000", "#FFFFFF"),

    White(Color.parseColor("#f4f4f4"), R.string.nlis_tag_colour_name_white, 1,
            "#ffffff", "#9b9b9b", "#000000"),

    Orange(Color.parseColor("#f7981d"), R.string.nlis_tag_colour_name_orange, 2,
            "#fbcbbe", "#fd9a28", "#000000"),

    LightGreen(Color.parseColor("#60bb46"), R.string.nlis_tag_colour_name_light_green, 3,
            "#cafecd", "#209f27", "#000000"), Purple(Color.parseColor("#7150a0"),
            R.string.nlis_tag_colour_name_purple, 4,
            "#bfa7ef", "#874dfc", "#FFFFFF"),

    Yellow(Color.parseColor("#fff101"), R.string.nlis_tag_colour_name_yellow, 5,
            "#ffff35", "#c2c203", "#000000"),

    Red(Color.parseColor("#ee1d23"), R.string.nlis_tag_colour_name_red, 6,
            "#f68f91", "#fc1a20", "#000000"),

    SkyBlue(Color.parseColor("#0dbff2"), R.string.nlis_tag_colour_name_sky_blue, 7,
            "#86dff8", "#3798FB", "#000000"),

    /**
     * Pink, NotSet, None and Mixed take -1 as their year position, so tagForYear never returns
     * them for a remainder of 0 to 7.
     */
    Pink(Color.parseColor("#f7b1bf"), R.string.nlis_tag_colour_name_pink, -1,
            "#fecdcc", "#f59694", "#000000"),

    /**
     * NotSet, None and Mixed describe tag states rather than physical colours, so they share a
     * plain white and black look.
     */
    NotSet(0x0, R.string.nlis_tag_colour_name_not_set, -1,
            "#ffffff", "#000000", "#000000"),

    None(-1, R.string.nlis_tag_colour_name_none, -1,
            "#ffffff", "#000000", "#000000"),

    Mixed(-2, R.string.nlis_tag_colour_name_mixed, -1,
            "#ffffff", "#000000", "#000000");

    /**
     * We are cycling through 8 colours once every 8 years.
     */
    private static final int NUM_AGE_EAR_TAG_COLOURS = 8;
    /**
     * Keyed by year position (0 to 7) and filled once in the static block below.
     */
    private static SparseArray<NlisEarTag> tagColoursByYear = new SparseArray<NlisEarTag>();
    /**
     * Keyed by the stored database value so tagByDbValue avoids a linear scan.
     */
    private static SparseArray<NlisEarTag> tagColoursByDbValue = new SparseArray<>();

    private final int databaseValue;

    /**
     * The string resource id that contains the plain text name of the colour.
     */
    private final int nameStringResourceId;

    /**
     * Whereabouts we are on the 8 year cycle dependent on year.
     */
    private final int yearModulus;

    /**
     * The primary colour as a hexadecimal string. ie, #f7b1bf  ==> pink
     */
    private final String primaryColourAsHex;

    /**
     * The border colour as a hexadecimal string.
     */
    private final String secondaryColourAsHex;

    /**
     * The text colour to contrast on the display colour.
     */
    private final String textColourAsHex;

    static {
        //make sure we initialise the static lookup structures with the earTag entries as well.
        //will allow fast retrieval.
        for (NlisEarTag tag : NlisEarTag.values()) {
            // Enum constants are built before this static block runs, so values() is fully
            // populated here.
            tagColoursByYear.append(tag.yearModulus, tag);
            tagColoursByDbValue.append(tag.databaseValue, tag);
        }
    }

    NlisEarTag(int dataBaseValue, int nameStringResourceId, int yearModulus, String primaryDisplayColour,
               String secondaryDisplayColour, String displayTextColour) {
        this.databaseValue = dataBaseValue;
        this.nameStringResourceId = nameStringResourceId;
        this.yearModulus = yearModulus;
        this.primaryColourAsHex = primaryDisplayColour;
        this.secondaryColourAsHex = secondaryDisplayColour;
        this.textColourAsHex = displayTextColour;
    }

    /**
     * What the value is stored against in the database.
     *
     * @return the database value.
     */
    public int getDatabaseValue() {
        return databaseValue;
    }

    /**
     * The primary colour of the tag to be used for the bg colour.
     *
     * @return color as int.
     */
    public int getPrimaryColour() {
        // Parsed on every call rather than cached; the hex string must include the leading '#'.
        return Color.parseColor(this.primaryColourAsHex);
    }

    /**
     * The supplementary colour of the tag to be used for the border colour.
     *
     * @return colour of border of tage as an int.
     */
    public int getSecondaryColour() {
        return Color.parseColor(this.secondaryColourAsHex);
    }

    /**
     * The text colour of a tag to be used on the previous colours.
     *
     * @return colour of contrasting text colour.
     */
    public int getTextColour() {
        return Color.parseColor(this.textColourAsHex);
    }

    /**
     * Convenienced method to return the localised colour name.
     *
     * @param context
     * @return string of the name of the colour.
     */
    public String getColourName(Context context) {
        return context.getString(nameStringResourceId);
    }

    /**
     * Generates the intended piece of tag background with colour and border.
     *
     * @param context     android context.
     * @param borderWidth The width of the border in dp.  Multiplied internally by displaymetrics.
     * @return resultant generated drawable rectangle.
     */
    public Drawable getRectangleBackgroundDrawable(Context context, float borderWidth) {
        //convert to int from float including conversion to density rep.
        int px = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderWidth,
                context.getResources().getDisplayMetrics()) + 0.5f);

        // Each call returns a new drawable, so callers can change it without affecting other
        // views.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(getPrimaryColour());
        // The stroke width is already in pixels, which setStroke expects.
        shape.setStroke(px, getSecondaryColour());

        return shape;
    }

    /**
     * Convenience method to return ear tag when you supply it with a year. will be used as needed.
     * <p>
     * Returns none, if it does not know.
     *
     * @param year Year to lookup.
     * @return the ear tag given a year.
     */
    public static NlisEarTag tagForYear(int year) {

        // Java's % keeps the sign of the year, so only years of 0 or more give a remainder of 0 to
        // 7; for example, 2021 % 8 is 5, which is Yellow.
        int yearModToMatch = year % NUM_AGE_EAR_TAG_COLOURS;
        // Any position with no entry falls back to None rather than returning null.
        return NlisEarTag.tagColoursByYear.get(yearModToMatch, None);
    }

    /**
     * What tag does this represent in the database?
     *
     * @param dbValue database value.
     * @return tags as found.
     */
    public static NlisEarTag tagByDbValue(int dbValue) {
        // An unknown database value falls back to NotSet rather than returning null.
        return NlisEarTag.tagColoursByDbValue.get(dbValue, NotSet);
    }
}
