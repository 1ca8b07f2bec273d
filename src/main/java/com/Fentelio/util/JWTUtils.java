/*
 * Declares an empty utility class with no fields or methods.
 */
package com.Fentelio.util;

public class JWTUtils {
}
