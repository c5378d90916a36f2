/*
 * Checks form input against two anchored patterns; a null string fails instead of throwing.
 */
package com.alvevan.book.utils;

import java.util.regex.Pattern;

public class RegExpValidatorUtils {

    /**
     * 验证码: 4 to 6 digits.
     */
    private static final Pattern VCODE = Pattern.compile("^\\d{4,6}$");
    /**
     * 密码为6-16位字母或数字 (R.string.password_limit).
     */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");

    /**
     * For example, "12345" matches, but "123" and "1234567" do not.
     */
    public static boolean isVcode(String str) {
        return str != null && VCODE.matcher(str).matches();
    }

    public static boolean isPassword(String str) {
        return str != null && PASSWORD.matcher(str).matches();
    }
}
