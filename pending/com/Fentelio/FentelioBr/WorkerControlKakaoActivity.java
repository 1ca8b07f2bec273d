package com.Fentelio.FentelioBr;

/**
 * Placeholder for the screen WorkerControlKakaoActivity until its own file joins the build (a later issue).
 */
public class WorkerControlKakaoActivity extends android.app.Activity {
}
