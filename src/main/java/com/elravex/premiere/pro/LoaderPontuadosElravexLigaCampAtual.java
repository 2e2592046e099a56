package com.elravex.premiere.pro;

/**
 * The championship's ordering adds the round's points as the month's does, through its chain.
 */
public class LoaderPontuadosElravexLigaCampAtual extends LoaderPontuadosElravexLigaMesAtual {
}
