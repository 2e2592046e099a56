/*
 * Covers the logged user's team. At start it is fetched, saved to shared preferences (names P1 to
 * P12, captain C_ID, MeuPatrimonio, read as a float), sorted by position and shown. On a restart
 * with the server stopped, the saved team is shown again. Other tests cover an expired token
 * resetting to placeholders, that reset running only in a main-looper step, and a non-JSON reply
 * leaving the saved team in place.
 */
package com.elravex.premiere.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.elravex.premiere.league.R;
import com.elravex.premiere.pro.Loader_2016.LoaderMeuTime;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MeuTimeTest extends AppTest {

	/**
	 * Builds the row through the adapter with no recycled view, so any position can be read, such
	 * as row 8, whether or not it is laid out.
	 */
	private static String row(MainActivity activity, int position, int line) {
		ListView time = activity.findViewById(R.id.lista);
		return ((TextView) time.getAdapter().getView(position, null, time).findViewById(line)).getText().toString();
	}

	@Test
	public void theLoggedTeamIsFetchedSortedAndShown() throws Exception {
		logIn();
		MainActivity activity = start();
		// The wait ends when meuCapitaoId becomes 5009, the captain in the stub reply.
		await(() -> MainActivity.meuCapitaoId == 5009);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		assertEquals("Bento", prefs.getString("P1_NAME", null));
		assertEquals("Prof. Lino", prefs.getString("P12_NAME", null));
		assertEquals(5009, prefs.getInt("C_ID", 0));
		assertEquals(112.35F, prefs.getFloat("MeuPatrimonio", 0), 0.001);
		assertEquals(3, MainActivity.meuEsquema);
		assertEquals("GOL  Bento", row(activity, 0, android.R.id.text1));
		assertEquals("Flamengo  C$ 8.50", row(activity, 0, android.R.id.text2));
		assertEquals("LAT  Caio", row(activity, 1, android.R.id.text1));
		assertEquals("Patrimônio: C$ 112.35", ((TextView) activity.findViewById(R.id.cabecalho)).getText().toString());

		// a restart shows the saved team again before any request
		server.stop();
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("Bento", MainActivity.meuTime.get(0).apelido);
		assertEquals(5009, MainActivity.meuCapitaoId);
		assertEquals(112.35, MainActivity.meuPatrimonio, 0.001);
		assertEquals("ATA  Tadeu (C)", row(again, 8, android.R.id.text1));
	}

	@Test
	public void anUnknownTokenLogsOutAndShowsThePlaceholders() throws Exception {
		// An expired token with a saved name and captain: the reply logs out, removes
		// COOKIE_GLBID, sets the captain to -1 and replaces the saved rows with placeholders.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("COOKIE_GLBID", "expirado").putString("P1_NAME", "Bento").putInt("C_ID", 5009).commit();
		MainActivity activity = start();
		await(() -> ShadowToast.getTextOfLatestToast() != null);

		assertEquals("Faça login para escalar seu time.", ShadowToast.getTextOfLatestToast());
		assertFalse(MainActivity.logged);
		assertNull(PreferenceManager.getDefaultSharedPreferences(activity).getString("COOKIE_GLBID", null));
		assertEquals(-1, MainActivity.meuCapitaoId);
		assertEquals("GOL  Goleiro", row(activity, 0, android.R.id.text1));
	}

	@Test
	public void theRowsAreResetOnTheMainThreadOnly() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("P1_NAME", "Bento").commit();
		start();
		MainActivity.cookie = "expirado";
		LoaderMeuTime loader = new LoaderMeuTime();
		loader.execute();
		// get() waits only for the background work: right after it, the saved name is still in
		// place. The placeholder appears only once the main looper has run, so the reset is not
		// done off the main thread.
		loader.get();

		assertEquals("Bento", MainActivity.meuTime.get(0).apelido);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Goleiro", MainActivity.meuTime.get(0).apelido);
	}

	@Test
	public void aReplyThatIsNotTheTeamKeepsTheSavedOne() throws Exception {
		// An HTML page cannot be read as a team; even after the main looper runs, the name saved
		// in preferences stays in row 0.
		write("auth/time.json", "<html>Em manutenção</html>");
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("P1_NAME", "Bento").commit();
		startLoggedIn();
		LoaderMeuTime loader = new LoaderMeuTime();
		loader.execute();
		loader.get();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("Bento", MainActivity.meuTime.get(0).apelido);
	}
}
