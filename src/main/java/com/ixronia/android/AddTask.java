/*
 * Screen for entering one new task. The save click checks that the text field is not empty. If it
 * is empty, an error toast is shown. Otherwise the text is added through the task bag, a
 * confirmation toast is shown, RESULT_OK is returned to the caller and the screen closes. The
 * header's left image is shown and acts as a back button that closes the screen with a slide-right
 * animation.
 */
package com.ixronia.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.ixronia.R;
import com.ixronia.helper.TaskBag;
import com.ixronia.helper.TaskBagImpl;

import java.text.MessageFormat;

/**
 * Activity to add a new task
 * 
 */
@EActivity(R.layout.add_task)
public class AddTask extends Activity {

	/**
	 * Task loader bean
	 */
	@Bean(TaskBagImpl.class)
	protected TaskBag taskHelper;

	/**
	 * Editable view
	 */
	@ViewById
	EditText editTask;
	
	/**
	 * Left image action
	 */
	@ViewById
	ImageView action_left;

	/**
	 * Init view
	 */
	@AfterViews
	protected void init() {
		// The left header image is made visible here because it is the click target wired to
		// onBack.
		action_left.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// activityStart here and activityStop in onStop form the pair the analytics tracker uses
		// to time each visit to this screen.
		EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Click(R.id.action_left)
	protected void onBack() {
		this.finish();
		// This is called right after finish so the slide-right pair replaces the default exit
		// animation.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * Add new task
	 */
	@Click(R.id.save)
	protected void onSave(View v) {
		boolean error = false;
		StringBuilder errorField = new StringBuilder();
		String messageErrorFormat = this.getResources().getString(R.string.error_add_task);
		// A null or empty text counts as missing; whitespace-only text passes the test and is
		// saved as it is.
		if(editTask.getText() == null
				|| "".equals(editTask.getText().toString())){
			error = true;			
		}
		if(error){
			Toast toast = Toast.makeText(this, MessageFormat.format(messageErrorFormat, errorField.toString()), Toast.LENGTH_LONG);
			toast.show();			
		}else{
			taskHelper.reload();
			taskHelper.addAsTask(editTask.getText().toString());
			Toast toast = Toast.makeText(this, getResources().getString(R.string.task_saved), Toast.LENGTH_LONG);
			toast.show();
			
			// The result Intent carries no extras, so callers learn only through RESULT_OK that a
			// task was added.
			Intent data = new Intent();

			setResult(RESULT_OK, data);
			finish();
		}
	}
}
