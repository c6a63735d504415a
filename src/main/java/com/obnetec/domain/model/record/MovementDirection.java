package com.obnetec.domain.model.record;

/**
 * Stored as the integer code; getDirection(int) maps any other value to UNKNOWN.
 */
public enum MovementDirection {
    ENTERING(0), //entering a paddock, entering a mob from a sale yard etc.
    EXITING(1), // leaving a paddock, exiting a mob into a sale yard etc.
    /**
     * -1 marks a direction that could not be read and is never produced for 0 or 1.
     */
    UNKNOWN(-1);

    private int direction;

    MovementDirection(int dir) {
        direction = dir;
    }

    public int getDirection() {
        return direction;
    }

    /**
     * Reverse lookup from the stored code; it never throws and never returns null.
     */
    public static MovementDirection getDirection(int direction) {
        switch (direction) {
            case 0:
                return ENTERING;
            case 1:
                return EXITING;
            default:
                return UNKNOWN;
        }
    }
}
