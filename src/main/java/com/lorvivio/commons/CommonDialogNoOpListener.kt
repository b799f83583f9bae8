package com.lorvivio.commons

import android.content.DialogInterface

/**
 * Common object that does nothing.
 */
object CommonDialogNoOpListener : DialogInterface.OnClickListener {
    /**
     * For buttons that need a listener but no action.
     */
    override fun onClick(di: DialogInterface, i: Int) {
        // No op
    }
}
