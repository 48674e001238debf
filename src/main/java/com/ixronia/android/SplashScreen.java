/*
 * Splash screen that slides in three layouts one after another. Meanwhile a background thread
 * makes sure a stored UserBean and Pref exist, creating and saving defaults when either is
 * missing. When that setup ends, the handler waits 2000 ms and then replaces this screen with
 * Tab_.
 */
package com.ixronia.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.ixronia.R;
import com.ixronia.bean.Pref;
import com.ixronia.bean.UserBean;
import com.ixronia.helper.PersistenceHelper;

@EActivity(R.layout.splashscreen)
public class SplashScreen extends Activity {

	@ViewById
	protected LinearLayout lyt1;
	@ViewById
	protected LinearLayout lyt2;
	@ViewById
	protected LinearLayout lyt3;

	private int lytIndex = 0;

	/**
	 * Task handler for splashscreen
	 * 
	 */
	private Handler splashHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Message 0 comes from the setup thread and schedules message 1 after 2000 ms, so the
			// splash stays up that long after setup. The handler is created with the activity on
			// the main thread, which lets message 1 finish the activity and start Tab_.
			switch (msg.what) {
			case 0:
				Message msgLoad = new Message();
				msgLoad.what = 1;
				splashHandler.sendMessageDelayed(msgLoad, 2000);
				break;
			case 1:
				SplashScreen.this.finish();
				Tab_.intent(SplashScreen.this).start();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			}
			super.handleMessage(msg);
		}		
	};

	@AfterViews
	protected void init(){
		startAnimation();
		// Storage setup runs off the main thread. Any Throwable is swallowed, and in that case
		// message 0 is never sent, so no switch to Tab_ is scheduled.
		Thread splashScreen = new Thread(new Runnable() {
			public void run() {
				try {
					//init user if not exist
					UserBean user = PersistenceHelper.getInstance(SplashScreen.this).getUserBean();
					if(user == null){
						user = new UserBean();
						PersistenceHelper.getInstance(SplashScreen.this).saveUser(user);
					}
					Pref pref = PersistenceHelper.getInstance(SplashScreen.this).getPref();
					if(pref == null){
						pref = new Pref();
						PersistenceHelper.getInstance(SplashScreen.this).savePref(pref);
					}
					splashHandler.sendEmptyMessage(0);
					
				} catch (Throwable e) {

				}
			}
		});
		splashScreen.start();
	}

	private void startAnimation() {
		LinearLayout lyt;
		// lytIndex picks the next layout; from 3 on, the default case returns and ends the chain.
		switch(lytIndex){
		case 0:
			lyt = lyt1;
			break;
		case 1:
			lyt = lyt2;
			break;
		case 2:
			lyt = lyt3;
			break;
		default:
			return;
		}
		lyt.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
		animation.reset();
		lyt.clearAnimation();
		lyt.startAnimation(animation);
		animation.setAnimationListener(new AnimationListener() {			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// Each animation end advances the index and starts the next layout, so lyt1, lyt2
				// and lyt3 slide in in turn.
				lytIndex++;
				startAnimation();
			}
		});
	}

	@Override
	public void finish() {
		super.finish();
	}
}
