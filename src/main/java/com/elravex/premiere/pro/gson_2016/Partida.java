package com.elravex.premiere.pro.gson_2016;

/**
 * A match of the partidas endpoint.
 */
public class Partida {

	/**
	 * Club ids stay strings; a match is found by either side.
	 */
	public String clube_casa_id;
	public String clube_visitante_id;
}
