package com.elravex.premiere.pro;

/**
 * A player of a squad: the logged user's team (MainActivity.meuTime) or a league team's squad
 * (Elravex.jogadores). clube and posicao hold the ids the API gives, or the placeholders of an
 * empty slot.
 */
public class Jogador {

	public String apelido;
	public String clube;
	/**
	 * An empty slot keeps the stored value, or the default MainActivity gives.
	 */
	public int status;
	public double pontos;
	public String posicao;
	public double preco;
	public double variacao;
	/**
	 * 0 for an empty slot. MercadoListFragment never marks an ID of 0 as captain.
	 */
	public int ID;
	public boolean titular;
	/**
	 * The captain of the squad this player was read with. It is the same for every player of that
	 * squad.
	 */
	public int capitao_id;
	public boolean substituido;

	public Jogador(String apelido, String clube, int status, double pontos, String posicao, double preco, double variacao, int ID) {
		this.apelido = apelido;
		this.clube = clube;
		this.status = status;
		this.pontos = pontos;
		this.posicao = posicao;
		this.preco = preco;
		this.variacao = variacao;
		this.ID = ID;
	}
}
