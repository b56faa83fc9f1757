package net.midemex.helpers

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/** Simple alerts, through the shared instance. */
class DialogHelper {

    /** An alert with one button labelled positiveButtonRes; listener may be null. */
    fun createAlert(message: String, title: String, context: Context, positiveButtonRes: Int, listener: DialogInterface.OnClickListener?) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveButtonRes, listener)
            .show()
    }

    companion object {
        val shared = DialogHelper()
    }
}
