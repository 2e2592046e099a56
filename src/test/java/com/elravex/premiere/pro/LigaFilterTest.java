package com.elravex.premiere.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.elravex.premiere.league.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

public class LigaFilterTest extends AppTest {

	private MainActivity activity;

	/**
	 * Navigation row 2 opens the leagues list. The wait on the dialog lets that list fill first,
	 * because its first row only exists once the leagues have loaded.
	 */
	private void openFirstLeague() throws Exception {
		activity = startLoggedIn();
		navigate(activity, 2);
		await(() -> !MainActivity.dialog.isShowing());
		FragmentLiga.listView.performItemClick(FragmentLiga.listView.getChildAt(0), 0, 0);
		awaitRanking();
	}

	/**
	 * The order matters: the dialog closes first, and only then is MainActivity.index polled for
	 * -1, the value these tests treat as every team's loader having finished.
	 */
	private static void awaitRanking() throws Exception {
		await(() -> !MainActivity.dialog.isShowing());
		await(() -> MainActivity.index == -1);
	}

	/** Chooses an ordering in the spinner and waits for its ranking. */
	private static void orderBy(int position) throws Exception {
		// After a previous ranking, index is already -1, so awaitRanking could pass at once.
		// Idling the main looper delivers the spinner's selection first, so the new ordering's
		// reload is under way before the wait begins.
		LigaFilter.comboBoxFilter.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		awaitRanking();
	}

	/** The ranking as its rows show it: "position. team (manager) points" each. */
	private String shown() {
		// Rows come from the adapter's getView with no recycled view, so every team is read,
		// including any that are not laid out on screen.
		ListView list = activity.findViewById(R.id.lista);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			rows.append(((TextView) row.findViewById(android.R.id.text1)).getText()).append(' ')
					.append(((TextView) row.findViewById(android.R.id.text2)).getText()).append('\n');
		}
		return rows.toString();
	}

	/**
	 * Default ordering: each total is the team's championship figure plus its live round points,
	 * and the list appears in ranking order.
	 */
	@Test
	public void aLeagueIsRankedWithTheRoundsLivePoints() throws Exception {
		openFirstLeague();

		assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof LigaFilter);
		// championship figures plus the round: captain 10 x 1.5, 2.5, -1, and the bench player's 4
		// for the starter who didn't play
		assertEquals("1. Unidos da Várzea (Bruno Lima) 830.50\n"
				+ "2. Tigres do Vale (Ana Souza) 820.25\n"
				+ "3. Real Quintal (Carla Dias) 704.00\n", shown());
		// ligaFilter is kept in the shown order, so entry 0 is the team ranked first; its lineup
		// after the substitution step puts bench player 6002 at index 1 and starter 6005, marked
		// substituido, at index 2.
		Elravex unidos = MainActivity.ligaFilter.get(0);
		assertTrue(unidos.atualizado);
		assertEquals(6002, unidos.jogadores.get(1).ID);
		assertFalse(unidos.jogadores.get(1).titular);
		assertEquals(6005, unidos.jogadores.get(2).ID);
		assertTrue(unidos.jogadores.get(2).titular && unidos.jogadores.get(2).substituido);
		assertEquals(4, unidos.jogadoresJogados);
	}

	/**
	 * Each ordering keeps the same round points but uses different base figures, and the lead
	 * changes in ordering 2, so the list is re-sorted and not only relabelled. Example: the third
	 * team shows 704.00, 144.00 and 384.00 across the orderings; in ordering 2 that is 380 + 4.
	 */
	@Test
	public void eachOrderingAddsThePointsToItsOwnFigures() throws Exception {
		openFirstLeague();

		orderBy(1);
		assertEquals("1. Unidos da Várzea (Bruno Lima) 180.50\n"
				+ "2. Tigres do Vale (Ana Souza) 170.00\n"
				+ "3. Real Quintal (Carla Dias) 144.00\n", shown());

		orderBy(2);
		assertEquals("1. Tigres do Vale (Ana Souza) 419.75\n"
				+ "2. Unidos da Várzea (Bruno Lima) 410.50\n"
				+ "3. Real Quintal (Carla Dias) 384.00\n", shown());
	}

	/**
	 * The two replacements null out the turno points (380.0) and a turno field. The third team
	 * then ranks on its round points alone: 0 + 4 = 4.00, where the intact data gives 380 + 4 =
	 * 384.00.
	 */
	@Test
	public void aTeamWithoutHalfSeasonFiguresIsStillRanked() throws Exception {
		Path amigos = new File(data, "auth/liga/liga-dos-amigos.json").toPath();
		Files.writeString(amigos, Files.readString(amigos).replace("\"turno\": 380.0", "\"turno\": null").replace("\"turno\": 3,", "\"turno\": null,"));
		openFirstLeague();

		orderBy(2);
		assertEquals("1. Tigres do Vale (Ana Souza) 419.75\n"
				+ "2. Unidos da Várzea (Bruno Lima) 410.50\n"
				+ "3. Real Quintal (Carla Dias) 4.00\n", shown());
	}

	/**
	 * With its club id written as 262.0, the starter still counts as played in both orderings.
	 * Ordering 2 moves this team to index 1, which is why the second check reads entry 1.
	 */
	@Test
	public void aStarterWhoseClubIdIsWrittenAsADecimalCountsAsPlayed() throws Exception {
		Path unidos = new File(data, "time/id/1002.json").toPath();
		Files.writeString(unidos, Files.readString(unidos).replace("\"clube_id\": 262,", "\"clube_id\": 262.0,"));
		openFirstLeague();
		assertEquals(4, MainActivity.ligaFilter.get(0).jogadoresJogados);

		orderBy(2);
		assertEquals(4, MainActivity.ligaFilter.get(1).jogadoresJogados);
	}

	/**
	 * Runs the month and half-season substitution loaders in turn. Each gets a fresh team, so the
	 * first loader's reordering cannot carry into the second.
	 */
	@Test
	public void aBenchPlayerListedBeforeHisStarterTakesHisPlace() throws Exception {
		activity = startLoggedIn();
		MainActivity.ligas.add(new Liga(0, 0, "Liga dos Amigos", "", "liga-dos-amigos"));
		for (AsyncTask<String, Void, Boolean> substituicoes : Arrays.<AsyncTask<String, Void, Boolean>>asList(new LoaderElravexLigaSubstituicaoMesAtual(), new LoaderElravexLigaSubstituicaoTurnoAtual())) {
			Elravex unidos = new Elravex("Unidos da Várzea", "Bruno Lima", "", "unidos-da-varzea", "", "1002", 1002);
			// 6005 is listed first and is the only non-starter, which places the bench player
			// ahead of the starter he replaces.
			int[] ids = {6005, 6001, 6002, 6003};
			for (int id : ids) {
				Jogador jogador = new Jogador("J" + id, "262", 7, 0, "1", 1, 0, id);
				jogador.titular = id != 6005;
				unidos.jogadores.add(jogador);
			}
			MainActivity.ligaFilter.clear();
			MainActivity.ligaFilter.add(unidos);
			// index is reset to 0 because the wait below ends only when the loader brings it back
			// to -1.
			MainActivity.index = 0;
			substituicoes.execute("1002", "0");
			await(() -> MainActivity.index == -1);

			// 6002 went out for 6005, who now follows him; 6003 stays on
			assertEquals(6002, unidos.jogadores.get(1).ID);
			assertTrue(!unidos.jogadores.get(1).titular && unidos.jogadores.get(1).substituido);
			assertEquals(6005, unidos.jogadores.get(2).ID);
			assertTrue(unidos.jogadores.get(2).titular);
			assertTrue(unidos.jogadores.get(3).titular && !unidos.jogadores.get(3).substituido);
		}
	}

	/**
	 * Removing both stub files for team 1001 makes its requests fail. That team ends last with
	 * 0.00 and atualizado false, while the team ranked next still gets its update, which shows the
	 * chain carries on past a failure.
	 */
	@Test
	public void aTeamWhoseRequestsFailGetsNoPointsAndTheChainGoesOn() throws Exception {
		new File(data, "time/id/1001.json").delete();
		new File(data, "time/substituicoes/1001.json").delete();
		openFirstLeague();

		assertEquals("1. Unidos da Várzea (Bruno Lima) 830.50\n"
				+ "2. Real Quintal (Carla Dias) 704.00\n"
				+ "3. Tigres do Vale (Ana Souza) 0.00\n", shown());
		assertFalse(MainActivity.ligaFilter.get(2).atualizado);
		assertTrue(MainActivity.ligaFilter.get(1).atualizado);
	}

	/**
	 * Sets meuCapitaoId to 5009 first so that its reset to -1 can be seen. The expired token must
	 * give the toast, a logged-out state, the placeholder team and an emptied ligaFilter.
	 */
	@Test
	public void anUnknownTokenLogsOutAndResetsTheTeam() throws Exception {
		activity = start();
		MainActivity.ligas.add(new Liga(0, 0, "Liga dos Amigos", "", "liga-dos-amigos"));
		MainActivity.cookie = "expirado";
		MainActivity.logged = true;
		MainActivity.meuCapitaoId = 5009;
		new LoaderTimeLigaCampAtual().execute("0", "1");
		await(() -> ShadowToast.getTextOfLatestToast() != null);

		assertEquals("Faça login para acessar as ligas.", ShadowToast.getTextOfLatestToast());
		assertFalse(MainActivity.logged);
		assertEquals(-1, MainActivity.meuCapitaoId);
		assertEquals("Goleiro", MainActivity.meuTime.get(0).apelido);
		assertTrue(MainActivity.ligaFilter.isEmpty());
	}
}
