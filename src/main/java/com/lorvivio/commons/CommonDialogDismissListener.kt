package com.lorvivio.commons

import android.content.DialogInterface

/**
 * Common object to cancel dialogs, if nothing else needs to be done.
 */
object CommonDialogDismissListener : DialogInterface.OnClickListener {
    /**
     * Ignores which button was pressed and just closes the dialog.
     */
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
