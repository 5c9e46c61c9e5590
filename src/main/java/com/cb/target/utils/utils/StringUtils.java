/*
 * Parses an integer from a value of any type, returning 0 when it cannot.
 */
package com.cb.target.utils.utils;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * The object's text as an int; 0 for null or text that is not a number.
     */
    public static int toInt(Object obj) {
        if (obj == null) {
            return 0;
        }
        try {
            // The value's toString is parsed, so an Integer 5 or the text 5 gives 5, while 5.0 or
            // a number with spaces around it gives 0.
            return Integer.parseInt(obj.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
