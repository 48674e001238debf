package com.ixronia.dropbox;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.DropboxAPI.DropboxFileInfo;
import com.dropbox.client2.DropboxAPI.Entry;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxServerException;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.ixronia.R;
import com.ixronia.bean.Pref;
import com.ixronia.helper.PersistenceHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Dropbox sync of the task file, with one session for the whole app. The revision of the last
 * pulled or pushed file is kept in the preferences to detect remote changes.
 */
@EBean(scope = Scope.Singleton)
public class DropboxRemoteClient implements RemoteClient {

	/**
	 * The app's Dropbox key pair.
	 */
	private static final String APP_KEY = "APP_KEY";
	private static final String APP_SECRET = "APP_SECRET";

	private Context context;

	private AndroidAuthSession session;

	private DropboxAPI<AndroidAuthSession> api;

	/**
	 * Keeps the application context and starts a fresh, unlinked session.
	 */
	@Override
	public void init(Context context) {
		this.context = context.getApplicationContext();
		session = new AndroidAuthSession(new AppKeyPair(APP_KEY, APP_SECRET));
		api = new DropboxAPI<AndroidAuthSession>(session);
	}

	@Override
	public void authenticate() {
		Pref pref = PersistenceHelper.getInstance(context).getPref();
		String key = pref.getAccessTokenKey();
		String secret = pref.getAccessTokenSecret();
		if (key != null && secret != null) {
			// The token pair is set only when both halves are stored; otherwise the session stays
			// unlinked and isAuthenticated reports false.
			session.setAccessTokenPair(new AccessTokenPair(key, secret));
		}
	}

	/**
	 * True when a network connection is up.
	 */
	@Override
	public boolean isAvailable() {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when there is no network, which is checked before
		// isConnected.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	@Override
	public boolean isAuthenticated() {
		return session.isLinked();
	}

	@Override
	public void startLogin(Context context) {
		session.startAuthentication(context);
	}

	@Override
	public boolean finishLogin() {
		// Before the login flow returns successfully, nothing is finished or stored.
		if (!session.authenticationSuccessful()) {
			return false;
		}
		session.finishAuthentication();
		AccessTokenPair tokens = session.getAccessTokenPair();
		PersistenceHelper persistence = PersistenceHelper.getInstance(context);
		Pref pref = persistence.getPref();
		// Storing the pair here is what lets authenticate relink the session on a later start.
		pref.setAccessTokenKey(tokens.key);
		pref.setAccessTokenSecret(tokens.secret);
		persistence.savePref(pref);
		return true;
	}

	@Override
	public void pull(File localFile) throws Exception {
		String path = context.getString(R.string.todo_path_default);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DropboxFileInfo info;
		try {
			// The download goes into memory first: if getFile throws, the local file has not yet
			// been opened, and opening it with FileOutputStream would truncate it.
			info = api.getFile(path, null, out, null);
		} catch (DropboxServerException e) {
			// A missing remote file leaves both the local file and the recorded revision as they
			// were; any other server error is thrown on.
			if (e.error == DropboxServerException._404_NOT_FOUND) {
				// no remote file yet
				return;
			}
			throw e;
		}

		OutputStream local = new FileOutputStream(localFile);
		try {
			local.write(out.toByteArray());
		} finally {
			local.close();
		}

		// The revision of the pulled copy becomes the base that the next push checks against.
		keepRevision(path, info.getMetadata().rev);
	}

	@Override
	public void push(File localFile, boolean overwrite) throws Exception {
		String path = context.getString(R.string.todo_path_default);
		String remote;
		try {
			// Only the metadata is fetched, to learn the current remote revision; a 404 leaves
			// remote null, which means there is no remote file to conflict with.
			remote = api.metadata(path, 1, null, false, null).rev;
		} catch (DropboxServerException e) {
			if (e.error != DropboxServerException._404_NOT_FOUND) {
				throw e;
			}
			remote = null;
		}

		String kept = PersistenceHelper.getInstance(context).getPref().getFileRevision()
				.get(path);
		// For example, recorded "a1" and remote "b2" throws unless overwrite is set; equal
		// revisions, or no remote file, go ahead.
		if (!overwrite && remote != null && !remote.equals(kept)) {
			throw new RemoteConflictException("Remote file " + path + " changed: revision "
					+ remote + ", last synced " + kept);
		}

		Entry entry;
		InputStream in = new FileInputStream(localFile);
		try {
			// The revision just read is passed as the parent revision, so the upload builds on the
			// version that was checked.
			entry = api.putFile(path, in, localFile.length(), remote, null);
		} finally {
			in.close();
		}

		keepRevision(path, entry.rev);
	}

	/**
	 * Saves the revision of the remote file as the last synced one.
	 */
	private void keepRevision(String path, String rev) {
		PersistenceHelper persistence = PersistenceHelper.getInstance(context);
		Pref pref = persistence.getPref();
		pref.getFileRevision().put(path, rev);
		persistence.savePref(pref);
	}

}
