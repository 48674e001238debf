package com.ixronia.dropbox;

import android.content.Context;

/**
 * Singleton subclass: getInstance_ creates the one instance on its first call, over the
 * application context.
 */
public final class DropboxRemoteClient_
    extends DropboxRemoteClient
{

    private Context context_;
    private static DropboxRemoteClient_ instance_;

    private DropboxRemoteClient_(Context context) {
        context_ = context;
    }

    public static DropboxRemoteClient_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new DropboxRemoteClient_(context.getApplicationContext());
        }
        return instance_;
    }

}
