package com.telnevex.americanfood.util;

public class StringUtils {
    /** True for null and for "", which a cleared answer slot holds. */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
