// Stand-in for the Dropbox SDK class DropboxServerException. Sign-in is not rebuilt (see
// AndroidAuthSession); the stand-in API throws this with error 404 for a missing file.
package com.dropbox.client2.exception;

/**
 * An error answer, with its HTTP status in error.
 */
public class DropboxServerException extends DropboxException {

	private static final long serialVersionUID = 1L;

	public static final int _404_NOT_FOUND = 404;

	public final int error;

	public DropboxServerException(int error, String message) {
		super(message);
		this.error = error;
	}

}
