package com.afollestad.materialdialogs;

/**
 * Stand-in for the material dialogs library: the buttons of a dialog.
 */
public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
