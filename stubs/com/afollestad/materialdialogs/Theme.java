package com.afollestad.materialdialogs;

/**
 * Stand-in for com.afollestad.materialdialogs (see MaterialDialog): the dialog's light or dark look.
 */
public enum Theme {
    LIGHT,
    DARK
}
