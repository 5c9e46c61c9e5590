/*
 * Two mutable static codes, 1 and 2, telling emoticon click kinds apart.
 */
package com.cb.target.emoji;

public class Constants {

    public static int EMOTICON_CLICK_TEXT = 1;


    public static int EMOTICON_CLICK_BIGIMAGE = 2;
}
