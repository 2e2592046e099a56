/*
 * Shows MainActivity.ligaFilter through ligaFilterAdapter, with a spinner whose entries come from
 * R.array.filtros. Picking a different entry starts the matching loader behind a dialog: position
 * 0 the championship's, 1 the month's, any other the half-season's. Each gets the position as its
 * first param and "1" as its second.
 */
package com.elravex.premiere.pro;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.elravex.premiere.league.R;

/**
 * A league's ranking with the round's live points; comboBoxFilter chooses the figures it follows
 * (championship, month, half-season).
 */
public class LigaFilter extends Fragment {

	/**
	 * Public and static so other classes can reach it while the view exists; onDestroyView sets it
	 * back to null, so readers must check for null.
	 */
	public static Spinner comboBoxFilter;
	/** The ordering shown; the page opens on the championship's. */
	private int filtro = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.liga_filter, container, false);
		((ListView) rootView.findViewById(R.id.lista)).setAdapter(MainActivity.ligaFilterAdapter);

		comboBoxFilter = (Spinner) rootView.findViewById(R.id.comboBoxFilter);
		comboBoxFilter.setAdapter(ArrayAdapter.createFromResource(MainActivity.ctx, R.array.filtros, android.R.layout.simple_spinner_dropdown_item));
		// filtro lives in the fragment instance, so a recreated view reopens on the last ordering
		// chosen, set before the listener is attached.
		comboBoxFilter.setSelection(filtro);
		comboBoxFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// A spinner may report its current selection once it is laid out; this check keeps
				// that, and picking the shown entry again, from reloading.
				if (position == filtro) return;
				filtro = position;
				MainActivity.dialog = ProgressDialog.show(MainActivity.ctx, "Aguarde", "Carregando liga...", true, true);
				// Example: choosing the second entry gives position 1, so LoaderTimeLigaMesAtual
				// runs with ("1", "1").
				if (position == 0) new LoaderTimeLigaCampAtual().execute(String.valueOf(position), "1");
				else if (position == 1) new LoaderTimeLigaMesAtual().execute(String.valueOf(position), "1");
				else new LoaderTimeLigaTurnoAtual().execute(String.valueOf(position), "1");
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the static reference so it doesn't keep pointing at a destroyed view.
		comboBoxFilter = null;
	}
}
