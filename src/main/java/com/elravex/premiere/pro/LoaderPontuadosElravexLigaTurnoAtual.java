package com.elravex.premiere.pro;

/**
 * The half-season's ordering: the same scored athletes, then the turn's per-team chain.
 */
public class LoaderPontuadosElravexLigaTurnoAtual extends LoaderPontuadosElravexLigaMesAtual {

	@Override
	protected void iniciaTimes(String time_id) {
		// The same scored athletes. Only the chain that follows differs.
		new LoaderElravexLigaTurnoAtual().execute(time_id, "0");
	}
}
