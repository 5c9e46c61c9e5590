/*
 * Exercises the product screen opened from a home menu item: its sub-menus on the left and the
 * paged news of the selected sub-menu on the right. Each test starts the backend, then builds the
 * screen with the "id" and "name" extras a grid tap gives. The first test covers paging, refresh,
 * opening a news item and switching sub-menus. The second switches to a sub-menu with no news,
 * where the list is hidden and an empty image takes its place.
 */
package com.cb.target.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cb.target.R;
import com.cb.target.testutil.RetrofitWait;
import com.cb.target.testutil.TestBackend;
import com.cb.target.ui.activity.DetailActivity;
import com.cb.target.ui.activity.ProductActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J5 a menu category: sub-menus on the left, their paged news on the right. */
@RunWith(RobolectricTestRunner.class)
public class ProductActivityTest {

	/** Starts the screen with the extras a home grid tap gives. */
	private static ProductActivity open(String id, String name) {
		// The backend must be running before the screen is built, since it starts loading at once.
		TestBackend.start();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class)
				.putExtra("id", id).putExtra("name", name);
		return Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
	}

	@Test
	public void subMenusAndTheirPagedNews() {
		ProductActivity product = open("m1", "护肤");
		ListView left = product.findViewById(R.id.lv_module_left);
		ListView right = product.findViewById(R.id.right_lv);
		RetrofitWait.until(() -> Lists.rows(right) == 10);
		assertEquals("护肤", ((TextView) product.findViewById(R.id.tv_module)).getText().toString());
		// Category m1 has three sub-menus; the first is selected and its news loads first.
		assertEquals(3, left.getCount());
		assertTrue(Lists.row(left, 0).findViewById(R.id.rb_module_left).isSelected());
		assertEquals("洁面", Lists.text(Lists.row(left, 0), R.id.rb_module_left));
		assertEquals("氨基酸洁面怎么选", Lists.text(Lists.row(right, 0), R.id.tv_item_title));

		// That sub-menu has 12 items: the second page adds 2, and the next scroll only toasts.
		Lists.scrollToEnd(right);
		RetrofitWait.until(() -> Lists.rows(right) == 12);
		Lists.scrollToEnd(right);
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
		Lists.pull(right);
		RetrofitWait.until(() -> "刷新到最新".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(10, Lists.rows(right));

		Lists.tap(right, 0);
		Intent open = shadowOf(product).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("1", open.getStringExtra("newsId"));
		assertEquals("http://www.cbapp-service.example/news/1.html", open.getStringExtra("url"));

		// Choosing another sub-menu reloads the right list with that sub-menu's 3 items and marks
		// the new selection.
		Lists.tap(left, 1);
		RetrofitWait.until(() -> Lists.rows(right) == 3);
		assertEquals("面膜一周敷几次", Lists.text(Lists.row(right, 0), R.id.tv_item_title));
		assertTrue(Lists.row(left, 1).findViewById(R.id.rb_module_left).isSelected());
	}

	@Test
	public void subMenuWithoutNewsShowsTheEmptyState() {
		ProductActivity product = open("m4", "行业");
		ListView right = product.findViewById(R.id.right_lv);
		View empty = product.findViewById(R.id.iv_right_empty);
		// The first sub-menu of m4 has one item, so the empty image stays hidden.
		RetrofitWait.until(() -> Lists.rows(right) == 1);
		assertEquals(View.GONE, empty.getVisibility());
		// The third sub-menu has no news: the list is hidden and the empty image shown, and
		// choosing the first again brings the list back.
		Lists.tap(product.findViewById(R.id.lv_module_left), 2);
		RetrofitWait.until(() -> Lists.rows(right) == 0);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(View.GONE, right.getVisibility());
		Lists.tap(product.findViewById(R.id.lv_module_left), 0);
		RetrofitWait.until(() -> Lists.rows(right) == 1);
		assertEquals(View.VISIBLE, right.getVisibility());
	}
}
