/*
 * Sends the e-mail and password as a JSON body to the login service's authentication endpoint on a
 * background thread and takes the glbId field of the answer. A glbId stores the session in memory
 * and in SharedPreferences, marks the user logged, starts LoaderMyInfoNews and opens the team
 * screen; a null one shows an invalid-credentials toast. The shared progress dialog is dismissed
 * at the end in either case.
 */
package com.elravex.premiere.pro;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.elravex.premiere.league.R;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * WebLogin's manual login: posts the e-mail and password to the login service and, when it answers
 * with a glbId, logs the user in as the WebView path does.
 */
public class LoaderLogin extends AsyncTask<String, Void, String> {

	@Override
	protected String doInBackground(String... args) {
		try {
			HttpPost post = new HttpPost(Utils.LOGIN + "/api/authentication");
			JSONObject json = new JSONObject();
			json.put("email", args[0]);
			json.put("password", args[1]);
			// The body is encoded in UTF-8 so accented characters in the e-mail or password arrive
			// intact.
			post.setEntity(new StringEntity(json.toString(), "UTF8"));

			String resposta = Utils.send(post);
			// Utils.send gives null for any non-200 answer, and optString with a null default
			// gives null when the field is absent; a parse failure falls to the catch, which also
			// ends in null.
			if (resposta != null)
				return new JSONObject(resposta).optString("glbId", null);
		} catch (Exception e) { e.printStackTrace(); }
		return null;
	}

	@Override
	public void onPostExecute(String glbId) {
		try {
			if (glbId != null) {
				MainActivity.logging = true;
				// The token goes under COOKIE_GLBID, which MainActivity.onCreate reads at the next
				// start to decide logged.
				MainActivity.cookie = glbId;

				SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(MainActivity.ctx).edit();
				edit.putString("COOKIE_GLBID", MainActivity.cookie);
				edit.putBoolean("EditandoTime", false);
				edit.commit();

				MainActivity.logged = true;
				MainActivity.editandoTime = false;

				(new LoaderMyInfoNews()).execute();
				Fragment fragment = new MercadoListFragment();
				MainActivity.frgManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
			} else {
				Toast.makeText(MainActivity.ctx, "E-mail ou senha inválidos.", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) { e.printStackTrace(); }

		// Reached in both branches and when the block throws, so the dialog never stays open after
		// this step.
		if (MainActivity.dialog != null)
			MainActivity.dialog.dismiss();
	}
}
