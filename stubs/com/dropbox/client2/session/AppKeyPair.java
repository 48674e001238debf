// Stand-in for the Dropbox SDK class AppKeyPair. Sign-in is not rebuilt: the pair is only kept,
// nothing checks it against a server.
package com.dropbox.client2.session;

/**
 * The app's key and secret.
 */
public class AppKeyPair {

	private final String key;

	private final String secret;

	public AppKeyPair(String key, String secret) {
		this.key = key;
		this.secret = secret;
	}

}
