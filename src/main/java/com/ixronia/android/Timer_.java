/*
 * Creates the running-timer screen. The intent extras task, timer and isPause are read before the
 * superclass onCreate. The notification manager and the task bag are set up at the same point.
 * After the timer_running layout is set, the views are bound, four buttons are wired, the bag
 * finishes its setup and startCount runs. startTimer is overridden so the real timer start always
 * runs on the main thread.
 */
package com.ixronia.android;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronia.R;
import com.ixronia.helper.TaskBagImpl_;

/**
 * Subclass that injects extras and beans, binds views and clicks, posts startTimer to the UI thread.
 */
public final class Timer_
    extends Timer
{

    /**
     * Bound to the main looper, so posted code runs on the UI thread whatever thread posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timer_running);
    }

    private void init_(Bundle savedInstanceState) {
        // Extras are read first, so currentTask, initialTimerMinute and isPause are set before the
        // superclass onCreate runs.
        injectExtras_();
        mManager = ((NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE));
        taskHelper = TaskBagImpl_.getInstance_(this);
    }

    private void afterSetContentView_() {
        textCountDown = ((TextView) findViewById(R.id.textCountDown));
        textTitle = ((TextView) findViewById(R.id.textTitle));
        textInterrupt = ((TextView) findViewById(R.id.textInterrupt));
        interruptionTimer = ((Button) findViewById(R.id.interruptionTimer));
        action_left = ((ImageView) findViewById(R.id.action_left));
        action_right = ((ImageView) findViewById(R.id.action_right));
        lyt_timer_running = ((LinearLayout) findViewById(R.id.lyt_timer_running));
        {
            // The left, right and back buttons are not kept in fields; they only get listeners.
            View view = findViewById(R.id.button_left);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        Timer_.this.playMusic();
                    }
                });
            }
        }
        {
            View view = findViewById(R.id.button_right);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        Timer_.this.openAddTask();
                    }
                });
            }
        }
        {
            View view = findViewById(R.id.interruptionTimer);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        // interrupt receives the clicked button.
                        Timer_.this.interrupt(view);
                    }
                });
            }
        }
        {
            View view = findViewById(R.id.button_back);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        // The back button takes the same path as the system back key.
                        Timer_.this.onBackPressed();
                    }
                });
            }
        }
        ((TaskBagImpl_) taskHelper).afterSetContentView_();
        // startCount runs last, after all views, listeners and the bag are ready.
        startCount();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view, LayoutParams params) {
        super.setContentView(view, params);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        afterSetContentView_();
    }

    /**
     * T is erased, so this method does not check anything itself. The compiler checks the type
     * where the result is assigned to a field, so a mismatch throws ClassCastException inside the
     * caller's try block.
     */
    @SuppressWarnings("unchecked")
    private <T> T cast_(Object object) {
        return ((T) object);
    }

    /**
     * Only keys that are present are applied; with no extras, or a missing key, the field keeps
     * its current value. Example: an intent with task and timer but without isPause leaves isPause
     * unchanged.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("task")) {
                try {
                    currentTask = cast_(extras_.get("task"));
                } catch (ClassCastException e) {
                    Log.e("Timer_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("timer")) {
                try {
                    // A value of the wrong type is logged and initialTimerMinute keeps its
                    // previous value.
                    initialTimerMinute = cast_(extras_.get("timer"));
                } catch (ClassCastException e) {
                    Log.e("Timer_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("isPause")) {
                try {
                    isPause = cast_(extras_.get("isPause"));
                } catch (ClassCastException e) {
                    Log.e("Timer_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
        }
    }

    /**
     * A new intent re-reads the extras. Keys absent from it leave their fields as they were.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Returns as soon as the work is queued, so the timer starts later on the main thread, not
     * during this call.
     */
    @Override
    public void startTimer(final Integer pInitialTimerMinute) {
        handler_.post(new Runnable() {
            public void run() {
                try {
                    // Timer_.super calls Timer's own startTimer; calling startTimer here would
                    // only post again without ever starting. A runtime exception from it is logged
                    // and does not reach the main loop.
                    Timer_.super.startTimer(pInitialTimerMinute);
                } catch (RuntimeException e) {
                    Log.e("Timer_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

}
