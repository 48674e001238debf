/*
 * Screen shown when a timer ends, driven by the task and isPause extras. After a work timer it
 * shows today's recorded pomodoro count and offers a break of 3 minutes, or 15 when that count is
 * a multiple of four. After a break it offers new 10, 25 or 45 minute timers instead. Each button
 * path first stops vibration and cancels notification 0. The launch buttons send an analytics
 * event, start Timer_ with the length, the same task and a pause flag, then finish this screen.
 * Marking the task done updates it and may archive it.
 */
package com.ixronia.android;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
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
import com.googlecode.androidannotations.annotations.ViewById;
import com.ixronia.R;
import com.ixronia.bean.Task;
import com.ixronia.bean.UserBean;
import com.ixronia.helper.PersistenceHelper;
import com.ixronia.helper.TaskBag;
import com.ixronia.helper.TaskBagImpl;
import com.ixronia.helper.TimerHelper;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

@EActivity(R.layout.end_timer)
public class EndTimer extends Activity {

	/**
	 * Extra task to use
	 */
	@Extra("task")
	protected Task currentTask;

	/**
	 * Boolean outside to test if is pause
	 */
	@Extra("isPause")
	protected Boolean isPause = false;

	/**
	 * Texte de bandeau
	 */
	@ViewById
	protected TextView textTitle;

	/**
	 * Left image action
	 */
	@ViewById
	protected ImageView action_left;

	/**
	 * Break timer value
	 */
	private int breakTimer = 3;

	/**
	 * Button to launch the pause timer
	 */
	@ViewById
	protected Button launchPauseTimer;

	/**
	 * Manager for cancel notification
	 */
	@SystemService
	protected NotificationManager mManager;

	/**
	 * Layout Timer running
	 */
	@ViewById
	protected LinearLayout lyt_timer_running;

	/**
	 * Layout launch pomodoro
	 */
	@ViewById
	protected LinearLayout lytLaunchPomodoro;

	/*
	 * Task loader bean
	 */
	@Bean(TaskBagImpl.class)
	protected TaskBag taskFinder;

	/**
	 * App Id by default
	 */
	private final static int APP_ID = 0;
	
	/**
	 * Stop actual
	 */
	@Click(R.id.iv_acceuil)
	protected void close(){
		this.stopVibrate();
		EndTimer.this.finish();
	}

	/**
	 * Stop vibrate and cancel notification
	 */
	private void stopVibrate() {
		// Cancelling id APP_ID (0) removes the notification posted under that id together with the
		// vibration.
		TimerHelper.getInstance(null).cancelVibrate();
		mManager.cancel(APP_ID);
	}

	/**
	 * Mark actual task as done
	 */
	@Click(R.id.markdone)
	protected void markAsDone() {
		this.stopVibrate();
		UserBean user = PersistenceHelper.getInstance(this).getUserBean();
		//update task status
		if(!currentTask.isCompleted()){
			// Only a task not yet completed is stamped with the current date and written back; an
			// already completed task is left as it is.
			currentTask.markComplete(new Date());
			this.taskFinder.update(currentTask);
			// Archiving runs after the update, and only when the user's auto-archive setting is
			// on.
			if(user.isAutoArchive()){
				taskFinder.archive();
			}			
		}		
		EndTimer.this.finish();
	}

	/**
	 * Stop vibrate and finish
	 */
	@Click(R.id.action_left)
	protected void back() {
		this.stopVibrate();
		this.finish();
	}
	
	/**
	 * Lancer le timer de pause
	 */
	@Click(R.id.launchPauseTimer)
	protected void startPauseTimer() {
		this.stopVibrate();
		// The event category carries the break length, for example startPause15 after a long
		// break.
		updateTrackerEvent("startPause" + breakTimer);
		Intent intent = new Intent(this.getBaseContext(), Timer_.class);
		intent.putExtra("timer", breakTimer);
		intent.putExtra("task", currentTask);
		intent.putExtra("isPause", true);
		startActivity(intent);
		// Finishing here takes this screen off the back stack, so Back from the new timer does not
		// return to it.
		EndTimer.this.finish();
	}
	
	/**
	 * Relancer un nouveau pomodoro 10mins
	 */
	@Click(R.id.launchPomodoro10)
	protected void launchPomodoro10() {
		updateTrackerEvent("relaunchPomodoro10");
		startTimer(10);
	}
	
	/**
	 * Relancer un nouveau pomodoro 25mins
	 */
	@Click(R.id.launchPomodoro25)
	protected void launchPomodoro25() {
		updateTrackerEvent("relaunchPomodoro25");
		startTimer(25);
	}
	
	/**
	 * Relancer un nouveau pomodoro 45mins
	 */
	@Click(R.id.launchPomodoro45)
	protected void launchPomodoro45() {
		updateTrackerEvent("relaunchPomodoro45");
		startTimer(45);
	}

	/**
	 * Start timer from value
	 * @param timer
	 */
	private void startTimer(int timer) {
		this.stopVibrate();
		Intent intent = new Intent(this.getBaseContext(), Timer_.class);
		intent.putExtra("timer", timer);
		intent.putExtra("task", currentTask);
		// Unlike startPauseTimer, the flag is false here, so the launched timer is marked as work
		// rather than a break.
		intent.putExtra("isPause", false);
		startActivity(intent);
		EndTimer.this.finish();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	@AfterViews
	protected void init() {
		action_left.setVisibility(View.VISIBLE);
		// isPause is unboxed here and selects between the after-break view and the after-work
		// view.
		if (isPause) {
			// After a break, the break button is hidden and the relaunch buttons are shown, with
			// the task text filled into the end_pause_title pattern.
			launchPauseTimer.setVisibility(View.GONE);
			textTitle.setText(MessageFormat.format(this.getResources()
					.getString(R.string.end_pause_title),
					currentTask.getOriginalText()));
			lytLaunchPomodoro.setVisibility(View.VISIBLE);
			lyt_timer_running.setBackgroundDrawable(this.getResources()
					.getDrawable(R.drawable.fon_gradient_header));

		} else {

			lytLaunchPomodoro.setVisibility(View.GONE);
			// Get today stat of pomodoro avec yyyyMMdd
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
			// Today's key uses yyyyMMdd, the same form History uses to read the pomodoro, task and
			// interrupt stats.
			String today = df.format(Calendar.getInstance().getTime());
			UserBean user = PersistenceHelper.getInstance(this).getUserBean();
			// Get pomodoro stat
			HashMap<String, Integer> pomodoroStat = user.getPomodoroStat();
			Integer pomodoroNumber = 0;
			//Nombre de pomodoro actuellement effectues
			String count = this.getResources().getString(
					R.string.end_timer_title);

			// A day with no entry keeps the count at 0.
			if (pomodoroStat.get(today) != null) {
				pomodoroNumber = pomodoroStat.get(today);
			}
			// Every fourth pomodoro earns a long break: 4 or 8 gives 15 minutes and the long
			// title, while 5 keeps 3 minutes. A count of 0 also passes the test and gives 15.
			if (pomodoroNumber % 4 == 0) {
				breakTimer = 15;
				count = this.getResources().getString(
						R.string.end_timer_long_title);
			}
			textTitle.setText(MessageFormat.format(count, pomodoroNumber));
			// The button text is built after breakTimer is settled, so it shows the same 3 or 15
			// that startPauseTimer will send.
			launchPauseTimer.setText(MessageFormat.format(
					this.getResources().getString(R.string.launchPauseTimer),
					breakTimer));
		}
	}
	
	private void updateTrackerEvent(String label){
		EasyTracker tracker = EasyTracker.getInstance(this);
		// The label argument becomes the event category, with fixed action endTimer, label
		// startPause and no value.
		tracker.send(MapBuilder
			    .createEvent(label,     // Event category (required)
			    		"endTimer",  // Event action (required)
			                  "startPause",   // Event label
			                  null )           // Event value
			    .build()
			);
		// Values set on the tracker persist across hits, so &cd is cleared to keep it off later
		// events.
		tracker.set("&cd", null);
	}
}
