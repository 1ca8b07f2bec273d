package com.Fentelio.util;

/**
 * Placeholder for the image helper that BaseActivity holds, until its own file joins the build.
 */
public class ImageUtil {
}
