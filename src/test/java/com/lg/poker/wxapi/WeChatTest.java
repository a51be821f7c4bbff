/*
 * Robolectric tests that act as WeChat toward the game: each test launches MainActivity, which
 * sets up the APIs, then sends a login, share, pay or request bundle through the SDK's message
 * channel to WXEntryActivity or WXPayEntryActivity. Assertions check the static WXUtility fields,
 * the waiting dialog, whether the screen finishes and which toasts appear. The setup method clears
 * that static state so each test starts as in a fresh process.
 */
package com.lg.poker.wxapi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Bundle;

import com.lg.poker.*;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.*;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.function.Consumer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void newProcess() {
		WXUtility.api = WXUtility.payApi = null;
		WXUtility.loginCode = WXUtility.shareResult = null;
		// saveIntent holds a pay result that came before start(); clearing it keeps one test's
		// result out of the next.
		WXPayEntryActivity.saveIntent = null;
	}

	void start() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.lg.poker");
		// Confirms the launcher entry is MainActivity, so start() opens the game the way the home
		// screen would.
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		Robolectric.buildActivity(MainActivity.class, launch).setup();
	}

	// Plays WeChat: sends the message through the SDK's channel; returns the intent that reaches the screen.
	Intent fromWeChat(Class<?> screen, Consumer<Bundle> message) {
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = "com.lg.poker";
		args.targetClassName = screen.getName();
		args.token = args.content = "wechat";
		args.bundle = new Bundle();
		message.accept(args.bundle);
		MMessageActV2.send(app, args);
		// Robolectric records the started activity instead of running it, so the intent the
		// channel built is taken back here.
		Intent intent = shadowOf(app).getNextStartedActivity();
		// Adds the token extra a real WeChat launch carries.
		intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
		return intent;
	}

	<T extends Activity> T open(Class<T> screen, Consumer<Bundle> message) {
		return Robolectric.buildActivity(screen, fromWeChat(screen, message)).setup().get();
	}

	SendAuth.Resp login(int errCode) {
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = errCode;
		resp.code = "authcode";
		return resp;
	}

	@Test
	public void startSetsUpBothApis() {
		start();
		assertNotNull(WXUtility.api);
		assertNotNull(WXUtility.payApi);
	}

	@Test
	public void loginKeepsCodeOnlyOnSuccessAndEndsWaiting() {
		start();
		Dialog waiting = MainActivity.waitingDialog = new Dialog(app);
		waiting.show();
		// errCode -2 is a cancel: the screen still finishes and the dialog closes, but no code is
		// kept and no toast shows.
		assertTrue(open(WXEntryActivity.class, login(-2)::toBundle).isFinishing());
		assertFalse(waiting.isShowing());
		assertNull(WXUtility.loginCode);
		assertNull(ShadowToast.getLatestToast());

		assertTrue(open(WXEntryActivity.class, login(0)::toBundle).isFinishing());
		assertEquals("authcode", WXUtility.loginCode);
		assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareKeepsResultOnlyOnSuccess() {
		start();
		SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
		resp.errCode = -3;
		assertTrue(open(WXEntryActivity.class, resp::toBundle).isFinishing());
		assertNull(WXUtility.shareResult);
		assertNull(ShadowToast.getLatestToast());

		resp.errCode = 0;
		assertTrue(open(WXEntryActivity.class, resp::toBundle).isFinishing());
		assertEquals("Wechatshare", WXUtility.shareResult);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void resultToOpenScreenIsHandled() {
		start();
		// The screen opens with a cancelled login, then gets a successful one through newIntent;
		// only the second sets the code.
		Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, login(-2)::toBundle)).setup()
				.newIntent(fromWeChat(WXEntryActivity.class, login(0)::toBundle));
		assertEquals("authcode", WXUtility.loginCode);
	}

	@Test
	public void requestClosesBothScreens() {
		start();
		ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
		req.message = new WXMediaMessage();
		// A request from WeChat, not a response, also makes each screen finish.
		assertTrue(open(WXEntryActivity.class, req::toBundle).isFinishing());
		assertTrue(open(WXPayEntryActivity.class, req::toBundle).isFinishing());
	}

	@Test
	public void payResultToastsByCode() {
		start();
		// Parallel arrays pair each pay errCode with its toast, so -3 expects the unknown-error
		// text.
		int[] codes = {0, -2, -1, -3};
		String[] toasts = {"支付成功", "用户取消支付", "支付失败", "未知错误，发送返回"};
		PayResp resp = new PayResp();
		for (int i = 0; i < codes.length; i++) {
			resp.errCode = codes[i];
			assertTrue(open(WXPayEntryActivity.class, resp::toBundle).isFinishing());
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
		start();
		// A login response sent to the pay screen finishes it without a toast, so the count stays
		// at the four pay toasts.
		assertTrue(open(WXPayEntryActivity.class, login(0)::toBundle).isFinishing());
		assertEquals(4, ShadowToast.shownToastCount());
	}

	@Test
	public void payResultBeforeStartIsReplayed() {
		// Before start() there is no payApi, so the screen stays open with no toast; start() then
		// replays the saved result, whose errCode defaults to 0, a success.
		WXPayEntryActivity pay = open(WXPayEntryActivity.class, new PayResp()::toBundle);
		assertFalse(pay.isFinishing());
		assertNull(ShadowToast.getLatestToast());
		start();
		assertTrue(pay.isFinishing());
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
	}
}
