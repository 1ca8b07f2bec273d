package com.Fentelio.FentelioBr;

/**
 * Placeholder for the screen ImgPaperActivity until its own file joins the build (a later issue).
 */
public class ImgPaperActivity extends android.app.Activity {
}
