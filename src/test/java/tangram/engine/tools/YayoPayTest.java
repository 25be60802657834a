/*
 * Robolectric tests that drive YayoPay through the launched YayoGameMidlet and check what the
 * player sees: SDK setup, pay codes per shop id, result toasts, music pausing, HTTP failure
 * handling and the exit and more-games dialogs. Each test launches the activity with start, then
 * idles the main looper so work YayoPay posts runs before the assertions. EgamePay and CheckTool
 * are mocked statically where calls must be recorded or answers forced; otherwise the stub answers
 * every purchase as unpaid. Static fields outlive each activity, so isMusicOn is reset after every
 * test.
 */
package tangram.engine.tools;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.play.dserv.CheckTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sz.net.pndr.YayoGameMidlet;

@RunWith(RobolectricTestRunner.class)
public class YayoPayTest {

	// Starts the app as a launcher does: the manifest's launcher intent names the activity.
	static YayoGameMidlet start() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("sz.net.pndr");
		Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup runs create, start and resume, so onCreate has filled the statics before the
		// caller checks them; the cast throws if the launcher names another activity.
		return (YayoGameMidlet) Robolectric.buildActivity(activity, intent).setup().get();
	}

	static void idle() {
		// Runs every queued main-looper message, including YayoPay's handler posts and the work
		// behind dialog clicks.
		shadowOf(getMainLooper()).idle();
	}

	@After
	public void noMusic() {
		YayoPay.isMusicOn = false;
	}

	@Test
	public void startRunsInitPayAndSetsUpSystools() throws Exception {
		try (MockedStatic<EgamePay> pay = mockStatic(EgamePay.class);
				MockedStatic<CheckTool> check = mockStatic(CheckTool.class)) {
			YayoGameMidlet game = start();
			// init must receive the launched activity itself.
			pay.verify(() -> EgamePay.init(game));
			check.verify(() -> CheckTool.init(game));
			assertSame(game, YayoGameMidlet.ygm);
			assertSame(game, systools.tt_activity);
			assertSame(game, systools.sstl);
			// No music is loaded at startup, so player stays null until a test sets it.
			assertNull(systools.tt_sound.player);
		}
	}

	@Test
	public void shopIdsGivePayCodesAndUnknownKeepsTheLast() throws Exception {
		try (MockedStatic<EgamePay> pay = mockStatic(EgamePay.class)) {
			start();
			// 999 is not a known shop id; the expected list shows it reuses the previous call's
			// alias, so after 1003 it is again 5051759.
			for (int shopid : new int[] { 1000, 1001, 1002, 1003, 999 }) {
				YayoPay.Paying(shopid);
				idle();
			}
			@SuppressWarnings("unchecked")
			ArgumentCaptor<Map<String, String>> params = ArgumentCaptor.forClass(Map.class);
			// Every shop id, known or not, reaches EgamePay.pay once.
			pay.verify(() -> EgamePay.pay(any(), params.capture(), any()), times(5));
			List<String> aliases = new ArrayList<String>();
			for (Map<String, String> p : params.getAllValues()) {
				aliases.add(p.get("toolsAlias"));
				assertEquals("sms", p.get("priority"));
			}
			assertEquals(Arrays.asList("5040535", "5040536", "TOOL5", "5051759", "5051759"), aliases);
		}
	}

	static void answer(MockedStatic<EgamePay> pay, boolean paid) {
		// Replaces the stub's unpaid answer: the listener gets success or cancel synchronously,
		// before pay returns.
		pay.when(() -> EgamePay.pay(any(), any(), any())).thenAnswer(call -> {
			EgamePayListener listener = call.getArgument(2);
			if (paid) {
				listener.paySuccess(call.getArgument(1));
			} else {
				listener.payCancel(call.getArgument(1));
			}
			return null;
		});
	}

	@Test
	public void outcomeIsShownToThePlayer() throws Exception {
		start();
		// Outside the mock the stub calls payFailed, so the first toast reads failure.
		YayoPay.Paying(1000);
		idle();
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		try (MockedStatic<EgamePay> pay = mockStatic(EgamePay.class)) {
			answer(pay, true);
			YayoPay.Paying(1000);
			idle();
			assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
			// A cancel shows the same failure toast as payFailed.
			answer(pay, false);
			YayoPay.Paying(1000);
			idle();
			assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void musicPausesWhilePayingAndResumesAfter() throws Exception {
		start();
		MediaPlayer player = mock(MediaPlayer.class);
		systools.tt_sound.player = player;
		YayoPay.Paying(1000);
		// The pause happens inside Paying itself, while the resume is posted and runs only once
		// the looper idles.
		verify(player).pause();
		verify(player, never()).start();
		idle();
		verify(player).start();
	}

	@Test
	public void httpFailuresReportFailureAndResetState() throws Exception {
		start();
		for (int what : new int[] { 2, 3 }) {
			// Clears the previous round's toast so the assertion sees a new one.
			ShadowToast.reset();
			// For both message codes 2 and 3 the handler resets httpConnectState to 0 and reports
			// failure.
			YayoPay.httpConnectState = what;
			YayoPay.yayoPay_Handler.sendEmptyMessage(what);
			idle();
			assertEquals(0, YayoPay.httpConnectState);
			assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		}
	}

	static AlertDialog pressBack(YayoGameMidlet game) {
		game.onBackPressed();
		// The prompt must be showing while the activity keeps running.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertFalse(game.isFinishing());
		return dialog;
	}

	@Test
	public void backAsksBeforeLeaving() throws Exception {
		YayoGameMidlet game = start();
		pressBack(game).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(game.isFinishing());
		// Only the confirm button finishes the activity; cancel leaves it running.
		pressBack(game).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(game.isFinishing());
	}

	@Test
	public void sdkMoreShowsMoreGames() throws Exception {
		start();
		YayoPay.sdkMore();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The title comes from the more-games dialog that EgamePay.moreGame shows.
		assertEquals("更多游戏", shadowOf(dialog).getTitle());
	}
}
