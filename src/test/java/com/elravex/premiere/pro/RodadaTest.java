/*
 * Opens the round screen through navigation row 3 with no login. It checks the round built from
 * the stub listings: round 10, four matches, the header, rows of "home score x score away /
 * status", the details links and the updated flag. The second test removes one listing file and
 * checks that the others still fill their rows. row reads through the adapter, so any position can
 * be checked.
 */
package com.elravex.premiere.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.elravex.premiere.league.R;

import org.junit.Test;

import java.io.File;

public class RodadaTest extends AppTest {

	private MainActivity activity;

	private void openRound() throws Exception {
		activity = start();
		navigate(activity, 3);
		await(() -> !MainActivity.dialog.isShowing());
	}

	private String row(int position) {
		ListView list = activity.findViewById(R.id.lista);
		android.view.View row = list.getAdapter().getView(position, null, list);
		// Joins the two text lines with " / ", so an empty status leaves the row ending in " / ".
		return ((TextView) row.findViewById(android.R.id.text1)).getText() + " / " + ((TextView) row.findViewById(android.R.id.text2)).getText();
	}

	@Test
	public void theRoundIsLoadedWithTheListingsScoresLinksAndStatus() throws Exception {
		openRound();

		assertEquals(10, MainActivity.rodadaAtual);
		assertEquals(4, Util.partidas.size());
		assertFalse(MainActivity.atualizandoRodada);
		assertEquals("Rodada 10", ((TextView) activity.findViewById(R.id.cabecalho)).getText().toString());
		// the listing's "Vasco da Gama" is the round's "Vasco"
		assertEquals("Flamengo 2 x 1 Vasco / Encerrado", row(0));
		assertEquals("/matches/2026/12/12/101/", MainActivity.rodada.get(0).getMoreDetails());
		assertEquals("Palmeiras 1 x 0 São Paulo / Em Andamento", row(1));
		// a row with no score leaves the match as it was; its details link still comes
		assertEquals("Atlético-MG  x  América-MG / ", row(2));
		assertEquals("/matches/2026/12/12/103/", MainActivity.rodada.get(2).getMoreDetails());
		assertTrue(MainActivity.rodada.get(3).isAtualizado());
	}

	@Test
	public void aFailingListingDoesNotStopTheOthers() throws Exception {
		// Without this listing the first match gets no score or status; its two empty scores leave
		// a doubled space around "x". Its details link still arrives from another listing, and the
		// second match is scored as usual.
		new File(data, "a/block_date_matches.json").delete();
		openRound();

		assertEquals("Flamengo  x  Vasco / ", row(0));
		assertEquals("/matches/2026/12/12/101/", MainActivity.rodada.get(0).getMoreDetails());
		assertEquals("Palmeiras 1 x 0 São Paulo / Em Andamento", row(1));
	}
}
