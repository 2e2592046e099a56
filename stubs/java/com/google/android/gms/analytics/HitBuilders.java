// Stand-in for Google Play services' analytics HitBuilders (not on Maven Central): only what the
// app calls. An event is built into the parameters a Tracker sends.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	public static class EventBuilder {

		private final Map<String, String> params = new HashMap<String, String>();

		public EventBuilder setCategory(String category) {
			// The library's key for this is "&ec".
			params.put("category", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			params.put("action", action);
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(params);
		}
	}
}
