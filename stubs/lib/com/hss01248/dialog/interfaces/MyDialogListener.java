// Stand-in for DialogUtil MyDialogListener: the two buttons of the alert.
package com.hss01248.dialog.interfaces;

public abstract class MyDialogListener {
    public abstract void onFirst();

    public abstract void onSecond();
}
