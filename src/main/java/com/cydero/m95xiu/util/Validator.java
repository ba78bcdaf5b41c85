/*
 * Static pattern checks for the account forms. Each check returns false for null, and
 * String.matches requires the whole text to match.
 */
package com.cydero.m95xiu.util;

/**
 * Checks what the user types into the account forms.
 */
public class Validator {

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNumber(String text) {
        return text != null && text.matches("1\\d{10}");
    }

    /** Letters, digits and underscores only. */
    public static boolean isValidPassword(String text) {
        // In Java \w stands for ASCII letters, digits and underscore, and the + rejects an empty
        // text.
        return text != null && text.matches("\\w+");
    }

    /** 5 to 11 digits, not starting with 0. */
    public static boolean isValidQq(String text) {
        // Example: "10000" passes, while "0123456" (leading zero) and "1234" (too short) fail.
        return text != null && text.matches("[1-9]\\d{4,10}");
    }

    /** Starts with a letter; letters, digits and underscores. */
    public static boolean isValidAccount(String text) {
        return text != null && text.matches("[A-Za-z]\\w*");
    }

    public static boolean hasInvalidChars(String text) {
        // Also true for null and for empty text, since both fail isValidPassword.
        return !isValidPassword(text);
    }
}
