package com.elravex.premiere.pro;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A team of a league's ranking (MainActivity.ligaFilter): its figure for the chosen ordering plus
 * the live points of the round, and its squad for computing them.
 */
public class Elravex {

	public String nome;
	public String nome_elravex;
	public String url_escudo_png;
	public String slug;
	public String foto_perfil;
	public String time_id;
	public long id;
	/**
	 * The figure the row shows. A failed squad read sets it to 0 with atualizado false.
	 */
	public double pontos;
	public int position;
	public int variacao;
	public boolean atualizado;
	public int jogadoresJogados;
	/**
	 * Cleared and refilled on each squad read: starters first, then bench. The titular field tells
	 * them apart.
	 */
	public List<Jogador> jogadores = new ArrayList<Jogador>();
	/** The TextView of this team's row, set by the adapter that shows it. */
	public TextView pontosElravex;

	/**
	 * pontos, position and atualizado keep their defaults (0, 0, false) until the loaders set
	 * them.
	 */
	public Elravex(String nome, String nome_elravex, String url_escudo_png, String slug, String foto_perfil, String time_id, long id) {
		this.nome = nome;
		this.nome_elravex = nome_elravex;
		this.url_escudo_png = url_escudo_png;
		this.slug = slug;
		this.foto_perfil = foto_perfil;
		this.time_id = time_id;
		this.id = id;
	}

	public double getPontos() {
		return pontos;
	}

	public void setPontos(double pontos) {
		this.pontos = pontos;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
