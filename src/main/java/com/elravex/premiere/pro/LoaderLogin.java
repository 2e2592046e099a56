package com.elravex.premiere.pro;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.elravex.premiere.league.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

/**
 * WebLogin's manual login: posts the e-mail and password to the login service and, when it answers
 * with a glbId, logs the user in as the WebView path does.
 */
public class LoaderLogin extends AsyncTask<String, Void, String> {

	@Override
	protected String doInBackground(String... args) {
		try {
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
			HttpConnectionParams.setSoTimeout(httpParams, 5000);

			HttpPost post = new HttpPost(Utils.LOGIN + "/api/authentication");
			post.setHeader("Content-type", "application/json");
			post.setHeader("User-Agent", Utils.UA());

			JSONObject json = new JSONObject();
			json.put("email", args[0]);
			json.put("password", args[1]);
			post.setEntity(new StringEntity(json.toString(), "UTF8"));

			HttpResponse response = new DefaultHttpClient(httpParams).execute(post);

			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
			StringBuilder stringBuilder = new StringBuilder();
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				stringBuilder.append(line);
			}

			if (response.getStatusLine().getStatusCode() == 200)
				return new JSONObject(stringBuilder.toString()).optString("glbId", null);
		} catch (Exception e) { e.printStackTrace(); }
		return null;
	}

	@Override
	public void onPostExecute(String glbId) {
		try {
			if (glbId != null) {
				MainActivity.logging = true;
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

		if (MainActivity.dialog != null)
			MainActivity.dialog.dismiss();
	}
}
