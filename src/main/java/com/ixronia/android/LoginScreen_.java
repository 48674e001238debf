/*
 * Creates the login screen. The Dropbox client is assigned before the superclass onCreate. After
 * the login layout is set, only the login button is wired, to login. Nothing else runs after the
 * views are set, so the screen's other work happens in its lifecycle methods.
 */
package com.ixronia.android;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;

import com.ixronia.R;
import com.ixronia.dropbox.DropboxRemoteClient_;

/**
 * Subclass that sets the login layout, injects the Dropbox client and wires the login button.
 */
public final class LoginScreen_
    extends LoginScreen
{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The client is assigned before super.onCreate, so it is ready before onResume checks
        // finishLogin.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
    }

    private void init_(Bundle savedInstanceState) {
        remoteClient = DropboxRemoteClient_.getInstance_(this);
    }

    private void afterSetContentView_() {
        {
            // Without a login view in the layout, no listener is set and no error is raised.
            View view = findViewById(R.id.login);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {

                    public void onClick(View view) {
                        LoginScreen_.this.login();
                    }

                }
                );
            }
        }
    }

    /**
     * Each overload calls super first, so the login button is looked up in the new layout.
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
