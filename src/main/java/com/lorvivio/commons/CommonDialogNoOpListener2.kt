package com.lorvivio.commons

import android.content.DialogInterface

/**
 * Common object that does nothing.
 */
object CommonDialogNoOpListener2 : DialogInterface.OnClickListener {
    /**
     * Behaves the same as CommonDialogNoOpListener but is a separate object.
     */
    override fun onClick(di: DialogInterface, i: Int) {
        // No op
    }
}
