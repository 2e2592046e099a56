// Stand-in for Google Play services' analytics Tracker (not on Maven Central): only what the app
// calls. Analytics is not rebuilt: a hit is kept on this device only, in the log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

	public void send(Map<String, String> params) {
		Log.d("Tracker", "hit " + params);
	}
}
