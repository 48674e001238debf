package com.ixronia.android;

import android.app.Activity;

import com.google.analytics.tracking.android.EasyTracker;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.ixronia.R;
import com.ixronia.dropbox.DropboxRemoteClient;
import com.ixronia.dropbox.RemoteClient;

/**
 * Dropbox login: the button starts it, and the screen closes once a login has succeeded.
 */
@EActivity(R.layout.login)
public class LoginScreen extends Activity {

	@Bean(DropboxRemoteClient.class)
	protected RemoteClient remoteClient;

	@Override
	public void onStart() {
		super.onStart();
		// Must stay paired with activityStop in onStop so the analytics tracker sees matching
		// start and stop calls.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Back from the login, keeps its token pair and closes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs on first display, before any login. finishLogin returning false keeps
		// the screen open.
		if (remoteClient.finishLogin()) {
			finish();
		}
	}

	@Click(R.id.login)
	protected void login() {
		// The login leaves this activity. Its outcome is picked up by onResume on return.
		remoteClient.startLogin(this);
	}

}
