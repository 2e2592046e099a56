package com.elravex.premiere.pro;

/**
 * The half-season's per-team step: the same squad, then the turn's substitutions.
 */
public class LoaderElravexLigaTurnoAtual extends LoaderElravexLigaMesAtual {

	@Override
	protected void substituicoes(String time_id, String index) {
		// Only this step differs. The squad read is inherited.
		new LoaderElravexLigaSubstituicaoTurnoAtual().execute(time_id, index);
	}
}
