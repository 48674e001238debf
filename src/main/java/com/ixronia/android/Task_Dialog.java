/*
 * The constructor hides the title bar and fills the edit field with the task's file line. It
 * labels the done button with the opposite of the task's completion state and makes the dialog the
 * click listener for seven buttons. onClick reloads the bag, applies the change for the pressed
 * button, closes the dialog and posts the result message.
 */
package com.ixronia.android;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.ixronia.R;
import com.ixronia.bean.Task;
import com.ixronia.helper.TaskBag;

import java.util.Date;

/**
 * Actions on one task of the list. Each action makes its change through the task bag, closes
 * the dialog and sends the list's handler the matching Accueil.DIALOG_* message.
 */
public class Task_Dialog extends Dialog implements View.OnClickListener {

	/**
	 * The bag is received from the caller and is the same object the caller holds.
	 */
	private final TaskBag taskBag;

	/**
	 * Receives the result message after each action.
	 */
	private final Handler handler;

	/**
	 * The task object that the actions change in place before it is written back.
	 */
	private final Task task;

	private final EditText editTask;

	public Task_Dialog(Activity activity, TaskBag taskBag, Handler handler, Task task) {
		super(activity);
		this.taskBag = taskBag;
		this.handler = handler;
		this.task = task;
		// Must come before setContentView, because Android only accepts window features before the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.task_dialog);
		editTask = (EditText) findViewById(R.id.editTask);
		// The field starts with the task's file line; save parses the edited line back with
		// update.
		editTask.setText(task.inFileFormat());
		Button done = (Button) findViewById(R.id.done);
		// The label names the action that will happen. Example: for a completed task it shows
		// task_incomplete.
		done.setText(task.isCompleted() ? R.string.task_incomplete : R.string.task_complete);
		int[] actions = { R.id.save, R.id.done, R.id.delete, R.id.share, R.id.launchPomodoro10,
				R.id.launchPomodoro25, R.id.launchPomodoro45 };
		// All seven buttons share onClick, which tells them apart by view id.
		for (int action : actions) {
			findViewById(action).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View view) {
		// The bag is reloaded so the change applies to the file as it is now.
		taskBag.reload();
		// obtainMessage ties the message to this handler.
		Message msg = handler.obtainMessage();
		switch (view.getId()) {
		case R.id.save:
			// The edited text replaces the task's contents before the bag writes it.
			task.update(editTask.getText().toString());
			taskBag.update(task);
			msg.what = Accueil.DIALOG_MODIFY_ID;
			break;
		case R.id.done:
			// Toggles completion; the message says which way it went.
			if (task.isCompleted()) {
				task.markIncomplete();
				msg.what = Accueil.DIALOG_UNCOMPLETE_ID;
			} else {
				// The completion date is the moment of the click.
				task.markComplete(new Date());
				msg.what = Accueil.DIALOG_COMPLETE_ID;
			}
			taskBag.update(task);
			break;
		case R.id.delete:
			taskBag.delete(task);
			msg.what = Accueil.DIALOG_DELETE_ID;
			break;
		case R.id.share:
			// Share changes nothing in the bag; only the message is sent.
			msg.what = Accueil.DIALOG_SHARE_POMODORO_ID;
			break;
		default:
			// The default branch covers the three pomodoro buttons. The minutes come from the id:
			// launchPomodoro10 gives 10, launchPomodoro25 gives 25, and anything else gives 45.
			msg.what = Accueil.DIALOG_START_POMODORO_ID;
			msg.getData().putInt("timer", view.getId() == R.id.launchPomodoro10 ? 10
					: view.getId() == R.id.launchPomodoro25 ? 25 : 45);
		}
		// The dialog is dismissed before the message is sent.
		dismiss();
		handler.sendMessage(msg);
	}
}
