/*
 * Unit tests for static helpers in Util: club id, name and abbreviation lookups; crest URLs
 * switched off by MainActivity.statusEscudo; price, position, status and club spinner filters;
 * sorting a team by position; finding a score in MainActivity.pontuados by name and club; and
 * finding a club's match in Util.partidas. These statics are shared by every test, so reset
 * restores them after each one.
 */
package com.elravex.premiere.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.elravex.premiere.pro.gson.mercado.atleta.Atleta;
import com.elravex.premiere.pro.gson_2016.Partida;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	/**
	 * Ids that must survive the round trip id to name to id.
	 */
	private static final String[] CLUBES = {"262", "263", "264", "265", "266", "267", "275", "276", "277", "282", "283", "284", "285",
			"287", "289", "290", "292", "293", "294", "303", "314", "315", "316", "327", "341", "344", "354", "356", "373"};

	@After
	public void reset() {
		MainActivity.statusEscudo = true;
		MainActivity.pontuados.clear();
		Util.partidas.clear();
	}

	@Test
	public void clubIdsNamesAndAbbreviationsAgree() {
		for (String id : CLUBES) {
			assertEquals(id, Util.getIdByClube(Util.getClubeById(id)));
		}
		assertEquals("Grêmio", Util.getClubeById("284"));
		// Misses give "", not null. That covers an unknown id, a null name, the text "null", an
		// empty name and a name that is not exact. Abbreviations are case sensitive, so "fla"
		// finds nothing.
		assertEquals("", Util.getClubeById("999"));
		assertEquals("293", Util.getIdByClube("Atlético-PR"));
		assertEquals("", Util.getIdByClube(null));
		assertEquals("", Util.getIdByClube("null"));
		assertEquals("", Util.getIdByClube(""));
		assertEquals("", Util.getIdByClube("Flamengo RJ"));
		assertEquals("262", Util.getClubeIdByAbrr("FLA"));
		assertEquals("293", Util.getClubeIdByAbrr("CAP"));
		assertEquals("", Util.getClubeIdByAbrr("fla"));
	}

	@Test
	public void crestsAndAbbreviationsAreEmptyWithCrestsOff() {
		assertTrue(Util.getEscudoMediobyClubeId("262").endsWith(".png"));
		assertEquals("FLA", Util.getABRbyName("flamengo"));
		assertTrue(Util.getURLbyNameStats("flamengo").endsWith(".png"));
		assertTrue(Util.getURLbyNameAbbr("FLA").endsWith(".png"));
		assertEquals("", Util.getEscudoMediobyClubeId("999"));

		// With crests off, every crest and abbreviation helper returns "", even for a known club.
		MainActivity.statusEscudo = false;
		assertEquals("", Util.getEscudoMediobyClubeId("262"));
		assertEquals("", Util.getABRbyName("flamengo"));
		assertEquals("", Util.getURLbyNameStats("flamengo"));
		assertEquals("", Util.getURLbyNameAbbr("FLA"));
	}

	@Test
	public void spinnerFiltersMatchTheirItem() {
		// Item 0 lets any price through. Item 1 caps at 5 inclusive: 5 passes, 5.01 does not.
		// Items 2 and 3 both accept 10, and item 2 rejects 4.99. Item 5 rejects 19.99 but accepts
		// 120, and item 9 accepts 1.
		assertTrue(Util.isPrecoRangeFilterByPositionSpinner(99D, 0));
		assertTrue(Util.isPrecoRangeFilterByPositionSpinner(5D, 1));
		assertFalse(Util.isPrecoRangeFilterByPositionSpinner(5.01, 1));
		assertTrue(Util.isPrecoRangeFilterByPositionSpinner(10D, 2));
		assertTrue(Util.isPrecoRangeFilterByPositionSpinner(10D, 3));
		assertFalse(Util.isPrecoRangeFilterByPositionSpinner(4.99, 2));
		assertFalse(Util.isPrecoRangeFilterByPositionSpinner(19.99, 5));
		assertTrue(Util.isPrecoRangeFilterByPositionSpinner(120D, 5));
		assertTrue(Util.isPrecoRangeFilterByPositionSpinner(1D, 9));

		// Item "0" matches any value. Otherwise each filter pairs a spinner item with other ids:
		// position item "1" takes "5" but not "1", and item "5" takes "1". Status item "1" takes
		// "7" but not "5". Club item "1" takes "293" but not "262".
		assertTrue(Util.isPosicaoIdFilterByPositionSpinner("5", "1"));
		assertFalse(Util.isPosicaoIdFilterByPositionSpinner("1", "1"));
		assertTrue(Util.isPosicaoIdFilterByPositionSpinner("1", "5"));
		assertTrue(Util.isPosicaoIdFilterByPositionSpinner("3", "0"));
		assertTrue(Util.isStatusIdFilterByPositionSpinner("7", "1"));
		assertFalse(Util.isStatusIdFilterByPositionSpinner("5", "1"));
		assertTrue(Util.isStatusIdFilterByPositionSpinner("6", "5"));
		assertTrue(Util.isClubeIdFilterByPositionSpinner("293", "1"));
		assertFalse(Util.isClubeIdFilterByPositionSpinner("262", "1"));
		assertTrue(Util.isClubeIdFilterByPositionSpinner("262", "0"));
	}

	private static Atleta atleta(String id, String posicao) {
		Atleta atleta = new Atleta();
		atleta.atleta_id = id;
		atleta.posicao_id = posicao;
		return atleta;
	}

	@Test
	public void sortTimeByPositionGroupsPositionsInOrder() {
		// Positions 5, 1, 3, 1, 7 and 6 come out as b, d, c, a, f. Equal positions keep their
		// input order (b before d), and e, at position 7, is left out. The input list is not
		// reordered, since a is still first.
		List<Atleta> time = Arrays.asList(atleta("a", "5"), atleta("b", "1"), atleta("c", "3"), atleta("d", "1"), atleta("e", "7"), atleta("f", "6"));
		List<String> ids = new ArrayList<String>();
		for (Atleta atleta : Util.sortTimeByPosition(time)) ids.add(atleta.atleta_id);

		assertEquals(Arrays.asList("b", "d", "c", "a", "f"), ids);
		assertEquals("a", time.get(0).atleta_id);
	}

	private static void pontuado(String apelido, String clube, String pontuacao) {
		Atleta atleta = new Atleta();
		atleta.apelido = apelido;
		atleta.clube_id = clube;
		atleta.pontuacao = pontuacao;
		MainActivity.pontuados.add(atleta);
	}

	@Test
	public void scoresAreFoundByLooserAndLooserNames() {
		// The first score is stored under club "264.0", yet it is found with "264".
		pontuado("Otávio", "264.0", "3.5");
		pontuado("Gabriel Barbosa", "262", "8");
		pontuado("Marlos", "277", "1.5");

		// The loose lookup also finds a name without its accent and a surname alone. It gives club
		// 277's only score to "M. Moreno", and returns 0 for a right name under the wrong club or
		// an unknown name.
		assertEquals(3.5, Util.getPontosbyPontuadosPontinhos("Otávio", "264"), 0);
		assertEquals(3.5, Util.getPontosbyPontuadosPontinhos("Otavio", "264"), 0);
		assertEquals(8, Util.getPontosbyPontuadosPontinhos("Barbosa", "262"), 0);
		assertEquals(1.5, Util.getPontosbyPontuadosPontinhos("M. Moreno", "277"), 0);
		assertEquals(0, Util.getPontosbyPontuadosPontinhos("Barbosa", "263"), 0);
		assertEquals(0, Util.getPontosbyPontuadosPontinhos("Zeca", "262"), 0);

		// The strict lookup ignores surrounding spaces but needs the accent; without it, it
		// returns the given default of -1.
		assertEquals(3.5, Util.getPontosbyPontuados(" Otávio ", "264", -1D), 0);
		assertEquals(-1, Util.getPontosbyPontuados("Otavio", "264", -1D), 0);
	}

	private static Partida partida(String casa, String visitante) {
		Partida partida = new Partida();
		partida.clube_casa_id = casa;
		partida.clube_visitante_id = visitante;
		return partida;
	}

	@Test
	public void aClubsMatchIsFoundAtHomeOrAway() {
		// A match is found whether the club plays at home or away.
		Partida flaVas = partida("262", "267");
		Partida palSao = partida("275", "276");
		Util.partidas.addAll(Arrays.asList(flaVas, palSao));

		assertSame(flaVas, Util.getPartidaByClubeId("262"));
		assertSame(palSao, Util.getPartidaByClubeId("276"));
		// An unknown club gets a new Partida with null fields instead of null, and that Partida is
		// not added to partidas.
		Partida nenhuma = Util.getPartidaByClubeId("999");
		assertNull(nenhuma.clube_casa_id);
		assertFalse(Util.partidas.contains(nenhuma));
	}
}
