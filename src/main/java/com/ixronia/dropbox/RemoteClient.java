package com.ixronia.dropbox;

import android.content.Context;

import java.io.File;

/**
 * Remote storage of the task file: the session, the login and the transfer of todo.txt.
 */
public interface RemoteClient {

	public void init(Context context);

	/**
	 * Restores the session from the token pair kept in the preferences.
	 */
	public void authenticate();

	public boolean isAvailable();

	public boolean isAuthenticated();

	public void startLogin(Context context);

	/**
	 * Keeps the token pair of a successful login; false while no login has succeeded.
	 */
	public boolean finishLogin();

	/**
	 * Replaces the local file with the remote one; nothing changes without a remote file.
	 */
	public void pull(File localFile) throws Exception;

	/**
	 * Uploads the local file; without overwrite, a remote change since the last sync throws
	 * RemoteConflictException.
	 */
	public void push(File localFile, boolean overwrite) throws Exception;

}
