// Stands in for PageSetAdapter of the sj.keyboard emoticon keyboard library: the emoji set shown in the bar's panel.
package sj.keyboard.adpater;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sj.emoji.EmojiBean;

import java.util.List;

import sj.keyboard.interfaces.EmoticonClickListener;

/**
 * A flat grid adapter in this stub; the library's PageSetAdapter is a PagerAdapter over pages of
 * emoticon sets.
 */
public class PageSetAdapter extends BaseAdapter {

    private List<EmojiBean> emojis;
    private int actionType;
    private EmoticonClickListener listener;

    /**
     * actionType is handed to the listener with every tap.
     */
    public PageSetAdapter(List<EmojiBean> emojis, int actionType, EmoticonClickListener listener) {
        this.emojis = emojis;
        this.actionType = actionType;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return emojis.size();
    }

    @Override
    public EmojiBean getItem(int position) {
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            int size = (int) (40 * parent.getResources().getDisplayMetrics().density);
            imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setPadding(size / 8, size / 8, size / 8, size / 8);
        }
        imageView.setImageResource(getItem(position).icon);
        return imageView;
    }

    public void clickEmoticon(int position) {
        listener.onEmoticonClick(getItem(position), actionType, false);
    }

    public void clickDelete() {
        listener.onEmoticonClick(null, actionType, true);
    }
}
