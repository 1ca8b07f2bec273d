/*
 * Declares an empty final class that has no fields or methods.
 */
package com.Fentelio.FentelioBr.push;

public final class CommonUtilities {
}
