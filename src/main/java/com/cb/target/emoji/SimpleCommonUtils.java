/*
 * Turns emoji characters into inline images for the comment input and for read-only text, and
 * builds the emoji panel and the delete action. One lazily built map from code point to image
 * resource drives all of it: the panel lists the map's keys in order, and emojiSpans looks up each
 * character to attach an image span sized to the text.
 */
package com.cb.target.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.sj.emoji.EmojiBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import sj.keyboard.adpater.PageSetAdapter;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.widget.EmoticonsEditText;

/**
 * 表情工具类：评论栏的表情面板、删除键，以及把文字里的emoji显示成图片。
 * The emoji set is every image com.sj.emoji.R.mipmap names; "emoji_0x1f604" stands for the
 * character U+1F604.
 */
public class SimpleCommonUtils {

    private static final String EMOJI_PREFIX = "emoji_0x";

    /** Code point -> image, in code point order. */
    private static TreeMap<Integer, Integer> emojiIcons;

    /**
     * Built once, on first use, by reflection over the emoji library's mipmap class, and kept for
     * the process. For a field named emoji_0x1f604, the part after the prefix, 1f604, is parsed as
     * hex into the key 128516; the value is the field's static int resource id.
     */
    private static TreeMap<Integer, Integer> getEmojiIcons() {
        if (emojiIcons == null) {
            TreeMap<Integer, Integer> icons = new TreeMap<>();
            for (Field field : com.sj.emoji.R.mipmap.class.getFields()) {
                if (field.getName().startsWith(EMOJI_PREFIX)) {
                    try {
                        // A suffix that is not hex throws NumberFormatException, which is not
                        // caught here.
                        icons.put(Integer.parseInt(field.getName().substring(EMOJI_PREFIX.length()), 16),
                                field.getInt(null));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            emojiIcons = icons;
        }
        return emojiIcons;
    }

    /**
     * Shows the emoji typed or inserted into the input box as images.
     */
    public static void initEmoticonsEditText(final EmoticonsEditText etContent) {
        etContent.addTextChangedListener(new TextWatcher() {
            // onTextChanged records where the edit began and how many characters it inserted, for
            // afterTextChanged to use.
            private int start;
            private int count;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.start = start;
                this.count = count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the inserted range is scanned; a pure deletion gives count 0, so no span is
                // added.
                emojiSpans(etContent.getContext(), s, start, start + count, (int) etContent.getTextSize());
            }
        });
    }

    /**
     * The emoji panel of the comment bar. A tap on an emoji gives the listener its EmojiBean with
     * Constants.EMOTICON_CLICK_TEXT; the delete key gives isDelBtn = true.
     */
    public static PageSetAdapter getCommonAdapter(Context context, EmoticonClickListener emoticonClickListener) {
        List<EmojiBean> emojis = new ArrayList<>();
        for (Integer codePoint : getEmojiIcons().keySet()) {
            // Character.toChars yields two chars for code points above U+FFFF, so each bean holds
            // the whole surrogate pair.
            emojis.add(new EmojiBean(getEmojiIcons().get(codePoint), new String(Character.toChars(codePoint))));
        }
        return new PageSetAdapter(emojis, Constants.EMOTICON_CLICK_TEXT, emoticonClickListener);
    }

    /**
     * Deletes the character (or emoji) before the cursor, as the Delete key would.
     */
    public static void delClick(EditText editText) {
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    /**
     * Sets content as the text of tv, with its emoji shown as images.
     */
    public static void spannableEmoticonFilter(TextView tv, String content) {
        SpannableStringBuilder text = new SpannableStringBuilder(content);
        emojiSpans(tv.getContext(), text, 0, text.length(), (int) tv.getTextSize());
        tv.setText(text);
    }

    /**
     * Walks the text by code point rather than by char, so a surrogate-pair emoji is matched whole
     * and its span covers both chars. Example: for "a" followed by U+1F604, i=0 finds 'a' (length
     * 1, no image), then i=1 reads 128516 (length 2) and spans 1 to 3. Each image is a
     * size-by-size square, where size is the text size in pixels.
     */
    private static void emojiSpans(Context context, Spannable text, int start, int end, int size) {
        int i = start;
        while (i < end) {
            int codePoint = Character.codePointAt(text, i);
            int length = Character.charCount(codePoint);
            Integer icon = getEmojiIcons().get(codePoint);
            if (icon != null) {
                Drawable drawable = context.getResources().getDrawable(icon);
                drawable.setBounds(0, 0, size, size);
                text.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), i, i + length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i += length;
        }
    }
}
