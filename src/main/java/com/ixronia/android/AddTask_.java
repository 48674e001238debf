/*
 * Creates the AddTask screen. The task bag is assigned before the superclass onCreate runs. The
 * add_task layout's setContentView then binds the edit field and back image and wires back to
 * onBack and save to onSave. Finally it lets the bag finish its setup and calls init.
 */
package com.ixronia.android;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixronia.R;
import com.ixronia.helper.TaskBagImpl_;

/**
 * Subclass that injects the task bag, binds the views and clicks, then runs init.
 */
public final class AddTask_
    extends AddTask
{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The bag is assigned before super.onCreate, so the superclass's onCreate can already use
        // it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_task);
    }

    private void init_(Bundle savedInstanceState) {
        taskHelper = TaskBagImpl_.getInstance_(this);
    }

    private void afterSetContentView_() {
        editTask = ((EditText) findViewById(R.id.editTask));
        action_left = ((ImageView) findViewById(R.id.action_left));
        {
            View view = findViewById(R.id.action_left);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        AddTask_.this.onBack();
                    }
                });
            }
        }
        {
            // The save button is not kept in a field; only its listener is set, and onSave
            // receives the clicked view.
            View view = findViewById(R.id.save);
            if (view != null) {
                view.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        AddTask_.this.onSave(view);
                    }
                });
            }
        }
        ((TaskBagImpl_) taskHelper).afterSetContentView_();
        // init runs last, when the edit field and the bag are both ready.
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

}
