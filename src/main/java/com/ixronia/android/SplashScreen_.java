/*
 * Creates the splash screen. After the splashscreen layout is set, its three panels are bound to
 * fields and init runs. There are no clicks, beans or extras.
 */
package com.ixronia.android;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.ixronia.R;

/**
 * Subclass that sets the splashscreen layout, binds its three panels, then runs init.
 */
public final class SplashScreen_
    extends SplashScreen
{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);
    }

    /**
     * Empty: nothing needs setting up before onCreate.
     */
    private void init_(Bundle savedInstanceState) {
    }

    private void afterSetContentView_() {
        lyt1 = ((LinearLayout) findViewById(R.id.lyt1));
        lyt2 = ((LinearLayout) findViewById(R.id.lyt2));
        lyt3 = ((LinearLayout) findViewById(R.id.lyt3));
        // init runs only after all three panels are bound.
        init();
    }

    /**
     * Every overload binds the panels again and runs init once more.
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
