/*
 * Binds a task list adapter to a context: construction and rebind store it, set the inherited
 * context and taskFinder fields, then call initAdapter, so the finder is in place before the
 * adapter initializes.
 */
package com.ixronia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ixronia.helper.TaskBagImpl_;

public final class TaskListAdapter_
    extends TaskListAdapter
{

    private Context context_;

    private TaskListAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        if (context_ instanceof Activity) {
            ((TaskBagImpl_) taskFinder).afterSetContentView_();
        }
    }

    public View findViewById(int id) {
        // Throws ClassCastException when the stored context is not an Activity.
        Activity activity_ = ((Activity) context_);
        return activity_.findViewById(id);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
        context = context_;
        taskFinder = TaskBagImpl_.getInstance_(context_);
        initAdapter();
    }

    public static TaskListAdapter_ getInstance_(Context context) {
        return new TaskListAdapter_(context);
    }

    /**
     * Reruns init_, so taskFinder is fetched again for the new context and initAdapter runs again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
