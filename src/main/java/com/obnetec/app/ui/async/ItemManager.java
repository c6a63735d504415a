package com.obnetec.app.ui.async;

/**
 * The delegate an AsyncAbsListView is given to manage its items. No list view in the app takes one
 * yet, so it holds nothing.
 */
public class ItemManager {
}
