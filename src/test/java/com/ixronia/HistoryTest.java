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
		Calendar monday = Calendar.getInstance();
		monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		SimpleDateFormat key = new SimpleDateFormat("yyyyMMdd");
		String first = key.format(monday.getTime());
		monday.add(Calendar.DATE, 1);
		UserBean user = PersistenceHelper.getInstance(app).getUserBean();
		user.getPomodoroStat().put(first, 2);
		user.getPomodoroStat().put(key.format(monday.getTime()), 3);
		user.getTaskStat().put(first, Arrays.asList("Call mom", "Call mom"));
		user.getInterruptStat().put(first, 1);
		PersistenceHelper.getInstance(app).saveUser(user);

		History_ history = (History_) start(tabIntent("history")).get();
		LinearLayout bars = (LinearLayout) history.findViewById(R.id.lythistory);
		TextView title = (TextView) history.findViewById(R.id.titleText);
		assertEquals(7, bars.getChildCount());
		assertEquals(3, ((LinearLayout) history.findViewById(R.id.lytgrid)).getChildCount());
		assertTrue(title.getText().toString().endsWith("\n5 pomodoros done"));
		assertEquals(View.GONE, history.findViewById(R.id.forward).getVisibility());

		bars.getChildAt(0).performClick();
		assertEquals("2 pomodoros\n-Call mom\n-Call mom\n1 interruptions\n",
				((TextView) history.findViewById(R.id.textDate)).getText().toString());

		click(history, R.id.back);
		assertTrue(title.getText().toString().endsWith("\n0 pomodoro done"));
		assertEquals(View.VISIBLE, history.findViewById(R.id.forward).getVisibility());
		click(history, R.id.forward);
		assertTrue(title.getText().toString().endsWith("\n5 pomodoros done"));
	}
}
