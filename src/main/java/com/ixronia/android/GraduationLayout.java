/*
 * One grid row with a text label, built from the graduation layout; History stacks one row per
 * pomodoro unit and labels each row with its value.
 */
package com.ixronia.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;
import com.ixronia.R;

@EViewGroup(R.layout.graduation)
public class GraduationLayout extends LinearLayout{
	
	@ViewById
	protected TextView label_graduation;
	
	public GraduationLayout(Context context){
		super(context);
	}
	
	public GraduationLayout(Context context,  AttributeSet attrs){
		super(context, attrs);
	}
	
	/**
	 * Needs an inflated instance, from GraduationLayout_.build or XML, because label_graduation is
	 * bound only after inflation.
	 */
	public void setTexts(String text){
		label_graduation.setText(text);
	}
}
