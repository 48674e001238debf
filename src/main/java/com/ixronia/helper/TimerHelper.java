/*
 * Runs one countdown for a Timer screen and drives a repeating vibration. Every second it sends
 * the time left to the screen as an "HH:MM:SS" string, and it calls the screen's finishTimer when
 * time runs out. getInstance hands out one shared instance and rebinds the static screen reference
 * on each call, so callbacks go to the latest screen. start does nothing while a countdown is
 * active; stop or normal completion clears the countdown so that start can run again.
 */
package com.ixronia.helper;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Vibrator;

import com.ixronia.android.Timer;

public class TimerHelper
{
	private static Timer myContext;
	private static TimerHelper instance;

	private CountDownTimer countDownTimer = null;
	private boolean isFinished = false;

	private Vibrator vibrator = null;

	private TimerHelper(Timer context)
	{
		myContext = context;
	}

	private void setMyContext(Timer context)
	{
		myContext = context;
	}

	/**
	 * Creates the shared instance on first use; later calls reuse it and only change the screen it
	 * reports to.
	 */
	public static TimerHelper getInstance(Timer context)
	{
		if (instance == null)
		{
			instance = new TimerHelper(context);
		}
		instance.setMyContext(context);
		return instance;
	}

	public void vibrate()
	{
		vibrator = (Vibrator) myContext.getSystemService(Context.VIBRATOR_SERVICE);
		long[] pattern = new long[5];

		pattern[0] = 0;
		pattern[1] = 200;
		pattern[2] = 100;
		pattern[3] = 300;
		pattern[4] = 400;

		// repeats from index 1 until cancelVibrate() is called
		vibrator.vibrate(pattern, 1);
	}

	public void cancelVibrate()
	{
		// Only vibrate sets vibrator, so calling this before any vibration does nothing.
		if (vibrator != null)
		{
			vibrator.cancel();
		}
	}

	public void start(final int initialTimerMinute)
	{
		if (countDownTimer == null)
		{
			long init_time;
			long millis = 0;
			long countDown = 1000; // 1s
			
			isFinished = false;

			// For example, 25 minutes gives 25 * 60 * 1000 = 1,500,000 ms.
			init_time = initialTimerMinute * 60 * 1000 + millis;

			countDownTimer = new CountDownTimer(init_time, countDown) {

				public void onTick(long millisUntilFinished) {
					// Example: with 3,725,000 ms left this gives 5 s, 2 min and 1 h, shown as
					// "01:02:05".
					long second = millisUntilFinished / 1000 % 60;
					long minute = millisUntilFinished / (60 * 1000) % 60;
					long hour = millisUntilFinished / (60 * 60 * 1000) % 24;
					StringBuilder time = new StringBuilder();
					time.append(
							String.format("%02d", hour)).append(":")
							.append(String.format("%02d", minute)).append(":")
							.append(String.format("%02d", second));

					myContext.updateCountdown(time.toString());
				}

				public void onFinish() {
					TimerHelper.this.finish();
				}

			};
			countDownTimer.start();
		}
	}

	public void stop()
	{
		if(countDownTimer != null)
		{
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}
	
	private void finish()
	{
		// Clearing the reference here lets the next start call create a new countdown.
		countDownTimer = null;

		myContext.finishTimer();
	}

}
