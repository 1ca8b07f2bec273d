/*
 * Shows toasts through one shared Toast, created on the first showToast call from the first
 * Context given. Later calls only change its text and show it again.
 */
package com.Fentelio.util;

import android.content.Context;
import android.widget.Toast;

public class ToastManager {
    public static Toast toast;
    public static ToastManager instance;

    public static ToastManager getInstance() {
        if(instance == null) instance = new ToastManager();
        return instance;
    }

    public static void showToast(Context context, String message){
        if(toast == null){
            toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
            toast.setDuration(Toast.LENGTH_SHORT);
        }

        toast.setText(message);
        toast.show();
    }
}
