/*
 * Shows the user's twelve players from MainActivity.meuTime, with the patrimony in the header,
 * through a two-line adapter built on each view creation. The stored copy is shown first, marked
 * out of date, and LoaderMeuTime is started when logged; other code calls the static updateTime to
 * redraw once new data lands in the shared fields.
 */
package com.elravex.premiere.pro;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elravex.premiere.league.R;
import com.elravex.premiere.pro.Loader_2016.LoaderMeuTime;

/**
 * My team: the logged user's twelve players (position, name, club, price) and patrimony, read
 * again from the game when logged.
 */
public class MercadoListFragment extends Fragment {

	private static TextView patrimonio;
	/**
	 * Static so the static updateTime can reach the adapter; it stays null until the first view is
	 * created.
	 */
	private static ArrayAdapter<Jogador> timeAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.lista, container, false);
		patrimonio = (TextView) rootView.findViewById(R.id.cabecalho);
		timeAdapter = new MainActivity.Linhas<Jogador>(MainActivity.meuTime) {
			@Override
			void mostra(Jogador jogador, int position, TextView text1, TextView text2) {
				String posicao = Util.getPosicaoById(jogador.posicao);
				// When the position lookup gives an empty string the raw posicao is shown; the
				// captain mark needs a nonzero ID, so an empty slot with ID 0 is never marked.
				text1.setText((posicao.isEmpty() ? jogador.posicao : posicao) + "  " + jogador.apelido + (jogador.ID != 0 && jogador.ID == MainActivity.meuCapitaoId ? " (C)" : ""));
				text2.setText(Util.getClubeById(jogador.clube) + String.format("  C$ %.2f", jogador.preco));
			}
		};
		((ListView) rootView.findViewById(R.id.lista)).setAdapter(timeAdapter);
		// false because the data shown so far is the stored copy.
		updateTime(false);

		// When not logged the stored or placeholder team stays on screen.
		if (MainActivity.logged)
			new LoaderMeuTime().execute();
		return rootView;
	}

	/** Shows meuTime and meuPatrimonio again; atualizado tells that they came from the game just now. */
	public static void updateTime(boolean atualizado) {
		// patrimonio and timeAdapter are set together in onCreateView, so this one check covers
		// both.
		if (timeAdapter == null) return;
		timeAdapter.notifyDataSetChanged();
		// Example: meuPatrimonio 100.5 and atualizado false give "<patrimonio>: C$ 100.50 ·
		// <desatualizado>", with the default locale's separator.
		patrimonio.setText(String.format("%s: C$ %.2f%s", MainActivity.ctx.getString(R.string.patrimonio), MainActivity.meuPatrimonio, atualizado ? "" : " \u00b7 " + MainActivity.ctx.getString(R.string.desatualizado)));
	}
}
