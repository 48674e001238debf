package com.ixronia.android;

import android.app.TabActivity;
import android.content.Intent;
import android.widget.TabHost;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.ixronia.R;

/**
 * Main screen: a todo tab with the task list and a history tab with the week's statistics.
 */
@EActivity(R.layout.tab_nm)
public class Tab extends TabActivity {

	/**
	 * Adds the two tabs; the first one added is shown first.
	 */
	@AfterViews
	protected void init() {
		TabHost tabHost = getTabHost();
		// Each tab hosts its own activity. The Accueil_ and History_ subclasses are used because
		// their injection and binding live there.
		tabHost.addTab(tabHost.newTabSpec("todo")
				.setIndicator(getString(R.string.todo))
				.setContent(new Intent(this, Accueil_.class)));
		tabHost.addTab(tabHost.newTabSpec("history")
				.setIndicator(getString(R.string.history))
				.setContent(new Intent(this, History_.class)));
	}
}
