/*
 * Drives the app's home screen under Robolectric against a task file written before each launch,
 * then checks the list rows, the task file and toasts after each user action. Each test seeds the
 * file with writeTodo, launches the home activity, acts through clicks or list item clicks, and
 * compares what the list shows with what readTodo returns from disk. The expected rows show that
 * the list drops the priority, dates and pom tag that the file keeps, while done lines stay
 * listed. Dialog actions are followed by an idle step so that posted main-thread work finishes
 * before the file is read.
 */
package com.ixronia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixronia.android.AddTask_;
import com.ixronia.android.Accueil_;
import com.ixronia.android.History_;
import com.ixronia.android.Task_Dialog;
import com.ixronia.android.Timer_;
import com.ixronia.bean.Task;
import com.ixronia.helper.PersistenceHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Jobs 1 to 5: the launcher, the task list, adding a task, the filters and the task dialog.
 */
public class TaskListTest extends AppTestBase {

	/**
	 * Computed once per test instance in the task file's date format; adding a task and marking
	 * one done are expected to stamp this date.
	 */
	private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	@Test
	public void launcherCreatesUserAndPrefThenOpensTabs() throws Exception {
		// Must be null before launch: the user record is expected to exist only after the launcher
		// has run.
		assertEquals(null, PersistenceHelper.getInstance(app).getUserBean());
		launch();
		assertNotNull(PersistenceHelper.getInstance(app).getUserBean());
		assertNotNull(PersistenceHelper.getInstance(app).getPref());
		assertEquals(Accueil_.class.getName(), tabIntent("todo").getComponent().getClassName());
		assertEquals(History_.class.getName(), tabIntent("history").getComponent().getClassName());
	}

	@Test
	public void listShowsTasksAndHidesHelpOnFirstClick() throws Exception {
		// The first line carries priority A, a creation date and pom:2; the second is completed,
		// with its completion date.
		writeTodo("(A) 2026-01-01 Call mom @phone pom:2", "x 2026-02-01 Write report +work");
		Accueil_ home = launch();
		// Rows hold only the text: for "(A) 2026-01-01 Call mom @phone pom:2" the priority, the
		// date and pom:2 are dropped, leaving "Call mom @phone".
		assertEquals(list("Call mom @phone", "Write report +work"), rows(home));
		ListView list = (ListView) home.findViewById(R.id.taskList);
		View first = list.getAdapter().getView(0, null, list);
		// pom:2 is expected to give two child views in the row's pomodoro layout.
		assertEquals(2, ((ViewGroup) first.findViewById(R.id.lytPomodoroNumber)).getChildCount());
		// The priority shows in its own label, in list format with parentheses.
		assertEquals("(A)", ((TextView) first.findViewById(R.id.labelTaskPriority)).getText());
		TextView done = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.labelTaskView);
		// Completed tasks stay in the list and are drawn struck through.
		assertTrue(done.getPaint().isStrikeThruText());
		assertEquals(View.VISIBLE, home.findViewById(R.id.fly_4).getVisibility());

		// On first use, action_clean also hides the help overlays fly_1 and fly_4, and the choice
		// is saved in the user record.
		click(home, R.id.action_clean);
		assertEquals(View.GONE, home.findViewById(R.id.fly_1).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.fly_4).getVisibility());
		assertTrue(PersistenceHelper.getInstance(app).getUserBean().isHideHelp());
		// The tracker hit can only be observed through the log, because each hit is written with
		// android.util.Log under the tag EasyTracker.
		assertTrue(ShadowLog.getLogsForTag("EasyTracker").stream()
				.anyMatch(log -> log.msg.contains("openFilterALL")));
	}

	@Test
	public void emptyListShowsNoTask() {
		launch();
		// With no task file written, launching shows the no_task toast.
		assertEquals(app.getString(R.string.no_task), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addTask() throws Exception {
		// One line already exists, so the new task must be appended after it.
		writeTodo("Call mom");
		Accueil_ home = launch();
		click(home, R.id.action_right);
		// The intent is kept so that the same request can be answered back to the home screen
		// later.
		Intent intent = nextStarted(home);
		AddTask_ add = (AddTask_) start(intent).get();

		// Saving empty text fails: the error template has its {0} filled with the empty text, and
		// the screen stays open.
		click(add, R.id.save);
		assertEquals(app.getString(R.string.error_add_task).replace("{0}", ""),
				ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());

		((EditText) add.findViewById(R.id.editTask)).setText("Buy milk +home");
		click(add, R.id.save);
		assertTrue(add.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		// The input had no date, so the saved line gets today's date in front; the existing line
		// is untouched.
		assertEquals(list("Call mom", today + " Buy milk +home"), readTodo());

		// Robolectric does not deliver activity results by itself; feeding RESULT_OK back to home
		// is what updates its rows.
		shadowOf(home).receiveResult(intent, Activity.RESULT_OK, new Intent());
		assertEquals(list("Call mom", "Buy milk +home"), rows(home));
	}

	@Test
	public void filters() throws Exception {
		// The three tasks are chosen so that each filter keeps a different subset: priorities A
		// and B, contexts phone and office, projects family and work.
		writeTodo("(A) Call mom @phone +family", "(B) Write report @office +work",
				"Plan trip @phone +work");
		Accueil_ home = launch();
		Spinner spinner = (Spinner) home.findViewById(R.id.spinner_filter);

		// the spinner applies its first entry as soon as it is filled
		click(home, R.id.action_priority);
		// The priority filter first applies entry 0, which is A, so only "Call mom" shows; entry 1
		// then switches to B.
		assertEquals(list("Call mom @phone +family"), rows(home));
		spinner.setSelection(1);
		// Lets the spinner's selection callback run on the main looper before the rows are read.
		idle();
		assertEquals(list("Write report @office +work"), rows(home));

		click(home, R.id.action_clean);
		click(home, R.id.action_context);
		// The first context entry is office, so only "Write report" remains right after the
		// context filter opens.
		assertEquals(list("Write report @office +work"), rows(home));
		spinner.setSelection(1);
		idle();
		// Entry 1 is phone, which matches two tasks.
		assertEquals(list("Call mom @phone +family", "Plan trip @phone +work"), rows(home));

		// contexts and projects combine
		click(home, R.id.action_project);
		// Entry 1 of the projects is work, and the phone context still applies, so only "Plan
		// trip" matches both.
		spinner.setSelection(1);
		idle();
		assertEquals(list("Plan trip @phone +work"), rows(home));

		click(home, R.id.action_clean);
		// Clean drops the context and project filters together, bringing all three rows back.
		assertEquals(3, rows(home).size());
	}

	@Test
	public void taskDialogActions() throws Exception {
		// Row 0 has a priority, a date and a pom tag, so the edits below show what each action
		// keeps; row 1 is plain and serves the timer and delete checks.
		writeTodo("(A) 2026-01-01 Call mom @phone pom:2", "Write report");
		Accueil_ home = launch();

		Task_Dialog dialog = openDialog(home, 0);
		((EditText) dialog.findViewById(R.id.editTask)).setText("(B) 2026-01-01 Call dad pom:2");
		// Save replaces the whole line with the edited text as typed.
		clickDialog(dialog, R.id.save);
		assertEquals("(B) 2026-01-01 Call dad pom:2", readTodo().get(0));
		assertEquals(app.getString(R.string.task_saved), ShadowToast.getTextOfLatestToast());

		clickDialog(openDialog(home, 0), R.id.done);
		// Done puts "x " and today's date before the whole line.
		assertEquals("x " + today + " (B) 2026-01-01 Call dad pom:2", readTodo().get(0));
		clickDialog(openDialog(home, 0), R.id.done);
		// A second done on a completed task restores the line as it was before and shows the
		// complete_unconfirmed toast.
		assertEquals("(B) 2026-01-01 Call dad pom:2", readTodo().get(0));
		assertEquals(app.getString(R.string.complete_unconfirmed), ShadowToast.getTextOfLatestToast());

		clickDialog(openDialog(home, 0), R.id.share);
		// Share starts a SENDTO mail with the task text in its subject and then shows an
		// AlertDialog; its neutral button is expected to rewrite the line.
		Intent mail = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("Call dad"));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL)
				.performClick();
		idle();
		// After the neutral choice the priority is gone and @WAIT sits before the pom tag, while
		// the creation date stays.
		assertEquals("2026-01-01 Call dad @WAIT pom:2", readTodo().get(0));

		clickDialog(openDialog(home, 1), R.id.launchPomodoro25);
		Intent timer = shadowOf(home).getNextStartedActivity();
		assertEquals(Timer_.class.getName(), timer.getComponent().getClassName());
		// The 25-minute button puts 25 in the "timer" extra and passes the Task itself as the
		// serializable "task" extra.
		assertEquals(25, timer.getIntExtra("timer", 0));
		assertEquals("Write report", ((Task) timer.getSerializableExtra("task")).getOriginalText());

		clickDialog(openDialog(home, 1), R.id.delete);
		// Deleting row 1 leaves only the first line, both in the file and in the list.
		assertEquals(list("2026-01-01 Call dad @WAIT pom:2"), readTodo());
		assertEquals(list("Call dad @WAIT"), rows(home));
	}

	/**
	 * Clicks the row at position with its adapter view and id, as a touch would, and returns the
	 * dialog that this opened, relying on the task dialog being the latest dialog shown.
	 */
	private Task_Dialog openDialog(Accueil_ home, int position) {
		ListView list = (ListView) home.findViewById(R.id.taskList);
		list.performItemClick(list.getAdapter().getView(position, null, list), position,
				list.getAdapter().getItemId(position));
		return (Task_Dialog) ShadowDialog.getLatestDialog();
	}

	private void clickDialog(Task_Dialog dialog, int id) {
		// The idle step lets any work the click posted to the main looper run before the caller
		// reads the file or the rows.
		dialog.findViewById(id).performClick();
		idle();
	}
}
