package com.elravex.premiere.pro;

import android.os.AsyncTask;

import com.elravex.premiere.pro.gson.mercado.atleta.Atleta;
import com.elravex.premiere.pro.gson_2016.buscarTime.meuTime;
import com.google.gson.Gson;

import java.util.List;

/**
 * Reads one league team's squad from time/id into its jogadores (starters, then bench, each with
 * the team's captain), then hands on to the substitutions, which add the points and start the next
 * team. params are {team id, position of the team in ligaFilter}.
 */
public class LoaderElravexLigaMesAtual extends AsyncTask<String, Void, String> {

	private String timeID;
	private int index;

	@Override
	protected String doInBackground(String... params) {
		timeID = params[0];
		// index is read again in onPostExecute. By then it must still be this team's place in
		// ligaFilter.
		index = Integer.parseInt(params[1]);
		return Utils.get(Utils.API + "/time/id/" + timeID, false);
	}

	@Override
	public void onPostExecute(String resposta) {
		// Looked up by position, so ligaFilter must keep its order and size while the chain runs.
		Elravex elravex = MainActivity.ligaFilter.get(index);
		try {
			meuTime timeGson = new Gson().fromJson(resposta, meuTime.class);
			elravex.jogadores.clear();
			adiciona(elravex, timeGson.atletas, true, timeGson.capitao_id);
			adiciona(elravex, timeGson.reservas, false, timeGson.capitao_id);
		} catch (Exception e) {
			// without its squad the team's points can't be counted: as when its substitutions fail
			e.printStackTrace();
			elravex.jogadores.clear();
			elravex.atualizado = false;
			elravex.pontos = 0;
		}
		// Reached after success or failure alike, so the chain always moves on.
		substituicoes(timeID, String.valueOf(index));
	}

	private void adiciona(Elravex elravex, List<Atleta> atletas, boolean titular, int capitao_id) {
		if (atletas == null) return;
		for (Atleta atleta : atletas) {
			// If any number fails to parse, this throws and the catch above drops the whole squad.
			Jogador jogador = new Jogador(atleta.apelido, atleta.clube_id, Integer.parseInt(atleta.status_id), 0D, atleta.posicao_id, Double.parseDouble(atleta.preco_num), Double.parseDouble(atleta.variacao_num), Integer.parseInt(atleta.atleta_id));
			jogador.titular = titular;
			jogador.capitao_id = capitao_id;
			elravex.jogadores.add(jogador);
		}
	}

	/**
	 * Overridden per ordering. The params stay {team id, index}.
	 */
	protected void substituicoes(String time_id, String index) {
		new LoaderElravexLigaSubstituicaoMesAtual().execute(time_id, index);
	}
}
