// Stands in for EmojiBean of the com.sj.emoji emoji library: one emoji, its image and its text.
package com.sj.emoji;

public class EmojiBean {

    public int icon;
    public String emoji;

    public EmojiBean(int icon, String emoji) {
        this.icon = icon;
        this.emoji = emoji;
    }
}
