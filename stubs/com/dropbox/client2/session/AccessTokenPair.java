// Stand-in for the Dropbox SDK class AccessTokenPair. Sign-in is not rebuilt: the pair is only a
// holder; the stand-in session generates it locally instead of getting it from an OAuth exchange.
package com.dropbox.client2.session;

/**
 * The access token key and secret of a linked session.
 */
public class AccessTokenPair {

	public final String key;

	public final String secret;

	public AccessTokenPair(String key, String secret) {
		this.key = key;
		this.secret = secret;
	}

}
