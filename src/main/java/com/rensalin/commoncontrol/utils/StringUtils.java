package com.rensalin.commoncontrol.utils;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * Null or of length 0.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * Synopsis text for display: line breaks written out as "\r\n" or "\n" become real ones, tabs
     * (real or written out) are dropped, blank lines are dropped and each paragraph starts with a
     * two-character indent.
     */
    public static String tabTmp(String str) {
        if (isEmpty(str)) {
            return "";
        }
        String text = str.replace("\\r\\n", "\n").replace("\\n", "\n").replace("\\t", "")
                .replace("\r\n", "\n").replace("\t", "");
        StringBuilder builder = new StringBuilder();
        for (String line : text.split("\n")) {
            String paragraph = line.replaceAll("^[\\s\u3000]+|[\\s\u3000]+$", "");
            if (paragraph.length() == 0) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append("\n");
            }
            builder.append("\u3000\u3000").append(paragraph);
        }
        return builder.toString();
    }
}
