/*
 * Reformats the text of editText against a pattern after every edit. The watcher keeps only the
 * typed digits, lays them into the pattern's "#" slots with the pattern's literals between them,
 * and writes the result back with the cursor at the end. It writes into the editText it was built
 * with, so it belongs on that same field.
 */
package net.midemex.util

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Input masks: each "#" of the pattern takes one digit and every other character of the pattern
 * is put in by the mask, e.g. "#####-###" turns 12345678 into 12345-678.
 */
object Mask {

    fun mask(mask: String, editText: EditText): TextWatcher = object : TextWatcher {
        private var updating = false

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            if (updating) return
            val digits = s.filter { it.isDigit() }
            val masked = StringBuilder()
            var next = 0
            for (m in mask) {
                // Literals after the last digit are not added: "#####-###" with 12345 gives 12345,
                // and one more digit brings the dash.
                if (next == digits.length) break
                if (m == '#') {
                    masked.append(digits[next])
                    next++
                } else {
                    masked.append(m)
                }
            }
            if (masked.toString() == s.toString()) return
            // Setting the text calls this watcher again; the flag keeps that call from masking twice.
            updating = true
            editText.setText(masked)
            editText.setSelection(masked.length)
            updating = false
        }
    }
}
