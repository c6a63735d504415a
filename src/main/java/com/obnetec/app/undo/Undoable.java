/*
 * Contract for actions that can be undone and redone, each returning a boolean.
 */
package com.obnetec.app.undo;

public interface Undoable {
    boolean undo();

    boolean redo();
}
