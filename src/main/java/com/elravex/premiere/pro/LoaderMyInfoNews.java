package com.elravex.premiere.pro;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.elravex.premiere.pro.gson_2016.buscarTime.meuTime;
import com.google.gson.Gson;

/**
 * After a login, reads the logged user's team from auth/time and keeps its name, profile picture
 * and crest for the navigation's login row.
 */
public class LoaderMyInfoNews extends AsyncTask<String, Void, String> {

	@Override
	protected String doInBackground(String... params) {
		// auth is true, so MainActivity.cookie must already hold the token.
		return Utils.get(Utils.API + "/auth/time", true);
	}

	@Override
	public void onPostExecute(String resposta) {
		try {
			// A failed read leaves the stored name and pictures as they were.
			if (resposta != null) {
				meuTime timeGson = new Gson().fromJson(resposta, meuTime.class);

				SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(MainActivity.ctx).edit();
				edit.putString("nomeCartoleiroLogado", timeGson.time.nome);
				edit.putString("perfilCartoleiroLogado", timeGson.time.foto_perfil);
				edit.putString("escudoCartoleiroLogado", timeGson.time.url_escudo_png);
				edit.commit();

				// Row 0 of the navigation shows nomeCartoleiroLogado while logged, so it is
				// redrawn.
				MainActivity.adapter.notifyDataSetChanged();
			}
		} catch (Exception e) { e.printStackTrace(); }
	}
}
