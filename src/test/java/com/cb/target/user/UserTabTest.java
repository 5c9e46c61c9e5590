/*
 * Robolectric tests of the user tab and the screens its rows open. Each test logs a member in
 * through Session, reaches its screen through UserTab.show() and UserTab.open(), waits with
 * RetrofitWait for the app's network replies, then checks views, toasts and the intents the taps
 * started. The fixed texts, counts and codes expected here depend on the data the logged-in member
 * has on the test backend.
 */
package com.cb.target.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cb.target.R;
import com.cb.target.testutil.RetrofitWait;
import com.cb.target.testutil.Session;
import com.cb.target.ui.activity.AboutActivity;
import com.cb.target.ui.activity.CacheActivity;
import com.cb.target.ui.activity.EditActivity;
import com.cb.target.ui.activity.FavorActivity;
import com.cb.target.ui.activity.InviteActivity;
import com.cb.target.ui.activity.MainActivity;
import com.cb.target.ui.activity.MessageActivity;
import com.cb.target.ui.activity.MessageDetails;
import com.cb.target.ui.activity.OptionsActivity;
import com.cb.target.ui.activity.SettingActivity;
import com.cb.target.ui.activity.SystemMessageDetails;
import com.cb.target.ui.activity.VIPActivity;
import com.cb.target.ui.activity.VitaActivaty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The user tab and the small screens behind it: feedback, messages, invites, about and VIP. */
@RunWith(RobolectricTestRunner.class)
public class UserTabTest {

	@Test
	public void theTabShowsTheMemberAndEachRowOpensItsScreen() {
		// The default member; show() needs someone logged in before the tab is built.
		Session.login();
		MainActivity main = UserTab.show();
		TextView name = main.findViewById(R.id.tv_user_name);
		ImageView head = main.findViewById(R.id.civ_user_avata);
		// The name and the head image load separately and asynchronously, so the wait holds until
		// both have arrived.
		RetrofitWait.until(() -> "小美".contentEquals(name.getText()) && head.getDrawable() != null);

		// Rows and screens are paired by index, so both arrays must keep the same length and
		// order.
		int[] rows = {R.id.tv_user_vita, R.id.tv_user_favor, R.id.tv_user_edit, R.id.tv_user_invite,
				R.id.tv_user_cache, R.id.tv_user_options, R.id.tv_user_vip, R.id.tv_user_about, R.id.tv_user_setting};
		Class<?>[] screens = {VitaActivaty.class, FavorActivity.class, EditActivity.class, InviteActivity.class,
				CacheActivity.class, OptionsActivity.class, VIPActivity.class, AboutActivity.class, SettingActivity.class};
		for (int i = 0; i < rows.length; i++) {
			UserTab.row(main, rows[i]).performClick();
			// Only the intent is checked; taking it each time empties the queue, so open() below
			// gets the messages row's intent and not one left over from this loop.
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}

		// The messages row carries the unread count as MessageActivity shows it.
		TextView badge = badge(main, R.id.tv_user_message);
		// The badge is shown only once the unread count has come back.
		RetrofitWait.until(() -> badge.getVisibility() == View.VISIBLE);
		MessageActivity messages = UserTab.open(main, R.id.tv_user_message, MessageActivity.class).get();
		// On MessageActivity the badge sits in a frame that carries the logo's id.
		TextView count = badge(messages, R.id.civ_message_logo);
		RetrofitWait.until(() -> count.getVisibility() == View.VISIBLE);
		// The tab and the message centre must show the same unread number.
		assertEquals(count.getText().toString(), badge.getText().toString());
	}

	@Test
	public void feedbackIsSentAndAnEmptyOneRefused() {
		Session.login();
		OptionsActivity options = UserTab.open(UserTab.show(), R.id.tv_user_options, OptionsActivity.class).get();
		EditText text = options.findViewById(R.id.et_options_edit);
		for (String empty : new String[] {"", "   "}) {
			text.setText(empty);
			options.findViewById(R.id.btn_options_commit).performClick();
			assertEquals("请输入您的吐槽内容", ShadowToast.getTextOfLatestToast());
		}
		text.setText("希望多一些护肤课程");
		options.findViewById(R.id.btn_options_commit).performClick();
		RetrofitWait.until(() -> "吐槽成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", text.getText().toString());
	}

	/**
	 * Uses the second member, whose message centre has an unread system notice and three system
	 * messages.
	 */
	@Test
	public void systemMessagesShowTheUnreadNoticeTheListAndOnePage() {
		Session.login("13800000002", Session.PASSWORD);
		ActivityController<MessageActivity> controller = UserTab.open(UserTab.show(), R.id.tv_user_message, MessageActivity.class);
		MessageActivity messages = controller.get();
		TextView body = messages.findViewById(R.id.tv_message_body);
		// The notice body is filled in when the reply arrives; empty means not yet.
		RetrofitWait.until(() -> body.getText().length() > 0);
		assertEquals("新版本即将发布", body.getText().toString());

		messages.findViewById(R.id.rl_message_system).performClick();
		Intent list = shadowOf(messages).getNextStartedActivity();
		// MessageDetails is built from the intent the system row started, so it gets the extras
		// that row put in.
		MessageDetails details = Robolectric.buildActivity(MessageDetails.class, list).setup().get();
		ListView rows = details.findViewById(R.id.lv_details_msg);
		RetrofitWait.until(() -> rows.getAdapter() != null);
		// Compared with the raw adapter count, header and footer rows included.
		assertEquals(3, rows.getAdapter().getCount());
		assertEquals("新版本即将发布", UserTab.text(rows, 0, R.id.tv_details_title));
		shadowOf(rows).performItemClick(0);
		Intent page = shadowOf(details).getNextStartedActivity();
		SystemMessageDetails pageScreen = Robolectric.buildActivity(SystemMessageDetails.class, page).setup().get();
		WebView web = pageScreen.findViewById(R.id.wv_message_details);
		// The page screen must load exactly the url it was given; the next line checks that the
		// first row links to message 3.
		assertEquals(page.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
		assertTrue(page.getStringExtra("url").endsWith("/msg/3.html"));

		// Back on the message centre, everything has been read.
		controller.pause().stop().restart().start().resume();
		// The badge is looked up again on each check instead of using a view held from earlier.
		RetrofitWait.until(() -> badge(messages, R.id.civ_message_logo).getVisibility() == View.GONE);
	}

	@Test
	public void invitedMembersAndTheStateOfEachInvite() {
		Session.login();
		InviteActivity invite = UserTab.open(UserTab.show(), R.id.tv_user_invite, InviteActivity.class).get();
		ListView list = invite.findViewById(R.id.lv_invite);
		// The adapter is set only once the invite list has arrived.
		RetrofitWait.until(() -> list.getAdapter() != null);
		assertEquals(View.VISIBLE, list.getVisibility());
		// Positions are raw adapter positions, header rows counted, as UserTab.text takes them.
		assertEquals("CB2017A2", UserTab.text(list, 1, R.id.tv_invite_coding));
		// The used invite names the second member, the one the messages test logs in as.
		assertEquals("13800000002", UserTab.text(list, 1, R.id.tv_invite_user));
		assertEquals("已使用", UserTab.text(list, 1, R.id.tv_invite_status));
		assertEquals("未使用", UserTab.text(list, 2, R.id.tv_invite_status));
	}

	@Test
	public void aboutShowsTheVersionAndTheVipPageOpens() {
		Session.login();
		MainActivity main = UserTab.show();
		AboutActivity about = UserTab.open(main, R.id.tv_user_about, AboutActivity.class).get();
		TextView version = about.findViewById(R.id.tv_about_vol);
		// Waits for the whole label, prefix included, since the text is set later than onCreate.
		RetrofitWait.until(() -> version.getText().toString().equals("版本：1.0.2"));
		assertEquals(View.VISIBLE, version.getVisibility());
		// About's intent was already taken by open(), so the queue now holds only the VIP tap's
		// intent.
		VIPActivity vip = UserTab.open(main, R.id.tv_user_vip, VIPActivity.class).get();
		// isShown() needs the toolbar and all its parents visible and attached, so it shows the
		// page was really laid out.
		assertTrue(vip.findViewById(R.id.toolbar).isShown());
	}

	/** The badge a BadgeView put beside the view with this id. */
	private static TextView badge(Activity activity, int targetId) {
		// The id belongs to the badge frame around the target view: child 0 is the target and
		// child 1 the badge. A view that has no badge fails this cast.
		return (TextView) ((ViewGroup) activity.findViewById(targetId)).getChildAt(1);
	}
}
