// Stand-in for Google Play services' GoogleSignInClient (not on Maven Central): only what the app
// calls. Sign-in is not rebuilt: the intent names the sign-in screen and what it asks for.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {

	public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

	private final GoogleSignInOptions options;

	GoogleSignInClient(GoogleSignInOptions options) {
		this.options = options;
	}

	public Intent getSignInIntent() {
		return new Intent(ACTION_SIGN_IN).putExtra("serverClientId", options.serverClientId).putExtra("email", options.email);
	}

	/**
	 * Does nothing; the library's returns a Task.
	 */
	public void signOut() {
	}

	public void revokeAccess() {
	}
}
