package com.app.classera.util;

public class Validation {

    /** True when the text holds more than blanks. */
    public static boolean isValidateText(String text) {
        return !text.trim().isEmpty();
    }
}
