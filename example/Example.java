// The start: a game's part, run under Robolectric (the Android host here); README says how.
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.s.core.common.CoreManager;
import com.s.core.dispatch.CallbackDispatcher;
import com.s.core.plugin.platform.SIPlatformFinal;
import com.s.plugin.platform.SPlatformWrapper;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Drives one game session through SPlatformWrapper under Robolectric: it loads the core config,
 * registers a receiver that prints every action, attaches, logs in through the channel's dialog,
 * sets the role, pays, queries anti-addiction and exits. Server replies reach the code as work
 * posted to the main looper, so settle runs that looper between steps until each step's result is
 * visible.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	@Test
	public void play() throws InterruptedException {
		// Prints Android log output to the console, so the channel's showPay line and the core's
		// SSDK lines are shown.
		ShadowLog.stream = System.out;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Must run before any server call, because HttpUtils builds every URL from the config read
		// here.
		CoreManager.getInstance().init(activity);
		CallbackDispatcher.getInstance().register(SIPlatformFinal.class,
				(action, result) -> System.out.println("callback: action " + action + " " + result));
		SPlatformWrapper platform = new SPlatformWrapper();
		platform.onSdkAttach(activity);
		platform.doLogin();
		// The login dialog is not shown synchronously, so the looper is run until one exists.
		settle(() -> ShadowDialog.getLatestDialog() != null);
		// The player types an account into the channel's login dialog.
		AlertDialog login = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(login).getView()).setText("player1");
		// Submitting the account starts the server check, whose reply arrives on the UI thread.
		login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Login counts as done only once the checked user is set.
		settle(() -> platform.getUser() != null);
		platform.setRoleInfo(Map.of("roleId", "r1", "roleName", "Hero", "roleLevel", "3", "vipLevel", "0",
				"serverId", "s1", "serverName", "Server 1", "isNewRole", "1"));
		platform.doPay(Map.of("productPrice", "6", "productCount", "1", "coinRate", "10", "currencyName", "元宝"));
		// Waiting for the channel's showPay log line means the order request has returned before
		// the next calls.
		settle(() -> ShadowLog.getLogsForTag("HuosdkManager").stream().anyMatch(log -> log.msg.startsWith("showPay")));
		platform.doAntiAddictionQuery();
		platform.doExit();
	}

	/** Runs the UI thread until the condition holds, for 5 s at most. */
	private static void settle(BooleanSupplier condition) throws InterruptedException {
		// 250 rounds of 20 ms give the 5 s cap. A condition that is already true returns at once,
		// and one still false after 5 s returns silently, without any failure.
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
