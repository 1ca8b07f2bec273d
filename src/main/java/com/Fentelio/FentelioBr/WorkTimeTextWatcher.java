/*
 * Watches the work time field on StoreEdit and rewrites any number above maxWorkTime to that
 * maximum, keeping the cursor at the end of the rewritten text.
 */
package com.Fentelio.FentelioBr;

import android.text.Editable;
import android.text.TextWatcher;

// Caps the entered work time at the screen's maximum.
class WorkTimeTextWatcher implements TextWatcher {

    public final StoreEdit storeEdit;

    public WorkTimeTextWatcher(StoreEdit storeEdit) {
        this.storeEdit = storeEdit;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // Empty text is skipped because parseInt would throw on it. The setText below runs this
        // callback again with 100, which is not above the limit, so the rewrite stops after one
        // round; typing 150 ends as 100.
        if (!text.toString().isEmpty() && Integer.parseInt(text.toString()) > this.storeEdit.maxWorkTime) {
            this.storeEdit.workTimeEditText.setText(String.valueOf(this.storeEdit.maxWorkTime));
            this.storeEdit.workTimeEditText.setSelection(this.storeEdit.workTimeEditText.getText().length());
        }

    }
}
