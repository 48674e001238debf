/*
 * Runs one countdown screen, either a work pomodoro or a pause, for the task passed in as an
 * extra, and hands off to EndTimer_ when it ends. startCount runs once the views are injected: it
 * styles the screen and starts TimerHelper with the given minutes. The remaining time is shown
 * through updateCountdown, and the run ends through finishTimer or stopCount. finishTimer records
 * the pomodoro on the task and in the day's user statistics (work runs only), posts a
 * notification, vibrates and opens EndTimer_. isFinished, isPause, currentTask and nbInterrupt are
 * saved across recreation, so a run that already ended is forwarded straight to EndTimer_.
 */
package com.ixronia.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.SystemService;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.ixronia.R;
import com.ixronia.bean.Pref;
import com.ixronia.bean.Task;
import com.ixronia.bean.UserBean;
import com.ixronia.helper.PersistenceHelper;
import com.ixronia.helper.TaskBag;
import com.ixronia.helper.TaskBagImpl;
import com.ixronia.helper.TimerHelper;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;

@EActivity(R.layout.timer_running)
public class Timer extends Activity {

	@Extra("task")
	protected Task currentTask;

	@Extra("timer")
	protected Integer initialTimerMinute;

	/**
	 * True for a pause run: green background, no interruption button, and no pomodoro or
	 * statistics recorded at the end.
	 */
	@Extra("isPause")
	protected Boolean isPause = false;

	@ViewById
	protected TextView textCountDown;

	@ViewById
	protected TextView textTitle;

	@ViewById
	protected TextView textInterrupt;

	@ViewById
	protected Button interruptionTimer;

	@ViewById
	protected ImageView action_left, action_right;

	@ViewById
	protected LinearLayout lyt_timer_running;

	@SystemService
	protected NotificationManager mManager;

	@Bean(TaskBagImpl.class)
	protected TaskBag taskHelper;

	/**
	 * Interruptions tapped during this run; added to the day's interrupt statistic only when the
	 * run finishes as a work pomodoro.
	 */
	private Integer nbInterrupt = 0;

	/**
	 * Set at the start of finishTimer; makes the back button finish without a dialog and, once
	 * saved, makes startCount forward to EndTimer_ instead of restarting the countdown.
	 */
	private boolean isFinished = false;

	private boolean isCanceled = false;

	/**
	 * Notification id; reusing the same id makes each end-of-run notification replace the previous
	 * one.
	 */
	private static final int APP_ID = 0;

	/**
	 * Request code for the AddTask_ screen opened from the right button.
	 */
	private static final int RESULT_ADDTASK_CODE = 1;

	public void onStart() {
		super.onStart();
		// Analytics tracking of the screen spans from onStart to onStop.
		EasyTracker.getInstance(this).activityStart(this);
	}

	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@AfterViews
	public void startCount() {
		// A pause run gets its own title and background, and the interruption controls are hidden
		// because interruptions only count for work runs.
		if (isPause) {
			textTitle.setText("Pause");
			lyt_timer_running
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.fon_gradient_green));
			interruptionTimer.setVisibility(View.GONE);
			textInterrupt.setVisibility(View.GONE);
		}
		// A recreated activity whose run already ended goes straight to EndTimer_ with the same
		// extras finishTimer sends, and the countdown is not started again.
		if (isFinished) {
			Intent endIntent = new Intent(getBaseContext(), EndTimer_.class);
			endIntent.putExtra("task", currentTask);
			endIntent.putExtra("isPause", isPause);
			startActivity(endIntent);
			finish();
		} else {
			action_right.setVisibility(View.VISIBLE);
			action_left.setVisibility(View.VISIBLE);
			updateInterrupt();

			startTimer(initialTimerMinute);
		}
	}

	@Click(R.id.button_left)
	public void playMusic() {
		// Toggles playback: sends a pause command if music is playing and a play command
		// otherwise, as a broadcast to the music service.
		AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		Intent i = new Intent("com.android.music.musicservicecommand");
		if (mAudioManager.isMusicActive())
			i.putExtra("command", "pause");
		else
			i.putExtra("command", "play");

		sendBroadcast(i);
	}

	/**
	 * The annotation posts this call to the UI thread, so TimerHelper is always started from it.
	 */
	@UiThread
	void startTimer(Integer pInitialTimerMinute) {
		TimerHelper.getInstance(this).start(pInitialTimerMinute);
	}

	@Click(R.id.button_right)
	protected void openAddTask() {
		updateTrackerEvent("addTask");

		Intent intent = new Intent(getBaseContext(), AddTask_.class);
		startActivityForResult(intent, RESULT_ADDTASK_CODE);

		// Charge l'animation de pousée
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Shows the text exactly as received; no formatting is done here.
	 */
	public void updateCountdown(String time) {
		textCountDown.setText(time);
	}

	private void addPomodoroToTask() {
		// The counter is stored as a string on the task: "3" becomes "4", while null or
		// non-numeric text is treated as 0 and becomes "1".
		String pomodoroNumStr = currentTask.getPomodoro();
		Integer pomodoroNum = 0;
		try {
			pomodoroNum = Integer.parseInt(pomodoroNumStr);
		} catch (NumberFormatException nfe) {
			// Compteur absent ou invalide : on repart de zéro
		}
		pomodoroNum = pomodoroNum + 1;
		currentTask.setPomodoro(String.valueOf(pomodoroNum));
		// The bag is reloaded right before update, so the update is applied to freshly loaded
		// state.
		taskHelper.reload();
		taskHelper.update(currentTask);
	}

	public void finishTimer() {
		// Set first so that any back press from here on just finishes and onSaveInstanceState
		// records the ended run.
		isFinished = true;

		// Intent reopening this screen, used as the notification's PendingIntent target.
		Intent intent = new Intent(this, Timer.class);

		// Pause de la musique
		AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Music is only paused here, never started.
		if (mAudioManager.isMusicActive()) {
			Intent i = new Intent("com.android.music.musicservicecommand");
			i.putExtra("command", "pause");
			sendBroadcast(i);
		}

		Notification notification = null;
		// Only a work run counts: it increments the task's pomodoro counter, updates today's
		// statistics and returns RESULT_OK to the caller; a pause run does none of this.
		if (!isPause) {
			addPomodoroToTask();

			updateStatistic();

			Intent resultIntent = new Intent();
			setResult(Activity.RESULT_OK, resultIntent);

			textCountDown.setText(getResources().getString(R.string.timer_end));
			notification = new Notification(R.drawable.tomato_green,
					getResources().getString(R.string.timer_end),
					System.currentTimeMillis());
			notification.setLatestEventInfo(
					this,
					getResources().getString(R.string.app_name),
					getResources().getString(R.string.timer_end),
					PendingIntent.getActivity(getBaseContext(), 0, intent,
							PendingIntent.FLAG_NO_CREATE));

		} else {
			notification = new Notification(R.drawable.tomato,
					getResources().getString(R.string.pause_end),
					System.currentTimeMillis());
			notification.setLatestEventInfo(
					this,
					getResources().getString(R.string.app_name),
					getResources().getString(R.string.pause_end),
					PendingIntent.getActivity(getBaseContext(), 0, intent,
							PendingIntent.FLAG_NO_CREATE));
		}

		Uri alarmSound = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Pref pref = PersistenceHelper.getInstance(this).getPref();

		int alarmType = pref.getAlarmType();

		// alarmType 0, the Pref default, selects the default alarm sound; any other value selects
		// the default notification sound.
		switch (alarmType) {
		case 0: {
			alarmSound = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_ALARM);
			break;
		}
		default: {
			alarmSound = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			break;
		}
		}

		notification.sound = alarmSound;

		// A failed notify is only logged, and the run still vibrates and moves on to EndTimer_.
		try {
			mManager.notify(APP_ID, notification);
		} catch (IllegalArgumentException ie) {
			Log.e("Timer", "Erreur while generating notification", ie);
		}

		TimerHelper.getInstance(this).vibrate();

		// EndTimer_ receives the updated task and the pause flag, and this screen closes.
		Intent endIntent = new Intent(getBaseContext(), EndTimer_.class);
		endIntent.putExtra("task", currentTask);
		endIntent.putExtra("isPause", isPause);
		startActivity(endIntent);
		finish();
	}

	/**
	 * Mise à jour des statistiques pour la journée en cours
	 */
	private void updateStatistic() {
		// Lecture des informations stockées précédemment
		PersistenceHelper ph = PersistenceHelper.getInstance(this);
		// Day key of eight digits, year then month then day, so each calendar day gets its own
		// counters.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		String currentTime = dateFormat.format(Calendar.getInstance().getTime());
		// The UserBean getters return the bean's own maps, so the puts below change the user
		// before saveUser writes it.
		UserBean user = PersistenceHelper.getInstance(this).getUserBean();

		// Liste de pomodoro fait pour aujourd'hui
		HashMap<String, Integer> pomodoroStat = user.getPomodoroStat();
		// No entry yet stores 1; an entry of 2 becomes 3.
		if (pomodoroStat.get(currentTime) == null) {
			pomodoroStat.put(currentTime, 1);
		} else {
			Integer newNum = pomodoroStat.get(currentTime) + 1;
			pomodoroStat.put(currentTime, newNum);
		}

		// Liste des tâches faites pour la date du jour
		HashMap<String, Collection<String>> taskStat = user.getTaskStat();
		Collection<String> taskDone;
		// A new day starts an ArrayList, which keeps repeats, so the same task text can be listed
		// more than once; the put below is what stores that new list.
		if (taskStat.get(currentTime) == null) {
			taskDone = new ArrayList<String>();
		} else {
			taskDone = taskStat.get(currentTime);
		}
		taskDone.add(currentTask.getOriginalText().trim());
		taskStat.put(currentTime, taskDone);

		// Interruption pour aujourd'hui
		if (nbInterrupt > 0) {
			// Reached only when nbInterrupt > 0: 2 interruptions on a day already holding 1 give
			// 3, and runs without interruptions leave this map untouched.
			HashMap<String, Integer> interrupStat = user.getInterruptStat();
			if (interrupStat.get(currentTime) == null) {
				interrupStat.put(currentTime, nbInterrupt);
			} else {
				Integer newNum = interrupStat.get(currentTime) + nbInterrupt;
				interrupStat.put(currentTime, newNum);
			}
		}
		// Persists all three updates in one save.
		ph.saveUser(user);
	}

	private void updateInterrupt() {
		// Fills the pomodoro_interrupt pattern with nbInterrupt through MessageFormat.
		String messageErrorFormat = getResources().getString(
				R.string.pomodoro_interrupt);
		textInterrupt.setText(MessageFormat.format(messageErrorFormat,
				nbInterrupt));
	}

	/**
	 * Stops the countdown and returns RESULT_CANCELED, unlike a finished work run, which returns
	 * RESULT_OK.
	 */
	public void stopCount() {
		TimerHelper.getInstance(this).stop();
		Intent resultIntent = new Intent();
		setResult(Activity.RESULT_CANCELED, resultIntent);
		finish();
	}

	@Click(R.id.interruptionTimer)
	public void interrupt(View view) {
		// Each tap adds one; the total reaches the statistics only if finishTimer runs for a work
		// pomodoro.
		nbInterrupt++;
		updateInterrupt();

		updateTrackerEvent("addInterrupt");
	}

	/**
	 * Handles both the hardware back key and the on-screen back button.
	 */
	@Click(R.id.button_back)
	public void onBackPressed() {
		// While the run is going, leaving needs confirmation, with a message that depends on
		// whether this is a pause or a work run.
		if (!isFinished) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			if (isPause) {
				builder.setMessage(getResources().getString(R.string.pause_quit));
			} else {
				builder.setMessage(getResources().getString(
						R.string.timer_quit));
			}

			builder.setNegativeButton(getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			builder.setNeutralButton(getResources().getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// OK stops the countdown with RESULT_CANCELED before closing.
							stopCount();
							finish();
						}
					});

			builder.create().show();
		} else {
			finish();
		}
	}

	private void updateTrackerEvent(String action) {
		EasyTracker tracker = EasyTracker.getInstance(this);
		// The given name is passed as the event category and "timer" as the event action; the &cd
		// field is cleared afterwards.
		tracker.send(MapBuilder.createEvent(action, "timer", "", null).build());
		tracker.set("&cd", null);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read back in onCreate.
		outState.putBoolean("isFinished", isFinished);
		outState.putBoolean("isPause", isPause);
		outState.putSerializable("currentTask", currentTask);
		outState.putInt("nbInterrupt", nbInterrupt);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only on recreation: isFinished, isPause, currentTask and nbInterrupt are overwritten
		// with the saved values, so startCount can tell whether the run already ended.
		if (savedInstanceState != null) {
			isFinished = savedInstanceState.getBoolean("isFinished", false);
			isPause = savedInstanceState.getBoolean("isPause", false);
			currentTask = (Task) savedInstanceState
					.getSerializable("currentTask");
			nbInterrupt = savedInstanceState.getInt("nbInterrupt");
		}
	}
}
