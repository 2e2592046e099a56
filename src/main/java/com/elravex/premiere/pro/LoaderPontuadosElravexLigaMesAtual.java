package com.elravex.premiere.pro;

import android.os.AsyncTask;

import com.elravex.premiere.pro.gson.mercado.atleta.Atleta;
import com.google.gson.Gson;

import java.util.Map;

/**
 * After a league page of the month's ordering loads: reads the athletes scored so far in the round
 * into MainActivity.pontuados, then starts the per-team chain at the first team.
 */
public class LoaderPontuadosElravexLigaMesAtual extends AsyncTask<String, Void, String> {

	@Override
	protected String doInBackground(String... params) {
		return Utils.get(Utils.API + "/atletas/pontuados", false);
	}

	@Override
	public void onPostExecute(String resposta) {
		// Cleared first, so a failed read leaves no athletes from an earlier load.
		MainActivity.pontuados.clear();
		try {
			// Only the map's values are kept.
			if (resposta != null)
				MainActivity.pontuados.addAll(new Gson().fromJson(resposta, Pontuados.class).atletas.values());
		} catch (Exception e) { e.printStackTrace(); }

		// With no teams, the chain never starts.
		if (!MainActivity.ligaFilter.isEmpty())
			iniciaTimes(MainActivity.ligaFilter.get(0).time_id);
	}

	protected void iniciaTimes(String time_id) {
		// Starts at index 0. Each team's step leads on to the next.
		new LoaderElravexLigaMesAtual().execute(time_id, "0");
	}

	static class Pontuados {
		Map<String, Atleta> atletas;
	}
}
