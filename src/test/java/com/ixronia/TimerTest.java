/*
 * Runs the pomodoro flow from the task dialog through the timer, its end screen and the pause
 * after it, advancing the main looper's clock instead of waiting. startPomodoro seeds one task
 * with pom:2, opens its dialog, presses a length button and starts the timer activity, keeping
 * home and the timer intent in fields so that results can be fed back to the home screen. runToEnd
 * lets the timer's length pass and returns the activity it started. The tests then launch that
 * activity and check counts, day statistics, the notification and the end screen's choices.
 */
package com.ixronia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronia.android.Accueil_;
import com.ixronia.android.AddTask_;
import com.ixronia.android.EndTimer_;
import com.ixronia.android.Task_Dialog;
import com.ixronia.android.Timer_;
import com.ixronia.bean.UserBean;
import com.ixronia.helper.PersistenceHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/**
 * Jobs 6 to 8: the pomodoro timer, its end and the end screen.
 */
public class TimerTest extends AppTestBase {

	/**
	 * Statistics are keyed by day in yyyyMMdd form, unlike the dashed dates of the task file.
	 */
	private final String day = new SimpleDateFormat("yyyyMMdd").format(new Date());

	/**
	 * Set by startPomodoro, so that a test can feed the timer's result back to the home screen.
	 */
	private Accueil_ home;

	/**
	 * Kept so that receiveResult matches the request that started the timer.
	 */
	private Intent timerIntent;

	/**
	 * Starts a pomodoro of the given length on the list's first task, from its dialog.
	 */
	private Timer_ startPomodoro(int button) throws Exception {
		writeTodo("Call mom @phone pom:2");
		home = launch();
		ListView list = (ListView) home.findViewById(R.id.taskList);
		// With a single task, position 0 and item id 0 select it.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		((Task_Dialog) ShadowDialog.getLatestDialog()).findViewById(button).performClick();
		idle();
		timerIntent = nextStarted(home);
		return (Timer_) start(timerIntent).get();
	}

	private Intent runToEnd(Activity timer, int minutes) {
		// Idles one second past the length so that the last tick and the end have run before the
		// started activity is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes).plusSeconds(1));
		return nextStarted(timer);
	}

	@Test
	public void interruptAndQuit() throws Exception {
		Timer_ timer = startPomodoro(R.id.launchPomodoro25);
		click(timer, R.id.interruptionTimer);
		// Each tap on interruptionTimer adds one to the count shown.
		assertEquals("Interruptions: 1", ((TextView) timer.findViewById(R.id.textInterrupt)).getText());
		click(timer, R.id.button_left);
		// button_left sends a broadcast whose command extra is "play"; it is the first broadcast
		// of this test.
		assertEquals("play", shadowOf(app).getBroadcastIntents().get(0).getStringExtra("command"));
		click(timer, R.id.button_right);
		// button_right opens the add-task screen during the pomodoro.
		assertEquals(AddTask_.class.getName(), nextStarted(timer).getComponent().getClassName());

		// Back asks for confirmation, and the neutral button is the choice that quits.
		click(timer, R.id.button_back);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL)
				.performClick();
		idle();
		assertTrue(timer.isFinishing());
		// Quitting reports RESULT_CANCELED, and home answers that result with the
		// pomodoro_canceled toast.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(timer).getResultCode());
		shadowOf(home).receiveResult(timerIntent, Activity.RESULT_CANCELED, null);
		assertEquals(app.getString(R.string.pomodoro_canceled), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void endOfPomodoroCountsAndNotifies() throws Exception {
		Timer_ timer = startPomodoro(R.id.launchPomodoro10);
		click(timer, R.id.interruptionTimer);
		// A 10-minute pomodoro with one interruption, run to its end.
		Intent end = runToEnd(timer, 10);

		assertEquals(EndTimer_.class.getName(), end.getComponent().getClassName());
		// The finished pomodoro raises pom:2 to pom:3 in the file.
		assertEquals(list("Call mom @phone pom:3"), readTodo());
		UserBean user = PersistenceHelper.getInstance(app).getUserBean();
		// Today's stats count one pomodoro and one interruption, and the task stat holds the
		// task's text.
		assertEquals(Integer.valueOf(1), user.getPomodoroStat().get(day));
		assertEquals(Integer.valueOf(1), user.getInterruptStat().get(day));
		assertTrue(user.getTaskStat().get(day).contains("Call mom @phone"));
		NotificationManager notifications = (NotificationManager) app
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Exactly one notification is posted at the end, and the timer finishes with RESULT_OK.
		assertEquals(1, shadowOf(notifications).size());
		assertEquals(Activity.RESULT_OK, shadowOf(timer).getResultCode());
	}

	@Test
	public void endScreenBreakRelaunchAndMarkDone() throws Exception {
		Intent end = runToEnd(startPomodoro(R.id.launchPomodoro10), 10);
		EndTimer_ endTimer = (EndTimer_) start(end).get();
		// With one pomodoro today, the break offered lasts 3 minutes.
		assertEquals("Take a 3 min break",
				((Button) endTimer.findViewById(R.id.launchPauseTimer)).getText());

		// every fourth pomodoro of the day gives a long break
		UserBean user = PersistenceHelper.getInstance(app).getUserBean();
		// With today's count set to 4 and saved, the end screen relaunched from the same intent
		// offers the 15-minute long break.
		user.getPomodoroStat().put(day, 4);
		PersistenceHelper.getInstance(app).saveUser(user);
		endTimer = (EndTimer_) start(end).get();
		click(endTimer, R.id.launchPauseTimer);
		Intent pause = nextStarted(endTimer);
		assertEquals(15, pause.getIntExtra("timer", 0));

		Timer_ pauseTimer = (Timer_) start(pause).get();
		// The pause runs in the same timer activity, titled Pause.
		assertEquals("Pause", ((TextView) pauseTimer.findViewById(R.id.textTitle)).getText());
		EndTimer_ afterPause = (EndTimer_) start(runToEnd(pauseTimer, 15)).get();
		// After a pause the break button is hidden.
		assertEquals(View.GONE, afterPause.findViewById(R.id.launchPauseTimer).getVisibility());
		click(afterPause, R.id.launchPomodoro45);
		Intent relaunch = nextStarted(afterPause);
		assertEquals(Timer_.class.getName(), relaunch.getComponent().getClassName());
		assertEquals(45, relaunch.getIntExtra("timer", 0));
		// Default true, so a missing isPause extra also fails the check; a relaunch from the end
		// screen must set it to false.
		assertEquals(false, relaunch.getBooleanExtra("isPause", true));
		// the pause added no pomodoro
		assertEquals(list("Call mom @phone pom:3"), readTodo());

		// markdone on a fresh end screen completes the task, so its line now starts with "x ".
		click(start(end).get(), R.id.markdone);
		assertTrue(readTodo().get(0).startsWith("x "));
		EndTimer_ closed = (EndTimer_) start(end).get();
		click(closed, R.id.iv_acceuil);
		// iv_acceuil closes the end screen.
		assertTrue(closed.isFinishing());
	}
}
