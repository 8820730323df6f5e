/*
 * Callback interfaces that hosts give dialogs; OnClickDialogListener declares no methods.
 */
package com.beldera.app.base.dialog

/** Set on a dialog by its host; the dialog decides when to call it. */
interface OnClickDialogListener

/** Told when the back key is pressed on a dialog. */
interface OnClickPressDialogListener {
    fun onClickPress()
}
