/*
 * A plain start with no login shows the four-row navigation list, with "Login" first and "Rodada"
 * last, MercadoListFragment in the content frame, and twelve placeholder rows in the team list,
 * starting with the goalkeeper.
 */
package com.elravex.premiere.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.elravex.premiere.league.R;

import org.junit.Test;

public class MainActivityTest extends AppTest {

	@Test
	public void startsWithTheNavigationAndMyTeam() {
		MainActivity activity = start();

		ListView nav = activity.findViewById(R.id.navList);
		assertEquals(4, nav.getCount());
		assertEquals("Login", ((TextView) nav.getChildAt(0)).getText().toString());
		assertEquals("Rodada", ((TextView) nav.getChildAt(3)).getText().toString());
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof MercadoListFragment);
		ListView time = activity.findViewById(R.id.lista);
		assertEquals(12, time.getCount());
		assertEquals("GOL  Goleiro", ((TextView) time.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
	}
}
