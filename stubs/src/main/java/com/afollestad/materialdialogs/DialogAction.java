// Stand-in for material-dialogs' DialogAction (com.afollestad.material-dialogs:core 0.9.x, built on the support library): the button a callback is for.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
