/*
 * Holds the asset paths for the regular font and the header font.
 */
package com.pelnotra.audioplayer.helper;

public class ResourceManager {

    public static String regularFontPath = "fonts/font.ttf";
    public static String headerFontPath = "fonts/font-regular.ttf";
}
