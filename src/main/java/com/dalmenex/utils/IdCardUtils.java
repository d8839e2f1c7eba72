/*
 * Checks an ID string by format and weighted checksum, returning true when it fails.
 */
package com.dalmenex.utils;

/** Checks mainland resident ID numbers (18 characters with a check character). */
public class IdCardUtils {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECKS = "10X98765432";

    public static boolean isInvalid(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return true;
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * WEIGHTS[i];
        // The weighted sum of the first 17 digits mod 11 indexes CHECKS. For example, a remainder
        // of 2 requires X, and a lowercase x is accepted.
        return CHECKS.charAt(sum % 11) != Character.toUpperCase(id.charAt(17));
    }
}
