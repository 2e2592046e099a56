package com.elravex.premiere.pro;

/**
 * A club in a match of the round, named as Util.getClubeById names it.
 */
public class Team {

	private String name;

	/**
	 * Shown as is, whatever getClubeById returned for the id.
	 */
	public Team(String name) {
		this.name = name;
	}

	public String getName() { return name; }
}
