// Stands in for XhsEmoticonsKeyBoard of the sj.keyboard emoticon keyboard library: a comment bar with an
// input box, an emoji toggle, a send button and an emoji panel with a delete key.
package sj.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import sj.keyboard.adpater.PageSetAdapter;
import sj.keyboard.widget.EmoticonsEditText;

public class XhsEmoticonsKeyBoard extends LinearLayout {

    private ImageView btnFace;
    private EmoticonsEditText etChat;
    private Button btnSend;
    private LinearLayout panel;
    private GridView gridView;
    private PageSetAdapter adapter;

    public XhsEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float dp = getResources().getDisplayMetrics().density;
        int pad = (int) (6 * dp);
        int faceSize = (int) (44 * dp);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        btnFace = new ImageView(context);
        btnFace.setScaleType(ImageView.ScaleType.FIT_CENTER);
        btnFace.setPadding(pad, pad, pad, pad);
        btnFace.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (panel.getVisibility() == VISIBLE) {
                    panel.setVisibility(GONE);
                } else {
                    hideSoftInput();
                    panel.setVisibility(VISIBLE);
                }
            }
        });
        bar.addView(btnFace, new LayoutParams(faceSize, faceSize));
        etChat = new EmoticonsEditText(context);
        bar.addView(etChat, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        btnSend = new Button(context);
        btnSend.setText("发送");
        bar.addView(btnSend, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        panel = new LinearLayout(context);
        panel.setVisibility(GONE);
        gridView = new GridView(context);
        // One seven-column grid in this stub; the sj.keyboard panel pages its emoticon sets in a
        // pager with a set toolbar.
        gridView.setNumColumns(7);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.clickEmoticon(position);
            }
        });
        panel.addView(gridView, new LayoutParams(0, (int) (200 * dp), 1));
        // A separate button here; the library puts the delete key as a cell of each emoticon page.
        Button btnDelete = new Button(context);
        btnDelete.setText("删除");
        btnDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    adapter.clickDelete();
                }
            }
        });
        panel.addView(btnDelete, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EmoticonsEditText getEtChat() {
        return etChat;
    }

    public Button getBtnSend() {
        return btnSend;
    }

    /**
     * Fills the emoji panel; the first emoji becomes the toggle's picture.
     */
    public void setAdapter(PageSetAdapter adapter) {
        this.adapter = adapter;
        gridView.setAdapter(adapter);
        if (adapter.getCount() > 0) {
            btnFace.setImageResource(adapter.getItem(0).icon);
        }
    }

    /**
     * Closes the emoji panel and the soft keyboard.
     */
    public void reset() {
        panel.setVisibility(GONE);
        hideSoftInput();
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etChat.getWindowToken(), 0);
    }
}
