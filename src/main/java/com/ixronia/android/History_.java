/*
 * Creates the history screen. After the history layout is set, seven views are bound, including
 * the back and forward images. The two images are wired to back and forward, and then init runs.
 * No beans or extras are injected.
 */
package com.ixronia.android;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronia.R;

/**
 * Subclass that binds the views and the back and forward clicks, then runs init.
 */
public final class History_
    extends History
{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history);
    }

    /**
     * Empty: this screen has no beans, extras or services to set up before onCreate.
     */
    private void init_(Bundle savedInstanceState) {
    }

    private void afterSetContentView_() {
        lythistory = ((LinearLayout) findViewById(R.id.lythistory));
        lytgrid = ((LinearLayout) findViewById(R.id.lytgrid));
        back = ((ImageView) findViewById(R.id.back));
        forward = ((ImageView) findViewById(R.id.forward));
        title_activity = ((TextView) findViewById(R.id.title_activity));
        titleText = ((TextView) findViewById(R.id.titleText));
        textDate = ((TextView) findViewById(R.id.textDate));
        {
            // The back image is bound to a field above and also gets a listener here; forward is
            // handled the same way below.
            View view = findViewById(R.id.back);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        History_.this.back();
                    }
                });
            }
        }
        {
            View view = findViewById(R.id.forward);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        History_.this.forward();
                    }
                });
            }
        }
        // init runs last, after all seven views are bound and both listeners are set.
        init();
    }

    /**
     * Every overload binds the views again after the layout changes, so each setContentView call
     * runs init once more.
     */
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

}
