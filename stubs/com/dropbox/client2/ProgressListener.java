// Stand-in for the Dropbox SDK class ProgressListener. Sign-in is not rebuilt (see
// AndroidAuthSession); this type exists only for its name, the stand-in API never reports progress.
package com.dropbox.client2;

/**
 * Transfer progress callback, unused by the stand-in.
 */
public abstract class ProgressListener {
}
