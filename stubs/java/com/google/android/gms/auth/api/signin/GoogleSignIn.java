// Stand-in for Google Play services' GoogleSignIn (not on Maven Central): only what the app calls.
// Sign-in is not rebuilt: the sign-in screen's result intent carries the id token as the extra
// "idToken"; a result without one is a cancelled sign-in.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {

	/** The status code of a sign-in the user cancelled. */
	public static final int SIGN_IN_CANCELLED = 12501;

	public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
		// The context is ignored here; the library's client keeps it.
		return new GoogleSignInClient(options);
	}

	public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
		String idToken = data == null ? null : data.getStringExtra("idToken");
		if (idToken == null)
			return new Task<GoogleSignInAccount>(null, new ApiException(SIGN_IN_CANCELLED));
		return new Task<GoogleSignInAccount>(new GoogleSignInAccount(idToken), null);
	}
}
