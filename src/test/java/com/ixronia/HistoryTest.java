/*
 * Seeds the stored user's stats for today and for the day after it in the same Monday-to-Sunday
 * week, then opens the history tab. It checks the week's bars and total, the detail shown for
 * today's bar, and the back and forward navigation.
 */
package com.ixronia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronia.android.History_;
import com.ixronia.bean.UserBean;
import com.ixronia.helper.PersistenceHelper;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Job 9: the week's pomodoros per day, a bar's detail, and the previous and next weeks.
 */
public class HistoryTest extends AppTestBase {

	@Test
	public void weekBarsDetailAndNavigation() throws Exception {
		launch();
		// Today and the next day of its Monday-to-Sunday week (Monday when today is Sunday).
		Calendar day = Calendar.getInstance();
		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. Adding 5 modulo 7 gives a Monday-based
		// bar index: Monday 2 gives 0, Wednesday 4 gives 2, Sunday 1 gives 6.
		int todayBar = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		SimpleDateFormat key = new SimpleDateFormat("yyyyMMdd");
		String today = key.format(day.getTime());
		day.setFirstDayOfWeek(Calendar.MONDAY);
		day.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		// For Wednesday: the Monday of its week plus 3 days is Thursday. For Sunday: plus 0 days
		// is that Monday.
		day.add(Calendar.DATE, (todayBar + 1) % 7);
		UserBean user = PersistenceHelper.getInstance(app).getUserBean();
		user.getPomodoroStat().put(today, 2);
		user.getPomodoroStat().put(key.format(day.getTime()), 3);
		user.getTaskStat().put(today, Arrays.asList("Call mom", "Call mom"));
		user.getInterruptStat().put(today, 1);
		PersistenceHelper.getInstance(app).saveUser(user);

		History_ history = (History_) start(tabIntent("history")).get();
		LinearLayout bars = (LinearLayout) history.findViewById(R.id.lythistory);
		TextView title = (TextView) history.findViewById(R.id.titleText);
		assertEquals(7, bars.getChildCount());
		assertEquals(3, ((LinearLayout) history.findViewById(R.id.lytgrid)).getChildCount());
		// The total is 2 today plus 3 on the other day, which is 5.
		assertTrue(title.getText().toString().endsWith("\n5 pomodoros done"));
		// The current week has no next week, so forward is hidden.
		assertEquals(View.GONE, history.findViewById(R.id.forward).getVisibility());

		bars.getChildAt(todayBar).performClick();
		assertEquals("2 pomodoros\n-Call mom\n-Call mom\n1 interruptions\n",
				((TextView) history.findViewById(R.id.textDate)).getText().toString());

		click(history, R.id.back);
		// The previous week has no stats, so it shows 0 with the singular word.
		assertTrue(title.getText().toString().endsWith("\n0 pomodoro done"));
		assertEquals(View.VISIBLE, history.findViewById(R.id.forward).getVisibility());
		click(history, R.id.forward);
		assertTrue(title.getText().toString().endsWith("\n5 pomodoros done"));
	}
}
