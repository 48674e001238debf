/*
 * Weekly chart of pomodoro counts. Each render reads the user's stats, which are keyed by yyyyMMdd
 * dates, and sizes a chart half the screen high. It draws one grid row per unit up to the largest
 * count on any stored day, then seven bars from Monday to Sunday whose heights scale with each
 * day's count. Bars for days with data can be clicked to write that day's count, tasks and
 * interruptions into textDate. Each render leaves the shared Calendar on the following Monday, and
 * back and forward move it from there before rendering again.
 */
package com.ixronia.android;

import android.app.Activity;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.ixronia.R;
import com.ixronia.bean.UserBean;
import com.ixronia.helper.PersistenceHelper;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;

@EActivity(R.layout.history)
public class History  extends Activity {
	
	@ViewById
	LinearLayout lythistory, lytgrid;
	
	/**
	 * Back
	 */
	@ViewById
	ImageView back;
	
	/**
	 * Forward
	 */
	@ViewById
	ImageView forward;

	/**
	 * Title on header
	 */
	@ViewById
	TextView title_activity;	
	
	/**
	 * Texte titre
	 */
	@ViewById
	TextView titleText;

	/**
	 * Texte info
	 */
	@ViewById
	TextView textDate;

	/**
	 * The calendar starts at now. initStatView moves it to the Monday of its week and then 7 days
	 * on, so after each render it sits on the Monday after the week just shown.
	 */
	private Calendar currentCalendar = Calendar.getInstance();
	/**
	 * Page number
	 */
	private int page = 0;

	@AfterViews
	protected void init(){
		title_activity.setText(this.getResources().getString(R.string.history_title));
		initStatView();
		// Page 0 is the current week, so the forward arrow appears only after going back at least
		// one page.
		if( page == 0){
			forward.setVisibility(View.GONE);
		}else{
			forward.setVisibility(View.VISIBLE);
		}
	}
	
	@Click(R.id.back)
	protected void back(){
		// The calendar sits on the Monday of the week after the one shown, so minus two weeks
		// lands in the previous week, and initStatView then moves it to that week's Monday.
		currentCalendar.add(Calendar.WEEK_OF_YEAR, -2);
		page--;
		init();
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

	@Click(R.id.forward)
	protected void forward(){
		page++;
		// The calendar already sits on the Monday after the shown week, so adding zero weeks and
		// rendering shows the next week.
		currentCalendar.add(Calendar.WEEK_OF_YEAR, 0);
		init();
	}
	/**
	 * Init pomodoro Stats
	 */
	private void initStatView() {
		// Get pomodoro stats
		UserBean user = PersistenceHelper.getInstance(this).getUserBean();
		HashMap<String, Integer> pomodoroStat = user.getPomodoroStat();

		Display display = this.getWindow().getWindowManager().getDefaultDisplay();
		
		int heightPixels = display.getHeight() / 2;
		// Get biggest pomodoro value
		Integer maxPomodoro = 0;
		Integer sumPomodoro = 0;
		// The maximum is taken over every stored day, not just the shown week, so the scale stays
		// the same while paging.
		Collection<Integer> numberlist = pomodoroStat.values();
		for(Integer tmpNum:numberlist){
			if(tmpNum != null && tmpNum > maxPomodoro){
				maxPomodoro = tmpNum;
			}
		}
		
		int coef = 0;
		
		if(maxPomodoro > 0){
			// Pixels per pomodoro use integer division: with 400 px and a maximum of 8, coef is
			// 50, so a day with 3 gets a 150 px bar. With no positive count, coef stays 0 and the
			// division is skipped.
			coef = heightPixels / maxPomodoro;
		}

		// Set layout params
		FrameLayout.LayoutParams gridLayoutParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, heightPixels, Gravity.BOTTOM);
		FrameLayout.LayoutParams historyLayoutParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, heightPixels, Gravity.BOTTOM);
		// Set layout grid
		lytgrid.setLayoutParams(gridLayoutParams);
		historyLayoutParams.setMargins(20, 0, 20, 0);
		// Set layout history
		lythistory.setLayoutParams(historyLayoutParams);
		
		// Both containers are emptied because init runs again on each back and forward click and
		// would otherwise append a second chart.
		lytgrid.removeAllViews();
		lythistory.removeAllViews();
		// layout bar params
		LinearLayout.LayoutParams groupLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1.0f);
		groupLayoutParams.setMargins(0, 0, 0, 0);
		//Create grid
		int i;
		// Rows are added top to bottom and labelled from the maximum down to 1, for example 3, 2,
		// 1, each taking an equal weighted share of the height.
		for(i = 0; i < maxPomodoro; i++){
			GraduationLayout gridLayout = GraduationLayout_.build(this);
			gridLayout.setLayoutParams(groupLayoutParams);
			gridLayout.setBackgroundResource(R.drawable.fon_gradient);
			gridLayout.setTexts(String.valueOf(maxPomodoro - i));
			lytgrid.addView(gridLayout);
		}
		//bar params
		currentCalendar.setFirstDayOfWeek(Calendar.MONDAY);
		// With Monday as the first day of the week, this moves the calendar to the Monday of the
		// week it falls in.
		currentCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

		String weekFirstDay = "";
		String weekLastDay = "";
		SimpleDateFormat dftitle = new SimpleDateFormat("dd.MMM yyyy");
		SimpleDateFormat df = new SimpleDateFormat("dd");
		SimpleDateFormat dffile = new SimpleDateFormat("yyyyMMdd");
		for(i = 0; i < 7; i++){			
			// Create one bar
			BarLayout barre = BarLayout_.build(this);
			barre.setTexts(df.format(currentCalendar.getTime()));
			
			barre.setBackgroundResource(R.drawable.fon_gradient_green);
			if(i == 0){
				weekFirstDay = dftitle.format(currentCalendar.getTime());
			}
			if(i == 6){
				weekLastDay = dftitle.format(currentCalendar.getTime());
			}
			
			String date = dffile.format(currentCalendar.getTime());
			Integer pomodoroNumber = pomodoroStat.get(date);
			LinearLayout.LayoutParams pomodoroLayoutParams = null;
			
			// Only days with an entry get a scaled height, a tag holding the date key and a click
			// listener; the other days get wrap-content height, a grey background and no tag.
			if(pomodoroNumber != null){
				sumPomodoro += pomodoroNumber;
				pomodoroLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, pomodoroNumber * coef, 1);
				barre.setBackgroundResource(R.drawable.fon_gradient_green);
				barre.setTag(date);
				
				barre.setOnClickListener(new View.OnClickListener(){
					
					@Override
					public void onClick(View pView) {
						updateDetail(pView);					
					}

					private void updateDetail(View pView) {
						LinearLayout parent = (LinearLayout) pView.getParent();
						int j = parent.getChildCount();
						for(int i = 0; i < j ; i++){
							View child = parent.getChildAt(i);
							// Untagged bars are the no-data days, so only selectable bars are
							// reset to green before the clicked one is highlighted.
							if(child.getTag() != null){
								child.setBackgroundResource(R.drawable.fon_gradient_green);
							}
						}
						pView.setBackgroundResource(R.drawable.fon_gradient_green_selected);
						String date = (String) pView.getTag();
						StringBuilder sb = new StringBuilder();
						UserBean user = PersistenceHelper.getInstance(History.this).getUserBean();
						// The tag is the yyyyMMdd key, so it looks up this day's pomodoro count
						// and the tasks listed under that date, plus the interrupt count when it
						// is above 0.
						sb.append(user.getPomodoroStat().get(date)).append(History.this.getResources().getString(R.string.h_pomodoro));
						if(user.getTaskStat().get(date) != null){
							Collection<String> todolist = user.getTaskStat().get(date);
							for(String todo: todolist){
								sb.append("-").append(todo).append("\n");
							}
						}
						if(user.getInterruptStat().get(date) != null && user.getInterruptStat().get(date) > 0){
							sb.append(user.getInterruptStat().get(date)).append(History.this.getResources().getString(R.string.h_interupt));
						}
						History.this.textDate.setText(sb.toString());						
					}
				});
				
			}else{
				pomodoroLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
				barre.setBackgroundResource(R.drawable.fon_gradient_grey);
			}
			
			// Set layout params
			pomodoroLayoutParams.setMargins(5, 0, 5, 0);
			barre.setLayoutParams(pomodoroLayoutParams);
			// Add bar
			lythistory.addView(barre);

			// Advancing one day per bar leaves the calendar on the following Monday after the
			// seventh bar.
			currentCalendar.add(Calendar.DATE, +1);			
		}
		StringBuffer titleSb = new StringBuffer();
		titleSb.append(MessageFormat.format(this.getResources().getString(R.string.week_history), weekFirstDay, weekLastDay));
		
		// Totals above 1 take the plural string; 0 and 1 take the singular one.
		if(sumPomodoro > 1){
			titleSb.append("\n").append(sumPomodoro).append(this.getResources().getString(R.string.h_pomodori_done));
		}else{
			titleSb.append("\n").append(sumPomodoro).append(this.getResources().getString(R.string.h_pomodoro_done));
		}
		this.titleText.setText(titleSb.toString());	
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	}
}
