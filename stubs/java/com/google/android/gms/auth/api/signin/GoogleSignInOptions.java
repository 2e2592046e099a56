// Stand-in for Google Play services' GoogleSignInOptions (not on Maven Central): only what the app
// calls. Sign-in is not rebuilt: the options only say what the sign-in asks for.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

	public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

	boolean email;
	String serverClientId;

	public static class Builder {

		private final GoogleSignInOptions options = new GoogleSignInOptions();

		public Builder(GoogleSignInOptions base) {
			options.email = base.email;
			options.serverClientId = base.serverClientId;
		}

		public Builder requestEmail() {
			options.email = true;
			return this;
		}

		public Builder requestIdToken(String serverClientId) {
			options.serverClientId = serverClientId;
			return this;
		}

		public GoogleSignInOptions build() {
			// Later builder calls still change this returned object.
			return options;
		}
	}
}
