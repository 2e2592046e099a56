package com.elravex.premiere.pro;

/**
 * One of the logged user's leagues (MainActivity.ligas), as stored by DbAdapter.
 */
public class Liga {

	/**
	 * The row's _id in DbAdapter's liga table.
	 */
	public int id;
	public int idPosition;
	public String nome;
	public String url_flamula_png;
	public String slug;
	public double pontos;
	/**
	 * Starts empty, so the league row never shows "null" before setCartoleiro runs.
	 */
	public String cartoleiro = "";
	public boolean atualizado;
	/** 0 when the captain's points count. */
	public int sem_capitao;

	public Liga(int id, int idPosition, String nome, String url_flamula_png, String slug) {
		this.id = id;
		this.idPosition = idPosition;
		this.nome = nome;
		this.url_flamula_png = url_flamula_png;
		this.slug = slug;
	}

	public void setPontos(double pontos) {
		this.pontos = pontos;
	}

	public void setCartoleiro(String cartoleiro) {
		this.cartoleiro = cartoleiro;
	}
}
