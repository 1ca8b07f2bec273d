package com.Fentelio.FentelioBr;

/**
 * Placeholder for the screen WorkerControlNaverActivity until its own file joins the build (a later issue).
 */
public class WorkerControlNaverActivity extends android.app.Activity {
}
