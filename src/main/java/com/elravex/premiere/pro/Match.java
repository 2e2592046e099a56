/*
 * Holds one match of the round: its two teams, scores that stay -1 until set, a status shown under
 * the score line, extra details and an updated flag, all changed through setters by the code that
 * reads the listings.
 */
package com.elravex.premiere.pro;

/**
 * A match of the round in progress (MainActivity.rodada). The scores stay -1 until a listing
 * gives them.
 */
public class Match {

	private Team teamHome;
	private Team teamAway;
	/**
	 * -1 marks a score not known yet; MainActivity shows any negative score as blank.
	 */
	private int teamScoreHome = -1;
	private int teamScoreAway = -1;
	private String moreDetails;
	/**
	 * Starts empty rather than null, so the row's second line shows nothing before a status
	 * arrives.
	 */
	private String status = "";
	private boolean atualizado;

	public Match(Team teamHome, Team teamAway) {
		this.teamHome = teamHome;
		this.teamAway = teamAway;
	}

	public Team getTeamHome() { return teamHome; }
	public Team getTeamAway() { return teamAway; }
	public int getTeamScoreHome() { return teamScoreHome; }
	public void setTeamScoreHome(int teamScoreHome) { this.teamScoreHome = teamScoreHome; }
	public int getTeamScoreAway() { return teamScoreAway; }
	public void setTeamScoreAway(int teamScoreAway) { this.teamScoreAway = teamScoreAway; }
	public String getMoreDetails() { return moreDetails; }
	public void setMoreDetails(String moreDetails) { this.moreDetails = moreDetails; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public boolean isAtualizado() { return atualizado; }
	public void setAtualizado(boolean atualizado) { this.atualizado = atualizado; }
}
