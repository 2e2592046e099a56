package com.elravex.premiere.pro.gson.mercado.atleta;

/**
 * One substitution of time/substituicoes: the starter who left and the bench player who came in.
 */
public class AtletaSubstituicao {

	/**
	 * Gson leaves either field null when the reply omits it.
	 */
	public Atleta saiu;
	public Atleta entrou;
}
