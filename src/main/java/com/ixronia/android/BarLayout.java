/*
 * Horizontal bar view built from the barre layout with one text label; History creates one per
 * weekday and uses setTexts to show the day of the month.
 */
package com.ixronia.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;
import com.ixronia.R;

@EViewGroup(R.layout.barre)
public class BarLayout extends LinearLayout{
	
	@ViewById
	protected TextView label_barre;
	
	public BarLayout(Context context){
		super(context);
	}
	
	public BarLayout(Context context,  AttributeSet attrs){
		super(context, attrs);
	}
	
	/**
	 * label_barre is bound only after inflation, so call this on an instance from BarLayout_.build
	 * or XML inflation.
	 */
	public void setTexts(String text){
		label_barre.setText(text);
	}
}
