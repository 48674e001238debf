// Stand-in for the Dropbox SDK class DropboxException. Sign-in is not rebuilt (see
// AndroidAuthSession); the stand-in API throws this for failures of its local folder.
package com.dropbox.client2.exception;

/**
 * A failed Dropbox call.
 */
public class DropboxException extends Exception {

	private static final long serialVersionUID = 1L;

	public DropboxException(String message) {
		super(message);
	}

}
