package com.Fentelio.FentelioBr;

/**
 * Placeholder for the branch cash withdrawal screen until its own file joins the build (the
 * branch settings issue).
 */
public class BranchCashWithdrawal extends android.app.Activity {
}
