/*
 * Watches the charge field on StoreEdit and rewrites any number above maxCharge to that maximum,
 * keeping the cursor at the end of the rewritten text.
 */
package com.Fentelio.FentelioBr;

import android.text.Editable;
import android.text.TextWatcher;

// Caps the entered charge at the screen's maximum.
class ChargeTextWatcher implements TextWatcher {

    public final StoreEdit storeEdit;

    public ChargeTextWatcher(StoreEdit storeEdit) {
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
        // callback again with 99999, which is not above the limit, so the rewrite stops after one
        // round; typing 120000 ends as 99999.
        if (!text.toString().isEmpty() && Integer.parseInt(text.toString()) > this.storeEdit.maxCharge) {
            this.storeEdit.chargeEditText.setText(String.valueOf(this.storeEdit.maxCharge));
            this.storeEdit.chargeEditText.setSelection(this.storeEdit.chargeEditText.getText().length());
        }

    }
}
