/*
 * Reacts only in onTextChanged by making owner's buttonResetTab0 visible; the before and after
 * callbacks do nothing.
 */
package com.Fentelio.FentelioBr

import android.text.Editable
import android.text.TextWatcher
import android.view.View

// Shows buttonResetTab0 when the text changes.
internal class ResetTab0VisibilityWatcherA(val owner: TabControll) : TextWatcher {
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Only GONE is switched, so an INVISIBLE button stays hidden.
        if (owner.buttonResetTab0.visibility == View.GONE)
            owner.buttonResetTab0.visibility = View.VISIBLE
    }

    override fun afterTextChanged(s: Editable) {}

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
}
