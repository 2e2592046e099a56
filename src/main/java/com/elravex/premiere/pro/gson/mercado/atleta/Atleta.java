package com.elravex.premiere.pro.gson.mercado.atleta;

/**
 * An athlete as the API gives it: in a team (auth/time, time/id) or among the scored ones of the
 * round (atletas/pontuados, with pontuacao).
 */
public class Atleta {

	/**
	 * Every field is a String as Gson reads it. The loaders parse ids, status and numbers
	 * themselves, and an unparsable one throws.
	 */
	public String atleta_id;
	public String apelido;
	public String clube_id;
	public String posicao_id;
	public String status_id;
	public String preco_num;
	public String pontos_num;
	public String variacao_num;
	public String pontuacao;

	public String getAtleta_id() { return atleta_id; }
	public String getApelido() { return apelido; }
	public String getClube_id() { return clube_id; }
	public String getPosicao_id() { return posicao_id; }
	public String getStatus_id() { return status_id; }
	public String getPreco_num() { return preco_num; }
	public String getPontos_num() { return pontos_num; }
	public String getVariacao_num() { return variacao_num; }
}
