package com.ixronia.dropbox;

/**
 * The remote file changed since the last sync, so a push without overwrite was refused.
 */
public class RemoteConflictException extends Exception {

	private static final long serialVersionUID = 1L;

	public RemoteConflictException(String message) {
		super(message);
	}

}
