package com.ixronia.helper;

import android.content.Context;

/**
 * Subclass built from a Context; each getInstance_ call builds a new helper.
 */
public final class LocalFileTaskRepositoryHelper_
    extends LocalFileTaskRepositoryHelper
{

    private Context context_;

    private LocalFileTaskRepositoryHelper_(Context context) {
        context_ = context;
    }

    public void afterSetContentView_() {
    }

    public static LocalFileTaskRepositoryHelper_ getInstance_(Context context) {
        return new LocalFileTaskRepositoryHelper_(context);
    }

}
