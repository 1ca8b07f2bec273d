/*
 * Turns the keyboard's search action in a TabControll text field into a search. Modes 0 and 1
 * click btnSearchTab1, modes 2 and 3 click btnSearchTab2, and mode 4 or any other value calls
 * applyOrderFilter.
 */
package com.Fentelio.FentelioBr;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class TabEditorActionListener implements TextView.OnEditorActionListener {

    public final int mode;
    public final TabControll controller;

    public TabEditorActionListener(TabControll instance, int mode){
        this.mode = mode;
        controller = instance;
    }
    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent mode) {

        final TabControll instance = controller;

        // For any action other than IME_ACTION_SEARCH the method returns false, which leaves that
        // action to the default editor handling, so Done or Next still behave as usual.
        boolean result = true;
        switch (this.mode){
            case 0: {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    // performClick runs the button's own listener, so the keyboard and the button
                    // trigger the same search.
                    instance.btnSearchTab1.performClick();
                } else {
                    result = false;
                }
                break;
            }
            case 1: {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    instance.btnSearchTab1.performClick();
                } else {
                    result = false;
                }
                break;
            }

            case 2: {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    instance.btnSearchTab2.performClick();
                } else {
                    result = false;
                }
                break;
            }
            case 3: {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    instance.btnSearchTab2.performClick();
                } else {
                    result = false;
                }
                break;
            }
            case 4:{
                if(i == EditorInfo.IME_ACTION_SEARCH) {
                    // Unlike the tab cases, this one calls the filter directly rather than going
                    // through a button.
                    instance.applyOrderFilter();
                }else{
                    result = false;
                }
                break;
            }

            // Gives every unlisted mode value, such as 7 or -1, the same behaviour as mode 4.
            default:{
                if(i == EditorInfo.IME_ACTION_SEARCH) {
                    instance.applyOrderFilter();
                }else{
                    result = false;
                }
                break;
            }
        }
        return result;
    }
}
