/*
 * Builds dialogs that cannot be cancelled and sit on a transparent window background: a plain
 * progress layout, one with a caption, and a full-screen waiting variant whose two buttons call
 * back to the caller. Each call returns a new dialog without showing it, so the caller both shows
 * and dismisses it.
 */
package net.midemex.helpers

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.TextView

import net.midemex.R

class ProgressDialog {
    companion object {

        /**
         * Back presses and outside taps cannot close it, so the caller must dismiss it.
         */
        fun progressDialog(context: Context) : Dialog {
            val dialog = Dialog(context)
            dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.progress_dialog, null))
            dialog.setCancelable(false)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            return dialog
        }

        fun progressDialog(context: Context, text: String) : Dialog {
            val dialog = Dialog(context)
            dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.progress_dialog, null))
            // The progress layout must contain textDialog, or findViewById gives null and setting
            // the text throws.
            dialog.findViewById<TextView>(R.id.textDialog).text = text
            dialog.setCancelable(false)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            return dialog
        }

        fun waitingPaymentProgressDialog(context: Context, text: String, onPositive: () -> Unit, onNegative: () -> Unit) : Dialog {
            // The buttons do not dismiss the dialog; onPositive and onNegative must do that if it
            // is wanted.
            val dialog = Dialog(context, android.R.style.ThemeOverlay)
            dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.progress_dialog_fullscreen, null))
            dialog.findViewById<TextView>(R.id.textDialog).text = text
            dialog.findViewById<TextView>(R.id.btnPositive).setOnClickListener {
                onPositive()
            }
            dialog.findViewById<TextView>(R.id.btnNegative).setOnClickListener {
                onNegative()
            }
            dialog.setCancelable(false)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            return dialog
        }
    }
}
