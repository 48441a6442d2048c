package com.fast.arabic.english.utils;

/**
 * Gives a completion the case of the word as typed.
 */
public class CaseUtils {

    /**
     * All capitals when the typed word has more than one letter and all are capitals, a first
     * capital when the typed word starts with one, otherwise the candidate as it is. For example,
     * "TH" gives "THE", "Th" gives "The" and "th" gives "the".
     */
    public static String matchCase(String typed, String candidate) {
        if (typed.length() > 1 && typed.equals(typed.toUpperCase())) {
            return candidate.toUpperCase();
        }

        if (Character.isUpperCase(typed.charAt(0))) {
            return Character.toUpperCase(candidate.charAt(0)) + candidate.substring(1);
        }

        return candidate;
    }
}
