/*
 * Implements every TextWatcher callback with an empty body, for places that need a watcher object
 * but react to no text edits.
 */
package com.Fentelio.FentelioBr

import android.text.Editable
import android.text.TextWatcher

// No-op TextWatcher.
internal class EmptyTextWatcher : TextWatcher {
    override fun afterTextChanged(s: Editable) {
        // NO-OP
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // NO-OP
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // NO-OP
    }
}
