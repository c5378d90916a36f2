/*
 * Numeric helpers for two-decimal percentages, a compact display of large amounts, and equality
 * checks.
 */
package com.rensalin.commoncontrol.utils;

public class IntegerUtil {
    public static float percentage(float d) {
        // Example: 0.12345 becomes 1234.5, rounds to 1235, then 12.35.
        return ((float) (Math.round(d * 100 * 100))) / 100;
    }

    public static String percentage(long money) {
        if (20000 < money) {
            // Example: 25000 becomes 250, then 2.5, giving "2.5万".
            return String.valueOf((float) (Math.round(money / 100)) / 100).concat("万");
        } else {
            return String.valueOf(money);
        }
    }

    public static boolean compareLong(Long val1, Long val2) {
        return val1.equals(val2);
    }


    public static boolean intUse(int val1) {
        return val1 == 1;
    }

    public static boolean longCompare(long val1, long val2) {
        return val1 == val2;
    }

    public static float ratio(long total, long invalid) {
        // A zero total returns 0; otherwise 200 total with 50 invalid gives 0.75, then 75.0.
        if (0 == total) return 0;

        return percentage((float) (total - invalid) / total);
    }
}
