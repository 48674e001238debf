/*
 * Creates the end-of-timer screen. The intent extras task and isPause are read before the
 * superclass onCreate. The notification manager and the task bag are set up at the same point.
 * After the end_timer layout is set, the views are bound and seven click targets are wired to
 * close, markAsDone, back, startPauseTimer and the three pomodoro launches. Then the bag finishes
 * its setup and init runs.
 */
package com.ixronia.android;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
 * Subclass that injects extras, service and task bag, binds the views and clicks, then runs init.
 */
public final class EndTimer_
    extends EndTimer
{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.end_timer);
    }

    private void init_(Bundle savedInstanceState) {
        // Extras are read first, so currentTask and isPause are already set when the superclass
        // onCreate and later init run.
        injectExtras_();
        // The platform notification service is kept in mManager.
        mManager = ((NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE));
        taskFinder = TaskBagImpl_.getInstance_(this);
    }

    private void afterSetContentView_() {
        textTitle = ((TextView) findViewById(R.id.textTitle));
        action_left = ((ImageView) findViewById(R.id.action_left));
        launchPauseTimer = ((Button) findViewById(R.id.launchPauseTimer));
        lyt_timer_running = ((LinearLayout) findViewById(R.id.lyt_timer_running));
        lytLaunchPomodoro = ((LinearLayout) findViewById(R.id.lytLaunchPomodoro));
        {
            // iv_acceuil is not kept in a field; it only gets the close listener.
            View view = findViewById(R.id.iv_acceuil);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        EndTimer_.this.close();
                    }
                });
            }
        }
        {
            View view = findViewById(R.id.markdone);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        EndTimer_.this.markAsDone();
                    }
                });
            }
        }
        {
            View view = findViewById(R.id.action_left);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        EndTimer_.this.back();
                    }
                });
            }
        }
        {
            View view = findViewById(R.id.launchPauseTimer);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        EndTimer_.this.startPauseTimer();
                    }
                });
            }
        }
        {
            // Each pomodoro length has its own button and its own method.
            View view = findViewById(R.id.launchPomodoro10);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        EndTimer_.this.launchPomodoro10();
                    }
                });
            }
        }
        {
            View view = findViewById(R.id.launchPomodoro25);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        EndTimer_.this.launchPomodoro25();
                    }
                });
            }
        }
        {
            View view = findViewById(R.id.launchPomodoro45);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        EndTimer_.this.launchPomodoro45();
                    }
                });
            }
        }
        ((TaskBagImpl_) taskFinder).afterSetContentView_();
        // init runs after every view, listener and the bag are ready.
        init();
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
     * its current value. Example: an intent with task but without isPause sets only currentTask.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("task")) {
                // A value of the wrong type is logged and the field keeps its previous value, so
                // creation goes on.
                try {
                    currentTask = cast_(extras_.get("task"));
                } catch (ClassCastException e) {
                    Log.e("EndTimer_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
            if (extras_.containsKey("isPause")) {
                try {
                    isPause = cast_(extras_.get("isPause"));
                } catch (ClassCastException e) {
                    Log.e("EndTimer_", "Could not cast extra to expected type, the field is left to its default value", e);
                }
            }
        }
    }

    /**
     * A new intent re-reads the extras. Keys absent from the new intent leave their fields as they
     * were.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

}
