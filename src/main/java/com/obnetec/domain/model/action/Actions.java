package com.obnetec.domain.model.action;

/**
 * Declaration order fixes each constant's ordinal(), so inserting a constant shifts the ordinals
 * of those after it.
 */
public enum Actions {
    DELETE,
    ADD,
    MOVE,
    UPDATE,
    WEAN,
    JOIN,
    FEED,
    SEED,
    DRENCH,
    INNOCULATE,
    SCORE,
    MARK,
    SELL,
    BUY,
    APPLY_CHEMICAL,
    APPLY_FERTILISER,
    STATE_CHANGED
}
