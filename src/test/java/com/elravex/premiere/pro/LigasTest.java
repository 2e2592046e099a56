/*
 * Checks the leagues screen. It fetches the logged user's leagues, stores them through DbAdapter
 * and keeps them across a new activity. It also covers updating a known league in place, the empty
 * view, the not-up-to-date state after a failed request, and a reply that is not JSON. openLeagues
 * taps navigation row 2 and waits for the shared progress dialog to close.
 */
package com.elravex.premiere.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

import com.elravex.premiere.league.R;
import com.elravex.premiere.pro.Loader_2016.LoaderMinhasLigasInitial;
import com.elravex.premiere.pro.db.DbAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LigasTest extends AppTest {

	private MainActivity activity;

	private void openLeagues() throws Exception {
		navigate(activity, 2);
		await(() -> !MainActivity.dialog.isShowing());
	}

	@Test
	public void leaguesAreFetchedStoredAndReadBackWithoutTheClubLeague() throws Exception {
		activity = startLoggedIn();
		openLeagues();

		assertEquals(2, MainActivity.ligas.size());
		assertEquals("liga-dos-amigos", MainActivity.ligas.get(0).slug);
		assertEquals("", MainActivity.ligas.get(0).url_flamula_png);
		assertEquals("liga-da-firma", MainActivity.ligas.get(1).slug);
		assertEquals(View.VISIBLE, FragmentLiga.listView.getVisibility());
		assertEquals(View.GONE, FragmentLiga.elravexNenhum.getVisibility());
		assertEquals(2, new DbAdapter(activity).RetornaLigas().size());

		// A second activity built with setup() still sees two leagues, not four, with the second
		// one's name intact.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(2, MainActivity.ligas.size());
		assertEquals("Liga da Firma", MainActivity.ligas.get(1).nome);
	}

	/**
	 * Opening twice makes the second fetch meet leagues it already holds; the counts stay at 2 in
	 * memory and in storage. The row text joins pontos at two decimals with the team count, so 2.0
	 * and "3 times" give "2.00 pts · 3 times".
	 */
	@Test
	public void aKnownLeagueIsUpdatedNotDuplicated() throws Exception {
		activity = startLoggedIn();
		openLeagues();
		openLeagues();

		assertEquals(2, MainActivity.ligas.size());
		assertEquals(2, new DbAdapter(activity).RetornaLigas().size());
		Liga amigos = MainActivity.ligas.get(0);
		assertTrue(amigos.atualizado);
		assertEquals(2D, amigos.pontos, 0);
		assertEquals("3 times", amigos.cartoleiro);
		assertEquals("1 time", MainActivity.ligas.get(1).cartoleiro);
		TextView row = (TextView) FragmentLiga.listView.getChildAt(0).findViewById(android.R.id.text2);
		assertEquals("2.00 pts \u00b7 3 times", row.getText().toString());
	}

	/**
	 * logIn stores the token before start, so the start itself fetches the leagues. The wait is on
	 * three leagues, and storage must hold the same three.
	 */
	@Test
	public void atStartTheLoggedUsersNewLeaguesAreAdded() throws Exception {
		logIn();
		activity = start();
		await(() -> MainActivity.ligas.size() == 3);

		assertEquals(3, new DbAdapter(activity).RetornaLigas().size());
	}

	@Test
	public void noLeagueShowsTheEmptyView() throws Exception {
		write("auth/ligas.json", "{\"ligas\": []}");
		activity = startLoggedIn();
		openLeagues();

		assertEquals(View.VISIBLE, FragmentLiga.elravexNenhum.getVisibility());
		assertEquals(View.GONE, FragmentLiga.listView.getVisibility());
	}

	/**
	 * The first two opens leave the leagues atualizado. After server.stop the third fetch fails:
	 * the leagues keep their rows, but each is marked not up to date and its text ends in
	 * "desatualizado".
	 */
	@Test
	public void aFailedRequestMarksEveryLeagueNotUpToDate() throws Exception {
		activity = startLoggedIn();
		openLeagues();
		openLeagues();
		assertTrue(MainActivity.ligas.get(0).atualizado);

		server.stop();
		openLeagues();

		assertFalse(MainActivity.ligas.get(0).atualizado);
		assertFalse(MainActivity.ligas.get(1).atualizado);
		assertTrue(((TextView) FragmentLiga.listView.getChildAt(1).findViewById(android.R.id.text2)).getText().toString().endsWith("desatualizado"));
	}

	@Test
	public void aReplyThatIsNotTheLeaguesAddsNoneAndClosesTheDialog() throws Exception {
		write("auth/ligas.json", "<html>Em manutenção</html>");
		activity = startLoggedIn();
		// The loader is run without the navigation that would show a dialog, so one is shown by
		// hand; the wait then checks that the loader closes it even when the reply cannot be read.
		MainActivity.dialog = ProgressDialog.show(activity, "", "");
		new LoaderMinhasLigasInitial().execute();
		await(() -> !MainActivity.dialog.isShowing());

		assertTrue(MainActivity.ligas.isEmpty());
	}
}
