/*
 * Extends TaskItemView: it inflates the task_item layout into itself and looks up the child views
 * that the parent's bind method uses. build gives a ready row from code by constructing the view
 * and inflating it at once.
 */
package com.ixronia.view;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronia.R;

public final class TaskItemView_ extends TaskItemView {
	private Context context_;
	private boolean mAlreadyInflated_ = false;

	public TaskItemView_(Context context) {
		super(context);
		init_();
	}

	private void init_() {
		context_ = getContext();
		if (context_ instanceof Activity) {
			Activity activity = (Activity) context_;
		}
	}

	private void afterSetContentView_() {
		// Fills the parent's protected fields. bind would hit null views if this had not run.
		labelTaskDate = ((TextView) findViewById(R.id.labelTaskDate));
		lytPomodoroNumber = ((LinearLayout) findViewById(R.id.lytPomodoroNumber));
		labelTaskPriority = ((TextView) findViewById(R.id.labelTaskPriority));
		imageEstimate = ((ImageView) findViewById(R.id.imageEstimate));
		labelTaskView = ((TextView) findViewById(R.id.labelTaskView));
	}

	/**
	 * The flag makes inflation happen only once, even when onFinishInflate is called both by build
	 * and later by the framework.
	 */
	public void onFinishInflate() {
		if (!mAlreadyInflated_) {
			mAlreadyInflated_ = true;
			inflate(getContext(), R.layout.task_item, this);
			afterSetContentView_();
		}
		super.onFinishInflate();
	}

	public static TaskItemView build(Context context) {
		TaskItemView_ instance = new TaskItemView_(context);
		// This call is needed because a view created with new is not inflated from XML, so the
		// framework would not call onFinishInflate for it.
		instance.onFinishInflate();
		return instance;
	}
}
