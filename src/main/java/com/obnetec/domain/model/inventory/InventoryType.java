/*
 * Lists inventory categories, each paired with a numeric id. getType maps an id back to its
 * constant, and any id not listed returns UNKNOWN.
 */
package com.obnetec.domain.model.inventory;

public enum InventoryType {

    UNKNOWN(-1),
    VACCINE(1),
    DRENCH(2),
    INSECTICIDE(10),
    PESTICIDE(11),
    HERBICIDE(12),
    FERTILISER(13),
    FEED(21),
    TAG(31),
    SEED(41),
    CHEMICAL(100),
    TREATMENT(200)
    ;

    private int typeID = -1;

    InventoryType(int id)
    {
        typeID = id;
    }

    public int getTypeID() {
        return typeID;
    }

    /**
     * Enum constants are single shared instances, so this changes the id everywhere in the
     * process. getType switches on literal ids and is unaffected.
     */
    public void setTypeID(final int typeID) {
        this.typeID = typeID;
    }

    /**
     * For example, 13 gives FERTILISER, while -1 or 5 gives UNKNOWN.
     */
    public static InventoryType getType(int type) {
        switch (type) {
            case 1:
                return VACCINE;
            case 2:
                return DRENCH;
            case 10:
                return INSECTICIDE;
            case 11:
                return PESTICIDE;
            case 12:
                return HERBICIDE;
            case 13:
                return FERTILISER;
            case 21:
                return FEED;
            case 31:
                return TAG;
            case 41:
                return SEED;
            case 100:
                return CHEMICAL;
            case 200:
                return TREATMENT;
            default:
                return UNKNOWN;
        }
    }
}
