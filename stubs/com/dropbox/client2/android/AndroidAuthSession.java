// Stand-in for the Dropbox SDK class AndroidAuthSession. Sign-in is not rebuilt: no browser or
// Dropbox app is opened and no server is asked; startAuthentication succeeds at once with a token
// pair of random UUIDs, which finishAuthentication then links the session with.
package com.dropbox.client2.android;

import android.content.Context;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;

import java.util.UUID;

/**
 * A session, linked once it holds an access token pair.
 */
public class AndroidAuthSession {

	private final AppKeyPair appKeyPair;

	private AccessTokenPair pending;

	private AccessTokenPair accessTokenPair;

	public AndroidAuthSession(AppKeyPair appKeyPair) {
		this.appKeyPair = appKeyPair;
	}

	/**
	 * Succeeds at once with a generated token pair.
	 */
	public void startAuthentication(Context context) {
		pending = new AccessTokenPair(UUID.randomUUID().toString(), UUID.randomUUID().toString());
	}

	public boolean authenticationSuccessful() {
		return pending != null;
	}

	/**
	 * Links the session with the pair of the successful login.
	 */
	public void finishAuthentication() {
		// With no pending pair this unlinks the session, while the SDK's finishAuthentication
		// throws IllegalStateException.
		accessTokenPair = pending;
		pending = null;
	}

	public AccessTokenPair getAccessTokenPair() {
		return accessTokenPair;
	}

	public void setAccessTokenPair(AccessTokenPair accessTokenPair) {
		this.accessTokenPair = accessTokenPair;
	}

	public boolean isLinked() {
		return accessTokenPair != null;
	}

}
