package com.elravex.premiere.pro.gson_2016;

import java.util.List;

/**
 * A page of auth/liga/{slug}: the league's teams with their figures for each ordering.
 */
public class LigaFilterGson {

	public List<Time> times;

	public static class Time {
		public String nome;
		public String nome_elravex;
		public String url_escudo_png;
		public String slug;
		public String foto_perfil;
		public String time_id;
		/**
		 * Each ordering reads its own Figuras; a figure can arrive as null, as the turno test
		 * shows.
		 */
		public Figuras pontos;
		public Figuras ranking;
		public Figuras variacao;
	}

	/**
	 * All figures stay strings here, so any arithmetic must parse them first.
	 */
	public static class Figuras {
		public String rodada;
		public String mes;
		public String turno;
		public String campeonato;
	}
}
