/*
 * Static lookup tables and filters that convert between numeric club ids, display names, lowercase
 * name keys, three-letter codes, position ids and crest image URLs, plus predicates that decide
 * whether a player row passes the price, club, status and position spinners. Club keys come in
 * several shapes and each has its own table, so callers convert by chaining, for example
 * getABRbyName then getClubeIdByAbrr, or getTeamNamebyEstats then getIdByClube. The crest URL and
 * code lookups read MainActivity.statusEscudo and return an empty string while it is false. Score
 * lookups scan the shared MainActivity.pontuados list and the match lookup scans the static
 * partidas list, so both must be filled before those calls give anything but their defaults. Every
 * table lookup except getIdByPosicao returns "" for an unknown key, and a null key reaching a
 * String switch throws NullPointerException; only getIdByClube checks for null first.
 */
package com.elravex.premiere.pro;

import android.util.Log;

import com.elravex.premiere.pro.gson.mercado.atleta.Atleta;
import com.elravex.premiere.pro.gson_2016.Partida;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, so the only shared state is the partidas list here plus the MainActivity
 * fields that several methods read.
 */
public class Util {

    /**
     * Match list read by getPartidaByClubeId; nothing in this class adds to it, so it must be
     * filled elsewhere before lookups, and until then every lookup returns an empty Partida.
     */
    public static List<Partida> partidas = new ArrayList<Partida>();


    public Util() {
    }


    public static String getURLbyTeamId(String id) {
        String url = "";

        switch (id) {

            case "262":
                // Flamengo
                break;

            case "263":
                // Botafogo
                break;

            case "264":
                // Corinthians
                break;

            case "266":
                // Fluminense
                break;

            case "275":
                // Palmeiras
                break;

            case "277":
                // Santos
                break;

            case "276":
                // São Paulo
                break;

            case "282":
                // Atletico MG
                break;

            case "283":
                // Cruzeiro
                break;

            case "284":
                // Gremio
                break;

            case "285":
                // Inter
                break;

            case "292":
                // Sport
                break;

            case "287":
                // Vitória
                break;

            case "354":
                // Ceará
                break;

            case "314":
                // Avaí
                break;

            case "316":
                // Figueirense
                break;

            case "315":
                // Chapecoense
                break;

            case "290":
                // Goias
                break;

            case "294":
                // Coritiba
                break;

            case "341":
                // CSA
                break;

            case "293":
                // atletico Pr
                break;

            case "289":
                // Parana
                break;

            case "303":
                // Ponte preta
                break;

        }

        return url;

    }

    /**
     * Maps a position id from "1" to "6" to its short label, the same ids that sortTimeByPosition
     * groups by and isPosicaoIdFilterByPositionSpinner filters on. Any other id, such as "0" or
     * "7", gives "", and a null id throws NullPointerException from the switch.
     */
    public static String getPosicaoById(String id) {
        String posicao = "";


        switch (id) {

            case "1":
                // gol
                posicao = "GOL";
                break;

            case "2":
                //  lat
                posicao = "LAT";
                break;

            case "3":
                //  zag
                posicao = "ZAG";
                break;

            case "4":
                //  mei
                posicao = "MEI";
                break;

            case "5":
                // atacante
                posicao = "ATA";
                break;

            case "6":
                // tec
                posicao = "TEC";
                break;

        }

        return posicao;

    }


    /**
     * Turns one of 29 club ids into its display name. Every name it returns is a key of
     * getIdByClube that maps back to the same id, so the two methods are inverses over this set.
     * An id carrying a ".0" suffix, such as "262.0", matches no case and yields ""; the score
     * lookups below strip that suffix with replace before comparing ids.
     */
    public static String getClubeById(String id) {
        String clube = "";


        switch (id) {

            case "262":
                // Flamengo
                clube = "Flamengo";
                break;

            case "263":
                // Botafogo
                clube = "Botafogo";
                break;

            case "264":
                // Corinthians
                clube = "Corinthians";
                break;

            case "266":
                // Fluminense
                clube = "Fluminense";
                break;

            case "275":
                // Palmeiras
                clube = "Palmeiras";
                break;

            case "277":
                // Santos
                clube = "Santos";
                break;

            case "276":
                // São Paulo
                clube = "São Paulo";
                break;

            case "282":
                // Atletico MG
                clube = "Atlético-MG";
                break;

            case "283":
                // Cruzeiro
                clube = "Cruzeiro";
                break;

            case "284":
                // Gremio
                clube = "Grêmio";
                break;

            case "285":
                // Inter
                clube = "Internacional";
                break;

            case "292":
                // Sport
                clube = "Sport";
                break;

            case "287":
                // Vitória
                clube = "Vitória";
                break;

            case "354":
                // Ceará
                clube = "Ceará";
                break;

            case "314":
                // Avaí
                clube = "Avaí";
                break;

            case "316":
                // Figueirense
                clube = "Figueirense";
                break;

            case "315":
                // Chapecoense
                clube = "Chapecoense";
                break;

            case "290":
                // Goias
                clube = "Goiás";
                break;

            case "294":
                // Coritiba
                clube = "Coritiba";
                break;

            case "293":
                // atletico Pr
                clube = "Athletico-PR";
                break;

            case "327":
                // América-MG
                clube = "América-MG";
                break;

            case "303":
                // Ponte preta
                clube = "Ponte Preta";
                break;

            case "265":
                // Bahia
                clube = "Bahia";
                break;

            case "267":
                // Vasco
                clube = "Vasco";
                break;

            case "289":
                // Parana
                clube = "Paraná";
                break;

            case "356":
                // Fortaleza
                clube = "Fortaleza";
                break;


            case "344":
                // Santa Cruz
                clube = "Santa Cruz";
                break;


            case "341":
                // CSA
                clube = "CSA";
                break;


            case "373":
                // Atlético-GO
                clube = "Atlético-GO";
                break;


        }

        return clube;

    }

    /**
     * Returns the crest image URL for each of the same 29 ids that getClubeById names. The switch
     * runs only while MainActivity.statusEscudo is true; when the flag is false the result is ""
     * for every id, and a null id does not throw because the switch is skipped.
     */
    public static String getEscudoMediobyClubeId(String id) {
        String url = "";

        if (MainActivity.statusEscudo) {

            switch (id) {

                case "262":
                    // Flamengo
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/flamengo_45x45.png";
                    break;

                case "263":
                    // Botafogo
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/botafogo_45x45.png";
                    break;

                case "264":
                    // Corinthians
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/corinthians_45x45.png";
                    break;

                case "266":
                    // Fluminense
                    url = "https://s.glbimg.com/es/sde/f/equipes/2015/07/21/fluminense_45x45.png";
                    break;

                case "275":
                    // Palmeiras
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/palmeiras_45x45.png";
                    break;

                case "277":
                    // Santos
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/santos_45x45.png";
                    break;

                case "276":
                    // São Paulo
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/sao_paulo_45x45.png";
                    break;

                case "282":
                    // Atletico MG
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/atletico_mg_45x45.png";
                    break;

                case "283":
                    // Cruzeiro
                    url = "https://s.glbimg.com/es/sde/f/equipes/2015/04/29/cruzeiro_45.png";
                    break;

                case "284":
                    // Grêmio
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/gremio_45x45.png";
                    break;

                case "285":
                    // Inter
                    url = "https://s.glbimg.com/es/sde/f/equipes/2016/05/01/Internacional45.png";
                    break;

                case "292":
                    // Sport
                    url = "https://s.glbimg.com/es/sde/f/equipes/2015/07/21/sport45.png";
                    break;

                case "287":
                    // Vitória
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/vitoria_45x45.png";
                    break;

                case "354":
                    // Ceará
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/ceara_45x45.png";
                    break;

                case "314":
                    // Avaí
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/avai_45x45.png";
                    break;

                case "316":
                    // Figueirense
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/figueirense_45x45.png";
                    break;

                case "315":
                    // Chapecoense
                    url = "https://s.glbimg.com/es/sde/f/equipes/2015/08/03/Escudo-Chape-145.png";
                    break;

                case "290":
                    // Goias
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/goias_45x45.png";
                    break;

                case "294":
                    // Coritiba
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/coritiba_45x45.png";
                    break;

                case "293":
                    // atletico Pr
                    url = "https://s.glbimg.com/es/sde/f/organizacoes/2018/12/13/escudo45.png";
                    break;

                case "327":
                    // América-MG
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/america_mg_45x45.png";
                    break;

                case "303":
                    // Ponte preta
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/ponte_preta_45x45.png";
                    break;

                case "265":
                    // Bahia
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/bahia_45x45.png";
                    break;

                case "267":
                    // Vasco
                    url = "https://s.glbimg.com/es/sde/f/equipes/2016/07/29/Vasco-45.png";
                    break;

                case "289":
                    // Parana
                    url = "https://s.glbimg.com/es/sde/f/equipes/2014/04/13/parana_45x45.png";
                    break;

                case "356":
                    // Fortaleza
                    url = "https://s.glbimg.com/es/sde/f/organizacoes/2018/06/10/fortaleza-ec-45px.png";
                    break;


                case "344":
                    // Santa Cruz
                    url = "https://s.glbimg.com/es/sde/f/organizacoes/2014/04/14/santa_cruz_45x45.png";
                    break;


                case "341":
                    // CSA
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/09/18/CSA_45.png";
                    break;


                case "373":
                    // Atlético-GO
                    url = "https://s.glbimg.com/es/sde/f/organizacoes/2017/04/11/Atletico-GO-45.png";
                    break;


            }
        }

        return url;

    }


    /**
     * Tells whether a price falls in the band chosen at a price spinner index. Index 0 and any
     * index outside 1 to 5 accept every price. Bands 1 to 4 are closed intervals of width 5
     * starting at 0, so a boundary price belongs to two bands: 5.0 passes both index 1 and index
     * 2, and 10.0 passes 2 and 3. The Double is unboxed only inside the band branches, so a null
     * price throws NullPointerException for indexes 1 to 5 but not for 0 or the default.
     */
    public static boolean isPrecoRangeFilterByPositionSpinner(Double preco, int position) {
        boolean result;
        switch (position) {

            case 0:


                // Index 0 applies no price filter and never reads preco.
                result = true;
                break;


            case 1:

                // Example: 4.5 at index 1 is true, while at index 2 it is false because 4.5 is
                // below 5; a negative price fails every band from 1 to 5 and only passes with no
                // filter.
                if (preco >= 0 && preco <= 5) {

                    result = true;

                } else {

                    result = false;
                }
                break;

            case 2:

                if (preco >= 5 && preco <= 10) {

                    result = true;

                } else {

                    result = false;
                }
                break;

            case 3:

                if (preco >= 10 && preco <= 15) {

                    result = true;

                } else {

                    result = false;
                }
                break;

            case 4:

                if (preco >= 15 && preco <= 20) {

                    result = true;

                } else {

                    result = false;
                }
                break;

            case 5:

                // Open above, so 20.0 passes here and also at index 4, and any large price passes.
                if (preco >= 20) {

                    result = true;

                } else {

                    result = false;
                }
                break;


            // Any other index, negative or above 5, disables the filter rather than rejecting
            // everything.
            default:

                result = true;
                break;

        }

        return result;

    }

    /**
     * Tells whether a club id passes the club spinner, whose selection arrives as its index in
     * string form. "0" and any string outside "1" to "20" accept every club, and each of "1" to
     * "20" accepts exactly one club id. The pairs are not in id order ("1" keeps "293", "2" keeps
     * "282"), so changing which club a spinner index stands for means changing its case here. Only
     * 20 ids can be selected, while getClubeById knows 29, so an id such as "294" passes only when
     * the filter is off.
     */
    public static boolean isClubeIdFilterByPositionSpinner(String clube_id, String selectedItem) {

        boolean result;
        switch (selectedItem) {

            case "0":


                result = true;
                break;

            case "1":

                // equals is called on clube_id in every case from "1" to "20", so a null id throws
                // there, while "0" and the default never read it; an id with a ".0" suffix never
                // equals the plain id and is rejected.
                if (clube_id.equals("293")) {

                    result = true;

                } else {

                    result = false;
                }
                break;

            case "2":

                if (clube_id.equals("282")) {

                    result = true;

                } else {

                    result = false;
                }
                break;

            case "3":
                if (clube_id.equals("314")) {

                    result = true;

                } else {

                    result = false;
                }
                break;

            case "4":

                if (clube_id.equals("265")) {

                    result = true;

                } else {

                    result = false;
                }
                break;

            case "5":

                if (clube_id.equals("263")) {

                    result = true;

                } else {

                    result = false;
                }
                break;

            case "6":

                if (clube_id.equals("341")) {

                    result = true;

                } else {

                    result = false;
                }
                break;

            case "7":

                if (clube_id.equals("354")) {

                    result = true;

                } else {

                    result = false;
                }
                break;

            case "8":

                if (clube_id.equals("315")) {

                    result = true;

                } else {

                    result = false;
                }
                break;

            case "9":

                if (clube_id.equals("264")) {

                    result = true;

                } else {

                    result = false;
                }
                break;

            case "10":

                if (clube_id.equals("283")) {

                    result = true;

                } else {

                    result = false;
                }
                break;

            case "11":

                if (clube_id.equals("262")) {

                    result = true;

                } else {

                    result = false;
                }
                break;

            case "12":

                if (clube_id.equals("266")) {

                    result = true;

                } else {

                    result = false;
                }
                break;

            case "13":

                if (clube_id.equals("356")) {

                    result = true;

                } else {

                    result = false;
                }
                break;

            case "14":

                if (clube_id.equals("290")) {

                    result = true;

                } else {

                    result = false;
                }
                break;

            case "15":

                if (clube_id.equals("284")) {

                    result = true;

                } else {

                    result = false;
                }
                break;

            case "16":

                if (clube_id.equals("285")) {

                    result = true;

                } else {

                    result = false;
                }
                break;

            case "17":

                if (clube_id.equals("275")) {

                    result = true;

                } else {

                    result = false;
                }
                break;

            case "18":

                if (clube_id.equals("277")) {

                    result = true;

                } else {

                    result = false;
                }
                break;

            case "19":

                if (clube_id.equals("276")) {

                    result = true;

                } else {

                    result = false;
                }
                break;

            case "20":

                if (clube_id.equals("267")) {

                    result = true;

                } else {

                    result = false;
                }
                break;


            // Any other selection, including a number above "20" or a non-numeric string, turns
            // the filter off.
            default:

                result = true;
                break;

        }

        return result;

    }

    /**
     * Same pattern for a status spinner: "0" or any unlisted selection accepts all rows, and "1"
     * to "5" each accept one status id, in the order "7", "5", "2", "3", "6". A row whose status
     * id is, for example, "1" or "4" therefore passes only when nothing is filtered. A null
     * status_id throws once one of "1" to "5" is selected.
     */
    public static boolean isStatusIdFilterByPositionSpinner(String status_id, String selectedItem) {
        boolean result;

        switch (selectedItem) {

            case "0":


                result = true;
                break;


            case "1":

                if (status_id.equals("7")) {

                    result = true;

                } else {

                    result = false;
                }
                break;

            case "2":

                if (status_id.equals("5")) {

                    result = true;

                } else {

                    result = false;
                }
                break;

            case "3":

                if (status_id.equals("2")) {

                    result = true;

                } else {

                    result = false;
                }
                break;

            case "4":

                if (status_id.equals("3")) {

                    result = true;

                } else {

                    result = false;
                }
                break;

            case "5":

                if (status_id.equals("6")) {

                    result = true;

                } else {

                    result = false;
                }
                break;


            default:


                result = true;
                break;

        }

        return result;

    }

    /**
     * Position spinner filter: selections "1" to "6" accept posicao_id "5", "4", "2", "3", "1" and
     * "6" respectively, so the spinner index is not the position id. Traced through
     * getPosicaoById, selection "1" keeps "ATA" players and selection "5" keeps "GOL" players. "0"
     * and unknown selections accept every row.
     */
    public static boolean isPosicaoIdFilterByPositionSpinner(String posicao_id, String selectedItem) {
        boolean result;

        switch (selectedItem) {


            case "0":


                result = true;
                break;


            case "1":

                if (posicao_id.equals("5")) {

                    result = true;

                } else {

                    result = false;
                }
                break;

            case "2":

                if (posicao_id.equals("4")) {

                    result = true;

                } else {

                    result = false;
                }
                break;

            case "3":

                if (posicao_id.equals("2")) {

                    result = true;

                } else {

                    result = false;
                }
                break;

            case "4":

                if (posicao_id.equals("3")) {

                    result = true;

                } else {

                    result = false;
                }
                break;

            case "5":

                if (posicao_id.equals("1")) {

                    result = true;

                } else {

                    result = false;
                }
                break;

            case "6":

                if (posicao_id.equals("6")) {

                    result = true;

                } else {

                    result = false;
                }
                break;

            default:


                result = true;
                break;

        }

        return result;
    }

    /**
     * Returns a new list with the team's players grouped by posicao_id from "1" to "6", making one
     * full pass over the input for each id; players of the same position keep their input order.
     * Example: ids 4, 1, 5, 1 come out as 1, 1, 4, 5, with the two "1" players in their original
     * order. The input list is only read. A player whose id is outside "1" to "6" matches no pass
     * and is left out, so the result can be shorter than the input.
     */
    public static List<Atleta> sortTimeByPosition(List<Atleta> time_del_elravex) {
        List<Atleta> resultList = new ArrayList<>();


        for (int i = 0; i < time_del_elravex.size(); i++) {

            // equals is called on posicao_id, so a null id throws NullPointerException in this
            // first pass before anything is returned.
            if (time_del_elravex.get(i).posicao_id.equals("1")) {

                resultList.add(time_del_elravex.get(i));
            }
        }

        for (int i = 0; i < time_del_elravex.size(); i++) {

            if (time_del_elravex.get(i).posicao_id.equals("2")) {

                resultList.add(time_del_elravex.get(i));
            }
        }

        for (int i = 0; i < time_del_elravex.size(); i++) {

            if (time_del_elravex.get(i).posicao_id.equals("3")) {

                resultList.add(time_del_elravex.get(i));
            }
        }

        for (int i = 0; i < time_del_elravex.size(); i++) {

            if (time_del_elravex.get(i).posicao_id.equals("4")) {

                resultList.add(time_del_elravex.get(i));
            }
        }

        for (int i = 0; i < time_del_elravex.size(); i++) {

            if (time_del_elravex.get(i).posicao_id.equals("5")) {

                resultList.add(time_del_elravex.get(i));
            }
        }

        for (int i = 0; i < time_del_elravex.size(); i++) {

            if (time_del_elravex.get(i).posicao_id.equals("6")) {

                resultList.add(time_del_elravex.get(i));
            }
        }

        return resultList;
    }

    /**
     * Maps a lowercase club name, accents and spaces kept, to its three-letter code, but only
     * while MainActivity.statusEscudo is true; otherwise every name gives "". Matching is exact
     * and case-sensitive, so a capitalized name or one without its accent gives "". Every code it
     * returns is also a key of getClubeIdByAbrr and getURLbyNameAbbr, so the result can go
     * straight into either. It has 21 keys, and several clubs that other tables know have no entry
     * here and get "".
     */
    public static String getABRbyName(String name) {
        String abreviacao = "";

        // When the flag is false the switch is skipped entirely, so a null name does not throw
        // here.
        if (MainActivity.statusEscudo) {

            switch (name) {

                case "flamengo":
                    // Flamengo
                    abreviacao = "FLA";
                    break;

                case "botafogo":
                    // Botafogo
                    abreviacao = "BOT";
                    break;

                case "corinthians":
                    // Corinthians
                    abreviacao = "COR";
                    break;

                case "fluminense":
                    // Fluminense
                    abreviacao = "FLU";
                    break;

                case "palmeiras":
                    // Palmeiras
                    abreviacao = "PAL";
                    break;

                case "são paulo":
                    // São Paulo
                    abreviacao = "SAO";
                    break;

                case "santos":
                    // Santos
                    abreviacao = "SAN";
                    break;

                case "atlético-mg":
                    // Atletico MG
                    abreviacao = "CAM";
                    break;

                case "cruzeiro":
                    // Cruzeiro
                    abreviacao = "CRU";
                    break;

                case "grêmio":
                    // Gremio
                    abreviacao = "GRE";
                    break;

                case "internacional":
                    // Inter
                    abreviacao = "INT";
                    break;

                // This case and the next accept two spellings of the same club and return the same
                // code, so either form of the name resolves.
                case "atlético-pr":
                    // atletico Pr
                    abreviacao = "CAP";
                    break;


                case "athletico-pr":
                    // atletico Pr
                    abreviacao = "CAP";
                    break;

                case "ceará":
                    // Ceará
                    abreviacao = "CEA";
                    break;

                case "avaí":
                    // Avaí
                    abreviacao = "AVA";
                    break;

                case "chapecoense":
                    // Chapecoense
                    abreviacao = "CHA";
                    break;



                case "goiás":
                    // Goias
                    abreviacao = "GOI";
                    break;

                case "bahia":
                    // Bahia
                    abreviacao = "BAH";
                    break;

                case "vasco":
                    // Vasco
                    abreviacao = "VAS";
                    break;

                case "fortaleza":
                    // Fortaleza
                    abreviacao = "FOR";
                    break;


                case "csa":
                    // CSA
                    abreviacao = "CSA";
                    break;

            }
        }

        return abreviacao;

    }




    /**
     * Crest URL keyed by a lowercase slug without accents, where multiword names use "_" or "-"
     * exactly as written in each case, gated on MainActivity.statusEscudo like the other URL
     * lookups. Its keys are not interchangeable with getABRbyName's: a name written there with an
     * accent or space is written here without it. It has the same 30 keys as getTeamNamebyEstats,
     * so while the flag is true a slug that yields a display name there also yields a crest here.
     */
    public static String getURLbyNameStats(String name) {
        String url = "";

        if (MainActivity.statusEscudo) {

            switch (name) {

                case "flamengo":
                    // Flamengo
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/flamengo_45x45.png";
                    break;

                case "botafogo":
                    // Botafogo
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/botafogo_45x45.png";
                    break;

                case "corinthians":
                    // Corinthians
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/corinthians_45x45.png";
                    break;

                case "fluminense":
                    // Fluminense
                    url = "https://s.glbimg.com/es/sde/f/equipes/2015/07/21/fluminense_45x45.png";
                    break;

                case "palmeiras":
                    // Palmeiras
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/palmeiras_45x45.png";
                    break;

                case "sao_paulo":
                    // São Paulo
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/sao_paulo_45x45.png";
                    break;

                case "santos":
                    // Santos
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/santos_45x45.png";
                    break;

                case "atletico-mg":
                    // Atletico MG
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/atletico_mg_45x45.png";
                    break;

                case "cruzeiro":
                    // Cruzeiro
                    url = "https://s.glbimg.com/es/sde/f/equipes/2015/04/29/cruzeiro_45.png";
                    break;

                case "gremio":
                    // Gremio
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/gremio_45x45.png";
                    break;

                case "internacional":
                    // Inter
                    url = "https://s.glbimg.com/es/sde/f/equipes/2016/05/01/Internacional45.png";
                    break;

                case "vitoria":
                    // Vitória
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/vitoria_45x45.png";
                    break;

                case "sport":
                    // Sport
                    url = "https://s.glbimg.com/es/sde/f/equipes/2015/07/21/sport45.png";
                    break;

                // This case and the next are two spellings of one club and return the same image.
                case "atletico-pr":
                    // atletico Pr
                    url = "https://s.glbimg.com/es/sde/f/organizacoes/2018/12/13/escudo45.png";
                    break;


                case "athletico-pr":
                    // atletico Pr
                    url = "https://s.glbimg.com/es/sde/f/organizacoes/2018/12/13/escudo45.png";
                    break;

                case "coritiba":
                    // Coritiba
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/coritiba_45x45.png";
                    break;

                case "ponte-preta":
                    // Ponte preta
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/ponte_preta_45x45.png";
                    break;

                case "chapecoense":
                    // Chapecoense
                    url = "https://s.glbimg.com/es/sde/f/equipes/2015/08/03/Escudo-Chape-145.png";
                    break;

                case "figueirense":
                    // Figueirense
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/figueirense_45x45.png";
                    break;

                case "america-mg":
                    // América-MG
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/america_mg_45x45.png";
                    break;


                case "santa_cruz":
                    // Santa Cruz
                    url = "https://s.glbimg.com/es/sde/f/organizacoes/2014/04/14/santa_cruz_45x45.png";
                    break;


                case "atletico-go":
                    // Atlético-GO
                    url = "https://s.glbimg.com/es/sde/f/organizacoes/2017/04/11/Atletico-GO-45.png";
                    break;


                case "avai":
                    // Avaí
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/avai_45x45.png";
                    break;

                case "bahia":
                    // Bahia
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/bahia_45x45.png";
                    break;

                case "vasco":
                    // Vasco
                    url = "https://s.glbimg.com/es/sde/f/equipes/2016/07/29/Vasco-45.png";
                    break;

                case "parana":
                    // Parana
                    url = "https://s.glbimg.com/es/sde/f/equipes/2014/04/13/parana_45x45.png";
                    break;

                case "ceara":
                    // Ceará
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/ceara_45x45.png";
                    break;

                case "fortaleza":
                    // Fortaleza
                    url = "https://s.glbimg.com/es/sde/f/organizacoes/2018/06/10/fortaleza-ec-45px.png";
                    break;

                case "goias":
                    // Goias
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/goias_45x45.png";
                    break;

                case "csa":
                    // CSA
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/09/18/CSA_45.png";
                    break;


            }
        }

        return url;

    }

    /**
     * Crest URL by three-letter code. Its 29 codes are exactly the keys of getClubeIdByAbrr, and
     * each code points at the same image that getEscudoMediobyClubeId returns for the id
     * getClubeIdByAbrr gives that code. Codes are uppercase and matched case-sensitively, so "fla"
     * gives "". Like the other URL lookups it returns "" for every code while
     * MainActivity.statusEscudo is false.
     */
    public static String getURLbyNameAbbr(String abbr) {
        String url = "";

        if (MainActivity.statusEscudo) {

            switch (abbr) {

                case "FLA":
                    // Flamengo
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/flamengo_45x45.png";
                    break;

                case "BOT":
                    // Botafogo
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/botafogo_45x45.png";
                    break;

                case "COR":
                    // Corinthians
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/corinthians_45x45.png";
                    break;

                case "FLU":
                    // Fluminense
                    url = "https://s.glbimg.com/es/sde/f/equipes/2015/07/21/fluminense_45x45.png";
                    break;

                case "PAL":
                    // Palmeiras
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/palmeiras_45x45.png";
                    break;

                case "SAO":
                    // São Paulo
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/sao_paulo_45x45.png";
                    break;

                case "SAN":
                    // Santos
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/santos_45x45.png";
                    break;

                case "CAM":
                    // Atletico MG
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/atletico_mg_45x45.png";
                    break;

                case "CRU":
                    // Cruzeiro
                    url = "https://s.glbimg.com/es/sde/f/equipes/2015/04/29/cruzeiro_45.png";
                    break;

                case "GRE":
                    // Gremio
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/gremio_45x45.png";
                    break;

                case "INT":
                    // Inter
                    url = "https://s.glbimg.com/es/sde/f/equipes/2016/05/01/Internacional45.png";
                    break;

                case "VIT":
                    // Vitória
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/vitoria_45x45.png";
                    break;

                case "SPO":
                    // Sport
                    url = "https://s.glbimg.com/es/sde/f/equipes/2015/07/21/sport45.png";
                    break;

                case "CAP":
                    // atletico Pr
                    url = "https://s.glbimg.com/es/sde/f/organizacoes/2018/12/13/escudo45.png";
                    break;

                case "CFC":
                    // Coritiba
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/coritiba_45x45.png";
                    break;

                case "PON":
                    // Ponte preta
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/ponte_preta_45x45.png";
                    break;

                case "CHA":
                    // Chapecoense
                    url = "https://s.glbimg.com/es/sde/f/equipes/2015/08/03/Escudo-Chape-145.png";
                    break;

                case "FIG":
                    // Figueirense
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/figueirense_45x45.png";
                    break;

                case "AME":
                    // América-MG
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/america_mg_45x45.png";
                    break;


                case "STA":
                    // Santa Cruz
                    url = "https://s.glbimg.com/es/sde/f/organizacoes/2014/04/14/santa_cruz_45x45.png";
                    break;


                case "ACG":
                    // Atlético-GO
                    url = "https://s.glbimg.com/es/sde/f/organizacoes/2017/04/11/Atletico-GO-45.png";
                    break;


                case "AVA":
                    // Avaí
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/avai_45x45.png";
                    break;

                case "BAH":
                    // Bahia
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/bahia_45x45.png";
                    break;

                case "VAS":
                    // Vasco
                    url = "https://s.glbimg.com/es/sde/f/equipes/2016/07/29/Vasco-45.png";
                    break;

                case "PAR":
                    // Parana
                    url = "https://s.glbimg.com/es/sde/f/equipes/2014/04/13/parana_45x45.png";
                    break;

                case "CEA":
                    // Ceará
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/ceara_45x45.png";
                    break;

                case "FOR":
                    // Fortaleza
                    url = "https://s.glbimg.com/es/sde/f/organizacoes/2018/06/10/fortaleza-ec-45px.png";
                    break;

                case "GOI":
                    // Goias
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/12/16/goias_45x45.png";
                    break;

                case "CSA":
                    // CSA
                    url = "https://s.glbimg.com/es/sde/f/equipes/2013/09/18/CSA_45.png";
                    break;


            }
        }

        return url;

    }

    /**
     * Returns the score of the first pontuados row whose trimmed nickname equals the given one and
     * whose club id, with ".0" removed, equals clube_id. It returns pontosDefault when nothing
     * matches. Unlike the variant below, exceptions from parsing or null fields are not caught.
     */
    public static Double getPontosbyPontuados(String apelido, String clube_id, Double pontosDefault) {

        // Logs the requested club id under a fixed tag on every call, before the scan begins.
        Log.d("Coradi", "clbe: " + clube_id);

        // A null default comes back as null when no row matches, and an empty pontuados list
        // returns the default without entering the loop.
        Double pontos = pontosDefault;

        for (int i = 0; i < MainActivity.pontuados.size(); i++) {

            // Both nicknames are trimmed, so padding on either side does not block a match; for
            // the club id, a row holding "262.0" becomes "262" and matches a clube_id of "262". A
            // null apelido argument throws here on the first row.
            if (MainActivity.pontuados.get(i).apelido.trim().equals(apelido.trim()) && MainActivity.pontuados.get(i).clube_id.replace(".0", "").equals(clube_id)) {

                pontos = Double.parseDouble(MainActivity.pontuados.get(i).pontuacao);

                return pontos;
            }
        }

        return pontos;
    }

    /**
     * Finds a player's score in MainActivity.pontuados by trying progressively looser nickname
     * tests, each pass scanning the whole list and requiring the row's club id, with ".0" removed,
     * to equal clube_id exactly. The first pass that finds a row returns its score, so a stricter
     * pass wins over a looser one even when the looser test would match an earlier row. If no pass
     * matches the result is 0.0, and any exception in the scans is printed and also turned into
     * 0.0, so 0.0 stands for no match, a failure or a real zero score.
     */
    public static Double getPontosbyPontuadosPontinhos(String apelido, String clube_id) {


        try {
            Double pontos = 0.0;

            Log.d("Coradi", "clbe: " + clube_id);

            // Starts as the input and may be rewritten once below; every later pass compares
            // against the rewritten form.
            String apelidoCorrigido = apelido;

            for (int i = 0; i < MainActivity.pontuados.size(); i++) {

                // Two specific nicknames are replaced with fixed alternatives before any
                // comparison. The check sits inside the first loop, so it runs on each iteration
                // but can change the value only once; with an empty list it never runs, which
                // makes no difference because no pass could match anyway.
                if (apelidoCorrigido.equals("M. Moreno")) {

                    apelidoCorrigido = "Marlos";
                }


                else if (apelidoCorrigido.equals("Yago Picachu")) {

                    apelidoCorrigido = "Yago Pikachu";
                }


                // Pass 1: trimmed nicknames must be equal exactly, case and accents included.
                if (MainActivity.pontuados.get(i).apelido.trim().equals(apelidoCorrigido.trim()) && MainActivity.pontuados.get(i).clube_id.replace(".0", "").equals(clube_id)) {

                    pontos = Double.parseDouble(MainActivity.pontuados.get(i).pontuacao);

                    return pontos;
                }
            }


            for (int i = 0; i < MainActivity.pontuados.size(); i++) {

                // Pass 2: pass 1 again after stripping accents from both sides, so a row nickname
                // written with "é" matches an input written with plain "e".
                if (removerAcentos(MainActivity.pontuados.get(i).apelido.trim()).equals(removerAcentos(apelidoCorrigido.trim())) && MainActivity.pontuados.get(i).clube_id.replace(".0", "").equals(clube_id)) {

                    pontos = Double.parseDouble(MainActivity.pontuados.get(i).pontuacao);

                    return pontos;
                }
            }


            for (int i = 0; i < MainActivity.pontuados.size(); i++) {


                // Pass 3: compares only the last space-separated word of each nickname, so an
                // input "A. Xyz" finds the row "Bcd Xyz". split(" ") drops trailing empty strings,
                // so trailing spaces leave the last word intact, but a nickname made only of
                // spaces splits into an empty array, the index becomes -1, and the exception ends
                // in the catch with 0.0.
                if (MainActivity.pontuados.get(i).apelido.split(" ")[MainActivity.pontuados.get(i).apelido.split(" ").length -1].trim().equals(apelidoCorrigido.split(" ")[apelidoCorrigido.split(" ").length -1].trim()) && MainActivity.pontuados.get(i).clube_id.replace(".0", "").equals(clube_id)) {

                    pontos = Double.parseDouble(MainActivity.pontuados.get(i).pontuacao);

                    return pontos;
                }
            }


            for (int i = 0; i < MainActivity.pontuados.size(); i++) {


                // Pass 4: pass 3 again with accents removed before splitting, so last words that
                // differ only in accents still match.
                if (removerAcentos(MainActivity.pontuados.get(i).apelido).split(" ")[removerAcentos(MainActivity.pontuados.get(i).apelido).split(" ").length -1].trim().equals(removerAcentos(apelidoCorrigido).split(" ")[removerAcentos(apelidoCorrigido).split(" ").length -1].trim()) && MainActivity.pontuados.get(i).clube_id.replace(".0", "").equals(clube_id)) {

                    pontos = Double.parseDouble(MainActivity.pontuados.get(i).pontuacao);

                    return pontos;
                }
            }


            for (int i = 0; i < MainActivity.pontuados.size(); i++) {


                // Pass 5: the first word of the row's nickname, accents removed, must equal the
                // whole trimmed input, so a one-word input "Abc" finds the row "Abc Def".
                if (removerAcentos(MainActivity.pontuados.get(i).apelido.split(" ")[0]).trim().equals(removerAcentos(apelidoCorrigido.trim())) && MainActivity.pontuados.get(i).clube_id.replace(".0", "").equals(clube_id)) {

                    pontos = Double.parseDouble(MainActivity.pontuados.get(i).pontuacao);

                    return pontos;
                }
            }


            for (int i = 0; i < MainActivity.pontuados.size(); i++) {


                // Pass 6: the reverse of pass 5, comparing the whole trimmed row nickname with the
                // first word of the input, so an input "Abc Def" finds the row "Abc".
                if (removerAcentos(MainActivity.pontuados.get(i).apelido.trim()).equals(removerAcentos(apelidoCorrigido.split(" ")[0].trim())) && MainActivity.pontuados.get(i).clube_id.replace(".0", "").equals(clube_id)) {

                    pontos = Double.parseDouble(MainActivity.pontuados.get(i).pontuacao);

                    return pontos;
                }
            }


            for (int i = 0; i < MainActivity.pontuados.size(); i++) {


                if (removerAcentos(MainActivity.pontuados.get(i).apelido.trim()).equals(removerAcentos(apelidoCorrigido.split(" ")[0].trim())) && MainActivity.pontuados.get(i).clube_id.replace(".0", "").equals(clube_id)) {

                    pontos = Double.parseDouble(MainActivity.pontuados.get(i).pontuacao);

                    return pontos;
                }
            }


            // Reached only when no pass matched; pontos still holds its initial 0.0.
            return pontos;
        }

        catch (Exception e) {

            // Catches every exception from the passes: a null input nickname, a null nickname or
            // club id in a row, a pontuacao that is not a number, or a split that yields an empty
            // array. A null clube_id argument does not land here, since equals(null) simply
            // returns false.
            e.printStackTrace();

            return 0.0;

        }

    }

    /**
     * Decomposes each accented letter into its base letter followed by combining marks (Unicode
     * NFD), then deletes every non-ASCII character, so "ê" becomes "e" and "ç" becomes "c".
     * Characters with no ASCII base, such as letters from non-Latin scripts, are dropped rather
     * than transliterated, so two such nicknames can reduce to the same shorter string. A null str
     * throws NullPointerException from Normalizer.normalize.
     */
    public static String removerAcentos(String str) {
        return Normalizer.normalize(str, Normalizer.Form.NFD)
                .replaceAll("[^\\p{ASCII}]", "");
    }

    /**
     * Turns a three-letter code into a club id over the same 29 codes that getURLbyNameAbbr
     * accepts, and the ids it returns are exactly the 29 that getClubeById names. Unlike the URL
     * and code lookups it does not read MainActivity.statusEscudo, so it works whatever that flag
     * holds. Codes are case-sensitive; an unknown code gives "" and a null code throws from the
     * switch.
     */
    public static String getClubeIdByAbrr(String nome) {
        String id = "";


        switch (nome) {

            case "FLA":
                // Flamengo
                id = "262";
                break;

            case "BOT":
                // Botafogo
                id = "263";
                break;

            case "COR":
                // Corinthians
                id = "264";
                break;

            case "FLU":
                // Fluminense
                id = "266";
                break;

            case "PAL":
                // Palmeiras
                id = "275";
                break;

            case "SAO":
                // São Paulo
                id = "276";
                break;

            case "SAN":
                // Santos
                id = "277";
                break;

            case "CAM":
                // Atletico MG
                id = "282";
                break;

            case "CRU":
                // Cruzeiro
                id = "283";
                break;

            case "GRE":
                // Gremio
                id = "284";
                break;

            case "INT":
                // Inter
                id = "285";
                break;

            case "SPO":
                // Sport
                id = "292";
                break;

            case "VIT":
                // Vitória
                id = "287";
                break;

            case "CEA":
                // Ceará
                id = "354";
                break;

            case "AVA":
                // Avaí
                id = "314";
                break;

            case "FIG":
                // Figueirense
                id = "316";
                break;

            case "CHA":
                // Chapecoense
                id = "315";
                break;

            case "GOI":
                // Goias
                id = "290";
                break;

            case "CFC":
                // Coritiba
                id = "294";
                break;

            case "CSA":
                // CSA
                id = "341";
                break;

            case "CAP":
                // atletico Pr
                id = "293";
                break;

            case "AME":
                // America-MG
                id = "327";
                break;

            case "PON":
                // Ponte preta
                id = "303";
                break;

            case "BAH":
                // Bahia
                id = "265";
                break;

            case "VAS":
                // Vasco
                id = "267";
                break;

            case "PAR":
                // Parana
                id = "289";
                break;

            case "FOR":
                // Fortaleza
                id = "356";
                break;


            case "STA":
                // Santa Cruz
                id = "344";
                break;


            case "ACG":
                // Atlético-GO
                id = "373";
                break;


        }

        return id;
    }


    /**
     * Turns a lowercase slug from the same key set as getURLbyNameStats into the display name that
     * getClubeById uses, so its result can go straight into getIdByClube to recover the id. Both
     * spellings of one club give the same display name. Unknown slugs give "", a null slug throws,
     * and unlike the URL lookup it is not gated on MainActivity.statusEscudo.
     */
    public static String getTeamNamebyEstats(String team_name) {

        String teamname = "";

        switch (team_name) {

            case "flamengo":
                // Flamengo
                teamname = "Flamengo";
                break;

            case "botafogo":
                // Botafogo
                teamname = "Botafogo";
                break;

            case "corinthians":
                // Corinthians
                teamname = "Corinthians";
                break;

            case "fluminense":
                // Fluminense
                teamname = "Fluminense";
                break;

            case "palmeiras":
                // Palmeiras
                teamname = "Palmeiras";
                break;

            case "sao_paulo":
                // São Paulo
                teamname = "São Paulo";
                break;

            case "santos":
                // Santos
                teamname = "Santos";
                break;

            case "atletico-mg":
                // Atletico MG
                teamname = "Atlético-MG";
                break;

            case "cruzeiro":
                // Cruzeiro
                teamname = "Cruzeiro";
                break;

            case "gremio":
                // Gremio
                teamname = "Grêmio";
                break;

            case "internacional":
                // Inter
                teamname = "Internacional";
                break;

            case "vitoria":
                // Vitória
                teamname = "Vitória";
                break;

            case "sport":
                // Sport
                teamname = "Sport";
                break;

            // This case and the next are two spellings that both produce the single display name
            // getIdByClube maps to "293".
            case "atletico-pr":
                // atletico Pr
                teamname = "Athletico-PR";
                break;


            case "athletico-pr":
                // atletico Pr
                teamname = "Athletico-PR";
                break;

            case "coritiba":
                // Coritiba
                teamname = "Coritiba";
                break;

            case "ponte-preta":
                // Ponte preta
                teamname = "Ponte Preta";
                break;

            case "chapecoense":
                // Chapecoense
                teamname = "Chapecoense";
                break;

            case "figueirense":
                // Figueirense
                teamname = "Figueirense";
                break;

            case "america-mg":
                // América-MG
                teamname = "América-MG";
                break;


            case "santa_cruz":
                // Santa Cruz
                teamname = "Santa Cruz";
                break;


            case "atletico-go":
                // Atlético-GO
                teamname = "Atlético-GO";
                break;


            case "avai":
                // Avaí
                teamname = "Avaí";
                break;

            case "bahia":
                // Bahia
                teamname = "Bahia";
                break;

            case "vasco":
                // Vasco
                teamname = "Vasco";
                break;

            case "parana":
                // Parana
                teamname = "Paraná";
                break;

            case "ceara":
                // Ceará
                teamname = "Ceará";
                break;

            case "goias":
                // Goias
                teamname = "Goiás";
                break;

            case "fortaleza":
                // Fortaleza
                teamname = "Fortaleza";
                break;

            case "csa":
                // CSA
                teamname = "CSA";
                break;


        }

        return teamname;

    }

    /**
     * Returns the position id for a position name. Any name not listed, including a misspelling,
     * falls back to "5", just like "Atacante".
     */
    public static String getIdByPosicao(String posicao) {

        String posicao_id = "";

        // Names are matched exactly and case-sensitively, and no name yields "6", the one id that
        // getPosicaoById knows but this method cannot produce; a null name throws before the
        // default is reached.
        switch (posicao) {

            case "Goleiro":

                posicao_id = "1";

                break;

            case "Lateral":

                posicao_id = "2";

                break;

            case "Zagueiro":

                posicao_id = "3";

                break;

            case "Meia Central":

                posicao_id = "4";

                break;

            case "Atacante":

                posicao_id = "5";

                break;

            default:

                posicao_id = "5";

                break;



        }

        return posicao_id;
    }

    /**
     * Inverse of getClubeById: every display name that method returns maps back to its own id
     * here, and a second spelling of one club also maps to "293". Matching is case- and
     * accent-sensitive, so a name typed without its accent, or in lowercase as the slug tables
     * use, gives "".
     */
    public static String getIdByClube(String clube) {
        String id = "";

        // Null, the literal text "null" and the empty string are turned away before the switch,
        // because switching on a null String would throw NullPointerException.
        if (clube == null || clube.equals("null") || clube.equals("")) {

            return "";
        }

        switch (clube) {

            case "Flamengo":

                id = "262";

                break;

            case "Botafogo":

                id = "263";

                break;

            case "Corinthians":

                id = "264";

                break;

            case "Fluminense":

                id = "266";

                break;

            case "Palmeiras":

                id = "275";

                break;

            case "São Paulo":

                id = "276";

                break;

            case "Santos":

                id = "277";

                break;

            case "Atlético-MG":

                id = "282";

                break;

            case "Cruzeiro":

                id = "283";

                break;

            case "Grêmio":

                id = "284";

                break;

            case "Internacional":

                id = "285";

                break;

            case "Vitória":

                id = "287";

                break;


            case "Sport":

                id = "292";

                break;

            case "Atlético-PR":

                id = "293";

                break;


            case "Athletico-PR":

                id = "293";

                break;

            case "Coritiba":

                id = "294";

                break;


            case "Ponte Preta":

                id = "303";

                break;

            case "Chapecoense":

                id = "315";

                break;

            case "Figueirense":

                id = "316";

                break;


            case "América-MG":

                id = "327";

                break;


            case "Santa Cruz":

                id = "344";

                break;


            case "Atlético-GO":

                id = "373";

                break;



            case "Avaí":

                id = "314";

                break;

            case "Bahia":

                id = "265";

                break;


            case "Vasco":

                id = "267";

                break;


            case "Paraná":

                id = "289";

                break;


            case "Ceará":

                id = "354";

                break;


            case "Fortaleza":

                id = "356";

                break;


            case "Goiás":

                id = "290";

                break;

            case "CSA":

                id = "341";

                break;



        }

        return id;
    }

    /**
     * Returns the first entry in partidas in which the club plays at home or away. If no entry has
     * the id, an empty Partida is returned, so the result is never null and callers must tell an
     * empty Partida from a real one by its fields. If an entry's id field is null, equals throws,
     * the scan stops there with the trace printed, and the empty Partida is returned even when a
     * later entry would have matched.
     */
    public static Partida getPartidaByClubeId(String clube_id) {

        try {

            for (int i = 0; i < partidas.size(); i++) {

                // Home is tested before away within each entry, so the earliest entry that
                // involves the club wins whichever side it plays on; a null clube_id never matches
                // and never throws here.
                if (partidas.get(i).clube_casa_id.equals(clube_id)) {

                    return partidas.get(i);
                }

                if (partidas.get(i).clube_visitante_id.equals(clube_id)) {

                    return partidas.get(i);
                }
            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        // A new object is built on every miss, so callers that change it do not affect later
        // misses.
        return new Partida();

    }

}
