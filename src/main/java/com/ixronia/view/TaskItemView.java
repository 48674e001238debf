/*
 * Shows one Task as a list row: its text, struck through once the task is completed, its priority,
 * its relative age, and a strip of small icons whose count comes from the task's pomodoro string.
 * The annotated view fields are only filled after the task_item layout is inflated, so bind must
 * only be called on an inflated row. drawEstimate paints a two-colour ring into imageEstimate.
 */
package com.ixronia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;
import com.ixronia.R;
import com.ixronia.bean.Task;

@EViewGroup(R.layout.task_item)
public class TaskItemView extends LinearLayout {

	@ViewById
	protected TextView labelTaskView;

	@ViewById
	protected TextView labelTaskDate;

	@ViewById
	protected LinearLayout lytPomodoroNumber;

	@ViewById
	protected TextView labelTaskPriority;

	@ViewById
	protected ImageView imageEstimate;

	protected Context context;

	public TaskItemView(Context context) {
		super(context);
		this.context = context;
	}

	public void bind(Task task) {
		// Clearing first keeps a repeated bind on the same row from stacking new icons on top of
		// the earlier ones.
		lytPomodoroNumber.removeAllViews();
		labelTaskView.setText(task.inScreenFormat());
		if (task.isCompleted()) {
			labelTaskView.getPaint().setStrikeThruText(true);
		} else {
			labelTaskView.getPaint().setStrikeThruText(false);
		}

		labelTaskPriority.setText(task.getPriority().inListFormat());
		labelTaskDate.setText(task.getRelativeAge(context));
		// An empty or non-numeric pomodoro value leaves nb at 0, so no icons are added. A value of
		// "3" adds three icons of 25 by 25 pixels, each with a 10-pixel left margin.
		if(! "".equals(task.getPomodoro()))
		{
			int nb = 0;
			try
			{
				nb = Integer.parseInt(task.getPomodoro());
			}
			catch(NumberFormatException ex)
			{
			}
			
			// one icon per pomodoro spent on the task
			for(int i = 0; i < nb; i++)
			{
				ImageView img = new ImageView(context);
				LayoutParams groupLayoutParams=new LayoutParams(
						25,25);
				groupLayoutParams.setMargins(10, 0, 0, 0);
					
				img.setLayoutParams(groupLayoutParams);
				img.setBackgroundResource(R.drawable.icon);
				lytPomodoroNumber.addView(img);
			}
		}

	}

	@SuppressWarnings("deprecation")
	private void drawEstimate(Task task) {
		
		// Draws into a 40 by 40 bitmap. The oval is inset 5 pixels on each side, so the 7-pixel
		// stroke, which reaches 3.5 pixels past the oval's edge, stays inside the bitmap.
		Bitmap tempBitmap = Bitmap.createBitmap(40, 40,
				Bitmap.Config.ARGB_4444);
		Canvas tempCanvas = new Canvas(tempBitmap);
		Paint paint0 = new Paint();
		Paint paint1 = new Paint();
		Paint paint2 = new Paint();
		Paint paint3 = new Paint();
		RectF oval = new RectF();
		oval.set( 5, 5, 35, 35);
		
		
		paint0.setColor(Color.GRAY);
		paint0.setStrokeWidth(7);
		paint0.setAntiAlias(true);
		paint0.setStrokeCap(Paint.Cap.BUTT);
		paint0.setStyle(Paint.Style.STROKE);

		paint1.setColor(Color.GREEN);
		paint1.setStrokeWidth(7);
		paint1.setAntiAlias(true);
		paint1.setStrokeCap(Paint.Cap.BUTT);
		paint1.setStyle(Paint.Style.STROKE);
		
		paint2.setColor(Color.RED);
		paint2.setStrokeWidth(5);
		paint2.setAntiAlias(true);
		paint2.setStrokeCap(Paint.Cap.BUTT);
		paint2.setStyle(Paint.Style.STROKE);
		
		Paint clearPaint = new Paint();
		clearPaint.setXfermode(new PorterDuffXfermode( PorterDuff.Mode.CLEAR));
		// Clears the ring area to transparent before drawing. Angles start at three o'clock and
		// run clockwise, so the gray arc covers 0 to 60 degrees and the green arc the remaining
		// 300, which together make a full ring.
		tempCanvas.drawRect(oval, clearPaint);
		tempCanvas.drawArc(oval, 0, 60, false, paint0);
		tempCanvas.drawArc(oval, 60, 300, false, paint1);
		imageEstimate.setImageDrawable(new BitmapDrawable(context.getResources(), tempBitmap));
	}
}
