package com.elravex.premiere.pro.gson_2016.buscarTime;

import com.elravex.premiere.pro.gson.mercado.atleta.Atleta;

import java.util.List;

/**
 * A team as auth/time (the logged user's) and time/id/{time_id} (any team) give it.
 */
public class meuTime {

	public Time time;
	public String patrimonio;
	public List<Atleta> atletas;
	public List<Atleta> reservas;
	/**
	 * Gson leaves this 0 when the reply has no capitao_id.
	 */
	public int capitao_id;

	public static class Time {
		public String nome;
		public String url_escudo_png;
		public String foto_perfil;
		public String esquema_id;
	}
}
