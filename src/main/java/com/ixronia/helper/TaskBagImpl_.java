/*
 * Builds a TaskBagImpl by filling in its fields directly: the given context, a new file helper,
 * and the Dropbox client shared by the whole process. No tasks are loaded here.
 */
package com.ixronia.helper;

import android.app.Activity;
import android.content.Context;

import com.ixronia.dropbox.DropboxRemoteClient_;

/**
 * Subclass that wires its parent's fields from a Context; each getInstance_ call builds a new
 * bag.
 */
public final class TaskBagImpl_
    extends TaskBagImpl
{

    private Context context_;

    private TaskBagImpl_(Context context) {
        context_ = context;
        init_();
    }

    public void afterSetContentView_() {
        // Only an Activity context forwards this call to the helper.
        if (context_ instanceof Activity) {
            ((LocalFileTaskRepositoryHelper_) localRepository).afterSetContentView_();
        }
    }

    private void init_() {
        context = context_;
        localRepository = LocalFileTaskRepositoryHelper_.getInstance_(context_);
        // Every bag gets the same client instance, so a session set up through one bag is seen by
        // all of them.
        remoteClient = DropboxRemoteClient_.getInstance_(context_);
    }

    public static TaskBagImpl_ getInstance_(Context context) {
        return new TaskBagImpl_(context);
    }

}
