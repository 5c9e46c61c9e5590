/*
 * Sets a list's height to the measured sum of its rows plus its dividers, building and measuring
 * every row through the adapter.
 */
package com.cb.target.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView工具类
 */
public class ListViewUtils {

    /**
     * Sets the list's height to the sum of its rows, so it shows in full inside a ScrollView.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Before the list is laid out its width is 0, so rows are then measured with no width
        // limit; after layout they wrap within the list's current width.
        int widthSpec = listView.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // A new row view is made for each position with no recycled view, so the cost grows
            // with the item count.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n - 1 gaps: three 40 px rows with a 1 px divider give 120 + 2 = 122.
        params.height = totalHeight + listView.getDividerHeight() * (count - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
}
