/*
 * Builds the leagues screen over the shared MainActivity.ligas list and ligaAdapter, showing
 * either that list or a header saying there is no league, and on each creation starts
 * LoaderMinhasLigas behind a progress dialog. Tapping a row stores its position in
 * MainActivity.ligaSelected and starts LoaderTimeLigaCampAtual for the championship ordering,
 * again behind a dialog.
 */
package com.elravex.premiere.pro;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elravex.premiere.league.R;
import com.elravex.premiere.pro.Loader_2016.LoaderMinhasLigas;

/**
 * My leagues, read again from the game when opened; a row opens that league's ranking.
 */
public class FragmentLiga extends Fragment {

	/** Shown instead of listView when there is no league. */
	public static TextView elravexNenhum;
	public static ListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.lista, container, false);
		elravexNenhum = (TextView) rootView.findViewById(R.id.cabecalho);
		elravexNenhum.setText(R.string.nenhuma_liga);
		listView = (ListView) rootView.findViewById(R.id.lista);
		listView.setAdapter(MainActivity.ligaAdapter);
		// Both visibilities follow the list as it stands now, before LoaderMinhasLigas answers;
		// both fields are public and static, so other classes can switch them later.
		elravexNenhum.setVisibility(MainActivity.ligas.isEmpty() ? View.VISIBLE : View.GONE);
		listView.setVisibility(MainActivity.ligas.isEmpty() ? View.GONE : View.VISIBLE);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MainActivity.ligaSelected = position;
				MainActivity.ligaFilterOpenedToShowMenuOptionsCorrect = false;
				MainActivity.dialog = ProgressDialog.show(MainActivity.ctx, "Aguarde", "Carregando liga...", true, true);
				// The first param is the ordering's spinner position, 0 being the championship's
				// as in LigaFilter; "1" is the same second value LigaFilter passes.
				new LoaderTimeLigaCampAtual().execute("0", "1");
			}
		});

		// The dialog goes into the shared MainActivity.dialog, which loaders such as
		// LoaderPartidas dismiss; a newer dialog replaces the reference to an older one.
		MainActivity.dialog = ProgressDialog.show(MainActivity.ctx, "Aguarde", "Carregando ligas...", true, true);
		new LoaderMinhasLigas().execute();
		return rootView;
	}
}
