/*
 * Creates the tab screen. After the tab_nm layout is set, init runs and adds the tabs. The static
 * intent builder makes an Intent that targets this subclass, so starting it goes through this
 * setup rather than the plain Tab class.
 */
package com.ixronia.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.ixronia.R;

/**
 * Subclass that sets the tab_nm layout and runs init; start it through intent(context).start().
 */
public final class Tab_
    extends Tab
{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_nm);
    }

    private void init_(Bundle savedInstanceState) {
    }

    /**
     * Tab.init adds two tabs on each call, so every setContentView call adds them again.
     */
    private void afterSetContentView_() {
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
     * Usage: Tab_.intent(context).start().
     */
    public static Tab_.IntentBuilder_ intent(Context context) {
        return new Tab_.IntentBuilder_(context);
    }

    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        /**
         * The Intent names Tab_, so the started activity runs this subclass's onCreate.
         */
        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, Tab_.class);
        }

        /**
         * Starts the activity from the context given to the constructor.
         */
        public void start() {
            context_.startActivity(intent_);
        }

    }

}
