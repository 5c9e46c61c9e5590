// Stands in for EmoticonsEditText of the sj.keyboard emoticon keyboard library: the comment bar's input box.
package sj.keyboard.widget;

import android.content.Context;
import android.widget.EditText;

public class EmoticonsEditText extends EditText {

    /**
     * Adds nothing to EditText here; the library's version draws emoticon text as images.
     */
    public EmoticonsEditText(Context context) {
        super(context);
    }
}
