// Stands in for StringUtils of the KJFrame library: blank-text test and number parsing.
package org.kymjs.kjframe.utils;

public class StringUtils {

    /** True for null, "" and text made only of spaces, tabs and line breaks. */
    public static boolean isEmpty(CharSequence input) {
        if (input == null) {
            return true;
        }
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }

    /** The integer written by obj's text, or 0 for null or text that is not an integer. */
    public static int toInt(Object obj) {
        if (obj == null) {
            return 0;
        }
        try {
            return Integer.parseInt(obj.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
