package com.elravex.premiere.pro.gson_2016.buscarTime;

import java.util.List;

/**
 * The logged user's leagues as auth/ligas gives them.
 */
public class minhasLigas {

	public List<Liga> ligas;

	public static class Liga {
		public String nome;
		public String slug;
		public String url_flamula_png;
		/**
		 * These counts arrive as strings and are not parsed here.
		 */
		public String mes_ranking_num;
		public String total_times_liga;
	}
}
