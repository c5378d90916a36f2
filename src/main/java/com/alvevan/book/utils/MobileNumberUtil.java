package com.alvevan.book.utils;

import java.util.regex.Pattern;

public class MobileNumberUtil {

    /**
     * 11-digit mainland mobile number: 1, then 3 to 9, then nine digits.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobile(String number) {
        return number != null && MOBILE.matcher(number).matches();
    }
}
