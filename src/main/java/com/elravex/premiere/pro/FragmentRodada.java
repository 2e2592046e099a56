/*
 * Shows the round's matches from MainActivity.rodada through the shared rodadaAdapter, under a
 * header with the round number, then starts LoaderPartidas behind a dialog; that loader refills
 * the list and calls mostraRodada again.
 */
package com.elravex.premiere.pro;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elravex.premiere.league.R;

/**
 * The round's matches with their scores and status, read again when opened.
 */
public class FragmentRodada extends Fragment {

	/**
	 * Static so the static mostraRodada can reach it; it holds the header of the last created
	 * view.
	 */
	private static TextView titulo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.lista, container, false);
		titulo = (TextView) rootView.findViewById(R.id.cabecalho);
		((ListView) rootView.findViewById(R.id.lista)).setAdapter(MainActivity.rodadaAdapter);
		// Shows whatever rodada already holds before the new request answers.
		mostraRodada();

		MainActivity.dialog = ProgressDialog.show(MainActivity.ctx, "Aguarde", "Carregando rodada...", true, true);
		new LoaderPartidas().execute();
		return rootView;
	}

	/** Shows MainActivity.rodada and its number again. */
	public static void mostraRodada() {
		MainActivity.rodadaAdapter.notifyDataSetChanged();
		// titulo stays null until a view of this fragment is created, yet LoaderPartidas calls
		// this method regardless; the adapter is notified either way.
		if (titulo != null)
			titulo.setText(MainActivity.ctx.getString(R.string.rodada) + " " + MainActivity.rodadaAtual);
	}
}
