/*
 * Reads the round's fixtures from the API in the background, then on the UI thread refills
 * Util.partidas and MainActivity.rodada, sets rodadaAtual and refreshes FragmentRodada. On success
 * it hands on to LoaderRodada and leaves the shared dialog open; on a null answer or a parse
 * failure it dismisses the dialog itself.
 */
package com.elravex.premiere.pro;

import android.os.AsyncTask;

import com.elravex.premiere.pro.gson_2016.Partida;
import com.google.gson.Gson;

import java.util.List;

/**
 * Reads the round's fixtures from partidas into Util.partidas, MainActivity.rodadaAtual and
 * MainActivity.rodada, then runs LoaderRodada for their scores and status.
 */
public class LoaderPartidas extends AsyncTask<String, Void, String> {

	@Override
	protected String doInBackground(String... params) {
		return Utils.get(Utils.API + "/partidas", false);
	}

	@Override
	public void onPostExecute(String resposta) {
		try {
			if (resposta != null) {
				Partidas partidasGson = new Gson().fromJson(resposta, Partidas.class);

				// Both lists are cleared before refilling, so repeated loads don't pile up
				// duplicates.
				Util.partidas.clear();
				Util.partidas.addAll(partidasGson.partidas);
				MainActivity.rodadaAtual = partidasGson.rodada;
				MainActivity.rodada.clear();
				for (Partida partida : partidasGson.partidas) {
					// Each Match gets the club names as Util.getClubeById gives them; its scores
					// start at -1, which the round's rows show as blank.
					MainActivity.rodada.add(new Match(new Team(Util.getClubeById(partida.clube_casa_id)), new Team(Util.getClubeById(partida.clube_visitante_id))));
				}
				FragmentRodada.mostraRodada();

				MainActivity.atualizandoRodada = true;
				new LoaderRodada().execute();
				// Returning here keeps the dialog open while LoaderRodada runs; only the failure
				// paths fall through to the dismiss below.
				return;
			}
		} catch (Exception e) { e.printStackTrace(); }

		if (MainActivity.dialog != null)
			MainActivity.dialog.dismiss();
	}

	/**
	 * Gson fills these fields from the answer's keys rodada and partidas by name.
	 */
	static class Partidas {
		int rodada;
		List<Partida> partidas;
	}
}
