package com.Fentelio.FentelioBr;

/**
 * Placeholder for the screen WorkerDetail until its own file joins the build (a later issue);
 * ImageUtil calls loadImage after a rider photo upload.
 */
public class WorkerDetail extends android.app.Activity {
    public void loadImage(String indate) {
    }
}
