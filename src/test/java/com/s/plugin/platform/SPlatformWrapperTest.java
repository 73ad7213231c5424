/*
 * Robolectric tests that drive SPlatformWrapper as a game does and record every callback action
 * and its result. The server starts once per JVM, and each test attaches a fresh Activity and
 * platform. Helpers type into the channel's login dialog and run the main looper, because server
 * replies and channel answers arrive as posted UI-thread work. Outcomes are read from the recorded
 * actions, the latest toast and dialog, and the channel's log lines.
 */
package com.s.plugin.platform;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.game.sdk.HuosdkManager;
import com.s.core.common.CoreManager;
import com.s.core.dispatch.CallbackDispatcher;
import com.s.core.model.SdkInfo;
import com.s.core.plugin.platform.SIPlatformFinal;

import java.io.*;
import java.net.BindException;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import stub.SdkServer;

/** Each job through SPlatformWrapper as a game joins it, against the SDK server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SPlatformWrapperTest {

	/**
	 * actions and results are parallel lists whose entries at the same index come from the same
	 * callback; last relies on this.
	 */
	private final List<Integer> actions = new ArrayList<>();
	private final List<Map<String, String>> results = new ArrayList<>();
	private Activity activity;
	private SPlatformWrapper platform;

	@BeforeClass
	public static void startServer() throws IOException {
		try {
			SdkServer.main(new String[0]);
		} catch (BindException alreadyRunning) {
			// started by an earlier test class in this JVM
		}
	}

	@Before
	public void attach() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Re-reading the asset replaces the config object, which undoes the debug and serverUrl
		// values earlier tests put into it.
		CoreManager.getInstance().init(activity);
		// Re-registering replaces the previous test's receiver, so only this instance's lists fill
		// up.
		CallbackDispatcher.getInstance().register(SIPlatformFinal.class, (action, result) -> {
			actions.add(action);
			results.add(result);
		});
		platform = new SPlatformWrapper();
		platform.onSdkAttach(activity);
	}

	@Test
	public void attachInitsTheChannelAndShowsTheSplashFor2Seconds() {
		// The splash is expected to be the last child added to the content view.
		ViewGroup content = activity.findViewById(android.R.id.content);
		View splash = content.getChildAt(content.getChildCount() - 1);
		assertTrue(splash instanceof ImageView);
		assertEquals(View.VISIBLE, splash.getVisibility());
		waitForAction(1);
		// After init's action 1 arrives, 2 s of main-looper time are run, after which the splash
		// must be hidden.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.GONE, splash.getVisibility());
	}

	@Test
	public void doLoginGivesTheCheckedUserAndAnEmptyAccountFails() {
		waitForAction(1);
		platform.doLogin();
		// An empty account is expected to end in action 4, with no checked user.
		typeAccount("");
		waitForAction(4);
		platform.doLogin();
		typeAccount("alice");
		// Action 3 carries the checked user, and its map must equal what getUser returns.
		waitForAction(3);
		assertEquals("alice", last(3).get("platformUserId"));
		assertNotNull(last(3).get("userId"));
		assertEquals(last(3), platform.getUser());
	}

	@Test
	public void doLoginBeforeInitIsReplayedOnceInitSucceeds() {
		platform.doLogin();
		// No dialog appears before init answers. The login is expected to be replayed after action
		// 1, and action 1 must be the only action sent.
		assertNull(loginDialog());
		waitFor(() -> loginDialog() != null);
		assertEquals(Collections.singletonList(1), actions);
	}

	@Test
	public void loginCheckCode30000LogsInAgainOnceThenFails() {
		waitForAction(1);
		// A login result with memId but no token, which the server check is expected to reject.
		Map<String, String> noToken = map("memId", "bob");
		platform.startLoginVerify(noToken);
		// The first rejection is expected to reopen the login dialog, not report action 4.
		waitFor(() -> loginDialog() != null);
		assertFalse(actions.contains(4));
		loginDialog().dismiss();
		// A second rejection in a row is expected to give action 4 with code 30000, whose message
		// is also toasted.
		platform.startLoginVerify(noToken);
		waitForAction(4);
		assertEquals("30000", last(4).get("code"));
		assertEquals(last(4).get("message"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void accountSwitchAndChannelLogoutCodes() {
		login("alice");
		platform.doAccountSwitch();
		// An account switch sends action 5 and clears the user at once, before the new login.
		assertEquals(5, (int) actions.get(actions.size() - 1));
		assertNull(platform.getUser());
		typeAccount("bob");
		waitFor(() -> platform.getUser() != null);
		// Logout code 3 keeps the user and sends no action, but opens a login dialog, which is
		// dismissed next.
		HuosdkManager.getInstance().logout(3);
		assertNotNull(platform.getUser());
		loginDialog().dismiss();
		// Code 2 clears the user and sends action 5 without opening a dialog.
		HuosdkManager.getInstance().logout(2);
		assertNull(platform.getUser());
		assertNull(loginDialog());
		login("carol");
		// Code 1 clears the user, sends action 5 and opens a dialog, so the three 5s counted are
		// the switch and codes 2 and 1.
		HuosdkManager.getInstance().logout(1);
		assertNull(platform.getUser());
		assertEquals(3, Collections.frequency(actions, 5));
		typeAccount("carol");
		waitFor(() -> platform.getUser() != null);
	}

	@Test
	public void setRoleInfoSendsTheRoleToTheChannelAndTracksIt() {
		login("alice");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// The role event is looked for in this JVM's stdout. Restoring it in finally keeps a
		// failed wait from leaving output redirected.
		System.setOut(new PrintStream(out, true));
		try {
			platform.setRoleInfo(role());
			waitFor(() -> out.toString().contains("event=role"));
		} finally {
			System.setOut(console);
		}
		String event = out.toString().lines().filter(line -> line.contains("event=role")).findFirst().get();
		// The form body must hold level=3 and isnew=1 as whole key=value words.
		assertTrue(event, event.matches(".*\\blevel=3\\b.*") && event.matches(".*\\bisnew=1\\b.*"));
		// The channel must log the role under its own field names, with an empty party_name and a
		// 0 balance for keys that role() leaves out.
		assertTrue(lastSdkLog(), lastSdkLog().contains("party_name=, role_balence=0, role_id=r1, role_level=3, "
				+ "role_name=Hero, role_vip=2, server_id=s1, server_name=S1"));
	}

	@Test
	public void invalidRoleToastsTheLastFailingCheckAndThrowsInDebug() throws Exception {
		login("alice");
		Map<String, String> role = role();
		// Two bad fields at once: the toast is expected to report the level check, which runs
		// after the name check.
		role.put("roleName", "");
		role.put("roleLevel", "0");
		platform.setRoleInfo(role);
		assertEquals("角色信息->角色等级小于或等于0", ShadowToast.getTextOfLatestToast());
		role.put("isNewRole", "yes");
		platform.setRoleInfo(role);
		assertEquals("角色信息->是否新角色只能传0或1", ShadowToast.getTextOfLatestToast());
		// A null role is expected to fail the isNewRole check last.
		platform.setRoleInfo(null);
		assertEquals("角色信息->是否新角色为空", ShadowToast.getTextOfLatestToast());
		// debug is put into the live config before a second platform attaches. That platform is
		// expected to toast a debug notice and throw on the same invalid role.
		CoreManager.getInstance().getConfigJson(activity).put("debug", true);
		SPlatformWrapper debug = new SPlatformWrapper();
		debug.onSdkAttach(activity);
		assertEquals("现在正在使用调试模式", ShadowToast.getTextOfLatestToast());
		assertThrows(RuntimeException.class, () -> debug.setRoleInfo(role));
	}

	@Test
	public void doPayChargesTheServerOrderWithTheDefaultProductAndTheUpdatedRole() {
		login("alice");
		platform.setRoleInfo(role());
		// Both updates made after setRoleInfo must reach the roleinfo that the channel's pay
		// receives.
		platform.onRoleLevelUpgrade(9);
		platform.onRoleNameUpdate("Neo");
		platform.doPay(pay());
		waitFor(() -> lastSdkLog().startsWith("showPay"));
		// pay() supplies no product id, name or description, yet all three must be filled.
		// cp_order_id and ext must carry the same digits, as the \1 back-reference checks.
		assertTrue(lastSdkLog(), lastSdkLog().matches("showPay \\{cp_order_id=(\\d+), product_price=6, product_count=1, "
				+ "product_id=100_0_6, product_name=60元宝, product_desc=购买60元宝, exchange_rate=10, currency_name=元宝, "
				+ "ext=\\1, roleinfo=\\{.*role_level=9, role_name=Neo, .*: unpaid"));
		// showPay answers with paymentError, which must not reach the game as action 8.
		assertFalse(actions.contains(8));
	}

	@Test
	public void doPayFailuresReachTheGameAsAction8() throws Exception {
		login("alice");
		platform.doPay(pay());
		// A missing role fails synchronously, so last(8) is read without waiting.
		assertEquals("角色信息为空，未调用setRoleInfo?", last(8).get("message"));
		platform.setRoleInfo(role());
		Map<String, String> free = pay();
		free.put("productPrice", "0");
		platform.doPay(free);
		// A price of 0 also fails locally, before any request.
		assertEquals("支付信息中productPrice必须大于0", last(8).get("message"));
		Map<String, String> tooMuch = pay();
		tooMuch.put("productPrice", "1000000000");
		platform.doPay(tooMuch);
		// The server refuses this price asynchronously, so the third action 8 is awaited before
		// its code is checked.
		waitFor(() -> Collections.frequency(actions, 8) == 3);
		assertEquals("40002", last(8).get("code"));
		// With the live config pointed at this address, the request is expected to fail and to
		// reach the game as code -1.
		CoreManager.getInstance().getConfigJson(activity).put("serverUrl", "http://127.0.0.1:9/");
		platform.doPay(pay());
		waitFor(() -> Collections.frequency(actions, 8) == 4);
		assertEquals("-1", last(8).get("code"));
		// After logout code 2 the pay must fail locally, and the channel must never be asked to
		// show pay.
		HuosdkManager.getInstance().logout(2);
		platform.setRoleInfo(role());
		platform.doPay(pay());
		assertEquals("未登录状态不能支付", last(8).get("message"));
		assertFalse(lastSdkLog().startsWith("showPay"));
	}

	@Test
	public void antiAddictionAnswersOnlyAfterLogin() {
		waitForAction(1);
		// Before login the query is expected to give no action 13. After login it must answer with
		// result 2.
		platform.doAntiAddictionQuery();
		assertFalse(actions.contains(13));
		login("alice");
		platform.doAntiAddictionQuery();
		assertEquals("2", last(13).get("result"));
	}

	@Test
	public void exitPauseAndInfoReachTheGame() {
		platform.doExit();
		platform.onSdkPause();
		platform.onSdkInfo(new SdkInfo(map("notice", "hello")));
		// These three calls must answer synchronously and in call order, and info's map must be
		// passed through.
		assertEquals(Arrays.asList(10, 9, 12), actions);
		assertEquals("hello", last(12).get("notice"));
	}

	@Test
	public void destroyRecyclesTheChannelAndClearsTheSession() {
		login("alice");
		platform.onSdkDestroy();
		// Destroy must end with the channel's recycle and clear the user.
		assertEquals("recycle", lastSdkLog());
		assertNull(platform.getUser());
	}

	private static Map<String, String> role() {
		return map("roleId", "r1", "roleName", "Hero", "roleLevel", "3", "vipLevel", "2", "serverId", "s1",
				"serverName", "S1", "isNewRole", "1");
	}

	private static Map<String, String> pay() {
		return map("productPrice", "6", "productCount", "1", "coinRate", "10", "currencyName", "元宝", "payType", "0");
	}

	/**
	 * Takes keys and values in pairs; an odd count throws ArrayIndexOutOfBoundsException. The
	 * result is a mutable HashMap, so tests can add keys.
	 */
	private static Map<String, String> map(String... keysAndValues) {
		Map<String, String> map = new HashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	private void login(String account) {
		// Waiting for init's action 1 first means the dialog opens at once rather than after the
		// replay.
		waitForAction(1);
		platform.doLogin();
		typeAccount(account);
		waitFor(() -> platform.getUser() != null);
	}

	private void typeAccount(String account) {
		waitFor(() -> loginDialog() != null);
		AlertDialog dialog = loginDialog();
		((EditText) shadowOf(dialog).getView()).setText(account);
		// performClick runs the listener synchronously, but the server check it starts still needs
		// the looper run.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static AlertDialog loginDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// getLatestDialog also returns dismissed dialogs, so only a showing one counts. The cast
		// assumes the latest dialog is an AlertDialog.
		return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
	}

	private static String lastSdkLog() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("HuosdkManager");
		// Returns "" when the channel has logged nothing, so startsWith checks fail instead of
		// throwing.
		return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
	}

	private Map<String, String> last(int action) {
		// Throws IndexOutOfBoundsException, because lastIndexOf gives -1, when the action never
		// arrived.
		return results.get(actions.lastIndexOf(action));
	}

	private void waitForAction(int action) {
		waitFor(() -> actions.contains(action));
	}

	private static void waitFor(BooleanSupplier condition) {
		// Polls for 5 s like Example.settle, but a condition still false afterwards fails the
		// test.
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue(condition.getAsBoolean());
	}
}
