package com.afollestad.materialdialogs;

/**
 * Stand-in for com.afollestad.materialdialogs (see MaterialDialog): the three dialog buttons.
 */
public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
