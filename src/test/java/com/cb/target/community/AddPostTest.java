/*
 * Drives the post-writing screen end to end under Robolectric. openWrite reaches it from the
 * community page's write button, fill sets title and content, and writePost sends a text post and
 * polls with RetrofitWait until the screen finishes. PostDetailTest and PostSearchTest reuse
 * writePost to seed posts. postWithImages puts ten blank PNGs in the DCIM folder, walks through
 * the permission request, the photo picker and the chosen-image grid, then downloads the sent
 * images back through the 最新 tab. The second test checks the empty-field toasts and that a send
 * the server refuses leaves the screen open.
 */
package com.cb.target.community;

import static com.cb.target.community.CommunityListTest.community;
import static com.cb.target.community.CommunityListTest.list;
import static com.cb.target.community.CommunityListTest.page;
import static com.cb.target.community.CommunityListTest.pullDown;
import static com.cb.target.community.CommunityListTest.row;
import static com.cb.target.community.CommunityListTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cb.target.R;
import com.cb.target.testutil.RetrofitWait;
import com.cb.target.testutil.Session;
import com.cb.target.ui.activity.AddPostActivity;
import com.cb.target.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

/** J18: writing a post with images. */
@RunWith(RobolectricTestRunner.class)
public class AddPostTest {

	/** Opens the write screen from the community page's write button. */
	static AddPostActivity openWrite(MainActivity main) {
		// The write button is looked up from the root view, not inside the pager that community
		// returns, so it is found anywhere in MainActivity's window.
		community(main).getRootView().findViewById(R.id.add_write_btn).performClick();
		// The click only records the start intent; the screen is then built by hand from that same
		// intent, so any extras it carries reach AddPostActivity.
		Intent write = shadowOf(main).getNextStartedActivity();
		assertEquals(AddPostActivity.class.getName(), write.getComponent().getClassName());
		return Robolectric.buildActivity(AddPostActivity.class, write).setup().get();
	}

	static void fill(AddPostActivity write, String title, String content) {
		((TextView) write.findViewById(R.id.tv_post_title)).setText(title);
		((TextView) write.findViewById(R.id.tv_content)).setText(content);
	}

	/** Writes a text post as the logged-in member and waits until the screen closes. */
	static void writePost(MainActivity main, String title) {
		AddPostActivity write = openWrite(main);
		fill(write, title, "正文");
		write.findViewById(R.id.send_btn).performClick();
		// Posting is asynchronous and the screen finishing is the only signal waited for, so a
		// send that keeps the screen open never satisfies this wait.
		RetrofitWait.until(write::isFinishing);
	}

	private static File image(File dir, String name, int width, int height) throws Exception {
		// mkdirs covers a DCIM folder that does not exist yet on the emulated storage; the written
		// file is a blank RGB PNG of the given size.
		dir.mkdirs();
		File file = new File(dir, name);
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the mode AppStart's screenshots use
	public void postWithImages() throws Exception {
		// ten pictures on the device; the last one is four times taller than wide
		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		// The nine 40x40 squares are written from identical blank images, so the bytes of square0
		// are used for every square in the checks at the end.
		for (int i = 0; i < 9; i++) {
			image(dcim, "square" + i + ".png", 40, 40);
		}
		// The tall picture is 10 wide and 40 high, a ratio of one to four.
		File tall = image(dcim, "tall.png", 10, 40);
		byte[] square = Files.readAllBytes(new File(dcim, "square0.png").toPath());
		Session.login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AddPostActivity write = openWrite(main);

		// the picker needs the storage permission: asked first, the picker opens once it is granted
		write.findViewById(R.id.btn_add_images).performClick();
		// Tapping add images first requests the permission with request code 1; the picker has not
		// started yet.
		assertEquals(1, shadowOf(write).getLastRequestedPermission().requestCode);
		// Robolectric does not answer the request by itself, so the permission is granted to the
		// application and the result is delivered by calling onRequestPermissionsResult with the
		// same code 1.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		write.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
				new int[] {PackageManager.PERMISSION_GRANTED});
		// The picker is started for a result; its intent is kept so the picked result can be
		// handed back under it later.
		Intent pick = shadowOf(write).getNextStartedActivityForResult().intent;
		assertEquals(BGAPhotoPickerActivity.class.getName(), pick.getComponent().getClassName());

		// tick all ten: only nine are taken; the tall one is ticked first
		BGAPhotoPickerActivity picker = Robolectric.buildActivity(BGAPhotoPickerActivity.class, pick).setup().get();
		// The picker's views are reached by position: the first child of the content view is its
		// screen, whose second child is the picture grid and whose first child is the done button.
		ViewGroup screen = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		GridView pictures = (GridView) screen.getChildAt(1);
		// All ten files in DCIM appear in the grid, so the scan for the tall one below ends inside
		// the list.
		assertEquals(10, pictures.getAdapter().getCount());
		int tallAt = 0;
		while (!tall.getPath().equals(pictures.getAdapter().getItem(tallAt))) {
			tallAt++;
		}
		// The tall one is ticked first so it is surely among the nine taken; of the ten ticks in
		// all, one square stays out and the done button reads 9/9.
		shadowOf(pictures).performItemClick(tallAt);
		for (int i = 0; i < 10; i++) {
			if (i != tallAt) {
				shadowOf(pictures).performItemClick(i);
			}
		}
		Button done = (Button) screen.getChildAt(0);
		assertEquals("完成 9/9", done.getText().toString());
		done.performClick();
		// The picker's result intent is handed to the write screen under the original pick intent
		// with RESULT_OK, as the system would do on return.
		shadowOf(write).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

		// nine shown; the second one is removed again
		GridView chosen = write.findViewById(R.id.gridview);
		assertEquals(9, chosen.getAdapter().getCount());
		// getView builds a fresh cell for position 1 and taps its clear icon; the tall picture
		// must survive this, since the end of the test expects it among the eight sent.
		chosen.getAdapter().getView(1, null, chosen).findViewById(R.id.iv_clear_img).performClick();
		assertEquals(8, chosen.getAdapter().getCount());

		// nanoTime makes the title unique, so the row found later in 最新 is this post and not one
		// left by an earlier run or test.
		String title = "图片帖" + System.nanoTime();
		fill(write, title, "八张图");
		write.findViewById(R.id.send_btn).performClick();
		RetrofitWait.until(write::isFinishing);
		assertEquals("提交成功，等待审核", ShadowToast.getTextOfLatestToast());

		// the post heads the 最新 tab with its eight images; only the tall one went up as it was
		ListView newest = list(page(main.findViewById(R.id.viewpager), 2));
		pullDown(newest);
		// Pull-to-refresh reloads 最新, and the wait ends once the first row carries this title; its
		// imgAll entries are maps holding a path to download.
		RetrofitWait.until(() -> rows(newest) > 0 && title.equals(row(newest, 0).get("title")));
		List<Map> images = (List<Map>) row(newest, 0).get("imgAll");
		assertEquals(8, images.size());
		int tallAsPicked = 0;
		for (Map image : images) {
			// Each path is downloaded and compared by bytes. No sent image may equal a picked
			// square, and exactly one must equal the tall file, so every square was changed before
			// upload while the tall one went up as picked.
			try (InputStream in = new URL(image.get("path").toString()).openStream()) {
				byte[] sent = in.readAllBytes();
				assertFalse(Arrays.equals(square, sent));
				tallAsPicked += Arrays.equals(Files.readAllBytes(tall.toPath()), sent) ? 1 : 0;
			}
		}
		assertEquals(1, tallAsPicked);
	}

	@Test
	public void titleAndContentAreNeededAndAFailedSendKeepsTheScreen() {
		Session.login();
		AddPostActivity write = openWrite(Robolectric.buildActivity(MainActivity.class).setup().get());
		write.findViewById(R.id.send_btn).performClick();
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		fill(write, "  ", "正文");
		write.findViewById(R.id.send_btn).performClick();
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		fill(write, "标题", " ");
		write.findViewById(R.id.send_btn).performClick();
		assertEquals("请输入帖子内容", ShadowToast.getTextOfLatestToast());

		// a session the server no longer knows: it answers 请先登录
		PreferenceHelper.write(write, "system_setting_key", "token", "expired");
		fill(write, "标题", "正文");
		write.findViewById(R.id.send_btn).performClick();
		RetrofitWait.until(() -> "添加失败".equals(ShadowToast.getTextOfLatestToast()));
		// The failed send shows 添加失败 and leaves the screen open with its fields for another try.
		assertFalse(write.isFinishing());
	}
}
