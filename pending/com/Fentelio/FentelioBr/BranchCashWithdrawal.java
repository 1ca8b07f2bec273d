package com.Fentelio.FentelioBr;

/**
 * Placeholder for the screen BranchCashWithdrawal until its own file joins the build (a later issue).
 */
public class BranchCashWithdrawal extends android.app.Activity {
}
