/*
 * Refreshes the shared list of current-round matches held in MainActivity by scraping match
 * listings off the main thread. The background step makes five HTTP requests in a fixed order. The
 * first fills each match's details link. The next four fill scores and status from yesterday's,
 * today's (two different listing blocks) and tomorrow's listings. Each request returns JSON whose
 * first command carries an HTML fragment, which is parsed with jsoup. Rows are matched to list
 * entries by home and away names after CorrectName normalises them. Afterwards, on the UI thread,
 * the dialog is closed, entries are flagged as updated and the adapter is refreshed.
 */
package com.elravex.premiere.pro;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * Takes String parameters that doInBackground never reads; all inputs come from static
 * MainActivity fields and from Utils.LISTAGENS.
 */
public class LoaderRodada extends AsyncTask<String, Void, Boolean> {

    /**
     * Reassigned at the start of each request's read loop, so after a run it holds only the last
     * successful response body.
     */
    StringBuilder stringBuilder;


    /**
     * Each of the five blocks has its own try/catch, so a failed request or parse abandons only
     * that block and the next one still runs. Blocks run in order, so a later listing overwrites
     * any score or status an earlier one set for the same pair.
     */
    @Override
    public Boolean doInBackground(String... params) {

        try {
            HttpParams httpParams = new BasicHttpParams();
            // Times are in milliseconds: up to 3 seconds to connect and 5 seconds waiting for data
            // before the call throws and this block is skipped.
            HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
            HttpConnectionParams.setSoTimeout(httpParams, 5000);

            // A new client is built per block and its connection manager is shut down after
            // reading. No connection state is shared between blocks.
            HttpClient httpClient = new DefaultHttpClient(httpParams);
            //busca os links de detalhes das partidas da rodada atual
            String url = Utils.LISTAGENS + "/a/block_competition_matches_summary?block_id=page_competition_1_block_competition_matches_summary_5&callback_params=%7B%22page%22%3A%222%22%2C%22block_service_id%22%3A%22competition_summary_block_competitionmatchessummary%22%2C%22round_id%22%3A%2251143%22%2C%22outgroup%22%3A%22%22%2C%22view%22%3A%221%22%2C%22competition_id%22%3A%2226%22%7D&action=changePage&params=%7B%22page%22%3A"+(MainActivity.rodadaAtual-1)+"%7D";
            HttpGet getRequest = new HttpGet(url);
            getRequest.setHeader("Content-type","application/json");
            HttpResponse response = httpClient.execute(getRequest);
            InputStream stream = response.getEntity().getContent();

            InputStreamReader reader = new InputStreamReader(stream);
            BufferedReader bufferedReader = new BufferedReader(reader);
            String readLine;
            stringBuilder = new StringBuilder();
            // readLine drops line breaks, so the body is joined into one line. JSON and HTML
            // parsing do not depend on them.
            while ((readLine = bufferedReader.readLine()) != null){
                stringBuilder.append(readLine);
            }
            httpClient.getConnectionManager().shutdown();

            // The fragment is wrapped in a table so jsoup parses its row markup in table context.
            // Only commands.get(0) is used; a missing or empty commands list throws and ends this
            // block.
            Document docSite = Jsoup.parse("<html>"+
                    " <head>"+
                    " </head>"+
                    " <body>"+
                    " <div>"+
                    " <table>"+new Gson().fromJson( stringBuilder.toString(), ArrayMatchSoccerwayFinalizadoJSON.class).commands.get(0).parameters.content+"</table></div></body></html>");

            // Every element that has a data-competition attribute is treated as one match row.
            Elements tabelaResultadoFinalizado = docSite.select("[data-competition]");
            for (int i = 0; i < tabelaResultadoFinalizado.size(); i++) {

                // select includes the row itself, so the first id found is the row's own if it has
                // one. Splitting on '-' leaves the numeric suffix last, e.g. "a-b-123" gives
                // "123".
                String id[] = tabelaResultadoFinalizado.get(i).select("[id]").get(0).attr("id").split("-");
                //o id da partida deve terminar em um número
                Long.parseLong(id[id.length-1]);
                // Names are normalised so they compare equal to the names stored in the shared
                // round list.
                String homeNameSite = CorrectName(tabelaResultadoFinalizado.get(i).select(".team.team-a").text());
                String awaysNameSite = CorrectName(tabelaResultadoFinalizado.get(i).select(".team.team-b").text());
                // Takes the second link in the row. A row with fewer than two links throws and
                // ends the block.
                String url_details_match = tabelaResultadoFinalizado.get(i).select("a").get(1).attr("href");
                Log.d("loaderrodada", url_details_match + "");

                //verificar partida por partida e atualizar o link de detalhes
                for (int j = 0; j < MainActivity.rodada.size(); j++) {
                    // Needs an exact, case-sensitive match of both names. A swapped home and away
                    // pair is not matched.
                    if(MainActivity.rodada.get(j).getTeamHome().getName().equals(homeNameSite) && MainActivity.rodada.get(j).getTeamAway().getName().equals(awaysNameSite)){
                        MainActivity.rodada.get(j).setMoreDetails(url_details_match);
                        // Only the first matching entry gets the link. The score blocks below have
                        // no break and update every matching entry.
                        break;
                    }
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }

        //CONSULTA PARTIDA JA ENCERRADAS(ONTEM)
        try {

            // Locale.US keeps the digits ASCII, so the date always reads yyyy-MM-dd whatever the
            // device locale.
            DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar c1 = Calendar.getInstance();
            // Moves the calendar back one day from now, so the request asks for yesterday's
            // matches in the device time zone.
            c1.add(Calendar.DATE, -1);
            String date = df1.format(c1.getTime());


            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
            HttpConnectionParams.setSoTimeout(httpParams, 5000);

            HttpClient httpClient = new DefaultHttpClient(httpParams);
            // Same request shape as the tomorrow block; only the date inserted into the callback
            // parameters changes.
            String url = Utils.LISTAGENS + "/a/block_date_matches?block_id=page_matches_1_block_date_matches_1&callback_params=%7B%22bookmaker_urls%22%3A%7B%2213%22%3A%5B%7B%22link%22%3A%22http%3A%2F%2Fwww.bet365.com%2Fhome%2F%3Faffiliate%3D365_371546%22%2C%22name%22%3A%22Bet%20365%22%7D%5D%7D%2C%22block_service_id%22%3A%22matches_index_block_datematches%22%2C%22date%22%3A%22"+date+"%22%2C%22stage-value%22%3A%2295%22%7D&action=showMatches&params=%7B%22competition_id%22%3A26%7D";
            HttpGet getRequest = new HttpGet(url);
            getRequest.setHeader("Content-type","application/json");
            HttpResponse response = httpClient.execute(getRequest);

            InputStream stream = response.getEntity().getContent();

            InputStreamReader reader = new InputStreamReader(stream);
            BufferedReader bufferedReader = new BufferedReader(reader);
            String readLine;
            stringBuilder = new StringBuilder();
            while ((readLine = bufferedReader.readLine()) != null){
                stringBuilder.append(readLine);
            }
            httpClient.getConnectionManager().shutdown();

            Document docSite = Jsoup.parse("<html>"+
                    " <head>"+
                    " </head>"+
                    " <body>"+
                    " <div>"+
                    " <table>"+new Gson().fromJson( stringBuilder.toString(), ArrayMatchSoccerwayFinalizadoJSON.class).commands.get(0).parameters.content+"</table></div></body></html>");

            Elements tabelaResultadoFinalizado = docSite.select("[data-competition]");
            for (int i = 0; i < tabelaResultadoFinalizado.size(); i++) {

                String id[] = tabelaResultadoFinalizado.get(i).select("[id]").get(0).attr("id").split("-");
                Long.parseLong(id[id.length-1]);
                String homeNameSite = CorrectName(tabelaResultadoFinalizado.get(i).select(".team.team-a").text());
                String awaysNameSite = CorrectName(tabelaResultadoFinalizado.get(i).select(".team.team-b").text());
                // Score text such as "2 - 1" is split later; status is the visible minute or final
                // marker.
                String placar = tabelaResultadoFinalizado.get(i).select(".score-time.score").text();
                String status = tabelaResultadoFinalizado.get(i).select(".minute.visible").text();

                // Rows with an empty score or an empty status, such as matches with no score shown
                // yet, are skipped and leave the list entry unchanged.
                if(!placar.equals("") && !status.equals("")){
                    //verificar partida por partida e atualizar o placar
                    for (int j = 0; j < MainActivity.rodada.size(); j++) {
                        // Updates every entry whose names match, with no break.
                        if(MainActivity.rodada.get(j).getTeamHome().getName().equals(homeNameSite) && MainActivity.rodada.get(j).getTeamAway().getName().equals(awaysNameSite)){
                            try{
                                // Example: "2 - 1" splits into "2 " and " 1", and trimming gives
                                // 2. E and P are removed after the trim. A failure here is caught
                                // so the away score can still be set.
                                int teamScoreHome = Integer.parseInt(placar.split("-")[0].trim().replace("E", "").replace("P",""));
                                MainActivity.rodada.get(j).setTeamScoreHome(teamScoreHome);
                            }catch (Exception es) {
                                es.printStackTrace();
                            }
                            try{
                                // Has its own try, so a missing second part or an unparsable away
                                // score leaves only the away score unchanged.
                                int teamScoreAway = Integer.parseInt(placar.split("-")[1].trim().replace("E", "").replace("P",""));
                                MainActivity.rodada.get(j).setTeamScoreAway(teamScoreAway);
                            }catch (Exception es3) {
                                es3.printStackTrace();
                            }
                            // "FT" maps to "Encerrado". Any other non-empty status text, such as a
                            // running minute, maps to "Em Andamento".
                            if(status.equals("FT"))
                                MainActivity.rodada.get(j).setStatus("Encerrado");
                            else
                                MainActivity.rodada.get(j).setStatus("Em Andamento");
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        //CONSULTA PARTIDAS (HOJE)
        try {
            DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar c1 = Calendar.getInstance();
            // Adding zero days leaves the calendar at today's date.
            c1.add(Calendar.DATE, 0);
            String date = df1.format(c1.getTime());


            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
            HttpConnectionParams.setSoTimeout(httpParams, 5000);

            HttpClient httpClient = new DefaultHttpClient(httpParams);
            String url = Utils.LISTAGENS + "/a/block_date_matches?block_id=page_matches_1_block_date_matches_1&callback_params=%7B%22bookmaker_urls%22%3A%7B%2213%22%3A%5B%7B%22link%22%3A%22http%3A%2F%2Fwww.bet365.com%2Fhome%2F%3Faffiliate%3D365_371546%22%2C%22name%22%3A%22Bet%20365%22%7D%5D%7D%2C%22block_service_id%22%3A%22matches_index_block_datematches%22%2C%22date%22%3A%22"+date+"%22%2C%22stage-value%22%3A%2295%22%7D&action=showMatches&params=%7B%22competition_id%22%3A26%7D";
            HttpGet getRequest = new HttpGet(url);
            getRequest.setHeader("Content-type","application/json");
            HttpResponse response = httpClient.execute(getRequest);

            InputStream stream = response.getEntity().getContent();

            InputStreamReader reader = new InputStreamReader(stream);
            BufferedReader bufferedReader = new BufferedReader(reader);
            String readLine;
            stringBuilder = new StringBuilder();
            while ((readLine = bufferedReader.readLine()) != null){
                stringBuilder.append(readLine);
            }
            httpClient.getConnectionManager().shutdown();

            Document docSite = Jsoup.parse("<html>"+
                    " <head>"+
                    " </head>"+
                    " <body>"+
                    " <div>"+
                    " <table>"+new Gson().fromJson( stringBuilder.toString(), ArrayMatchSoccerwayFinalizadoJSON.class).commands.get(0).parameters.content+"</table></div></body></html>");

            Elements tabelaResultadoFinalizado = docSite.select("[data-competition]");
            for (int i = 0; i < tabelaResultadoFinalizado.size(); i++) {

                String id[] = tabelaResultadoFinalizado.get(i).select("[id]").get(0).attr("id").split("-");
                Long.parseLong(id[id.length-1]);
                String homeNameSite = CorrectName(tabelaResultadoFinalizado.get(i).select(".team.team-a").text());
                String awaysNameSite = CorrectName(tabelaResultadoFinalizado.get(i).select(".team.team-b").text());
                String placar = tabelaResultadoFinalizado.get(i).select(".score-time.score").text();
                String status = tabelaResultadoFinalizado.get(i).select(".minute.visible").text();

                if(!placar.equals("") && !status.equals("")){
                    //verificar partida por partida e atualizar o placar
                    for (int j = 0; j < MainActivity.rodada.size(); j++) {
                        if(MainActivity.rodada.get(j).getTeamHome().getName().equals(homeNameSite) && MainActivity.rodada.get(j).getTeamAway().getName().equals(awaysNameSite)){
                            try{
                                int teamScoreHome = Integer.parseInt(placar.split("-")[0].trim().replace("E", "").replace("P",""));
                                MainActivity.rodada.get(j).setTeamScoreHome(teamScoreHome);
                            }catch (Exception es) {
                                es.printStackTrace();
                            }
                            try{
                                int teamScoreAway = Integer.parseInt(placar.split("-")[1].trim().replace("E", "").replace("P",""));
                                MainActivity.rodada.get(j).setTeamScoreAway(teamScoreAway);
                            }catch (Exception es3) {
                                es3.printStackTrace();
                            }
                            if(status.equals("FT"))
                                MainActivity.rodada.get(j).setStatus("Encerrado");
                            else
                                MainActivity.rodada.get(j).setStatus("Em Andamento");
                        }
                    }
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }

        //HOJE
        try {
            DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar c1 = Calendar.getInstance();
            // Also today, but the request below uses a different listing block than the previous
            // section. The same matches may be reported twice, and this block runs later, so its
            // values win.
            c1.add(Calendar.DATE, 0);
            String date = df1.format(c1.getTime());


            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
            HttpConnectionParams.setSoTimeout(httpParams, 5000);

            HttpClient httpClient = new DefaultHttpClient(httpParams);
            // This URL differs from the date-matches request in its block id and service id.
            String url = Utils.LISTAGENS + "/a/block_home_matches?block_id=block_home_matches_30&callback_params=%7B%22bookmaker_urls%22%3A%5B%5D%2C%22block_service_id%22%3A%22home_index_block_homematches%22%2C%22date%22%3A%22"+date+"%22%2C%22display%22%3A%22all%22%2C%22stage-value%22%3A%22102%22%7D&action=showMatches&params=%7B%22competition_id%22%3A26%7D";
            HttpGet getRequest = new HttpGet(url);
            getRequest.setHeader("Content-type","application/json");
            HttpResponse response = httpClient.execute(getRequest);

            InputStream stream = response.getEntity().getContent();

            InputStreamReader reader = new InputStreamReader(stream);
            BufferedReader bufferedReader = new BufferedReader(reader);
            String readLine;
            stringBuilder = new StringBuilder();
            while ((readLine = bufferedReader.readLine()) != null){
                stringBuilder.append(readLine);
            }
            httpClient.getConnectionManager().shutdown();

            Document docSite = Jsoup.parse("<html>"+
                    " <head>"+
                    " </head>"+
                    " <body>"+
                    " <div>"+
                    " <table>"+new Gson().fromJson( stringBuilder.toString(), ArrayMatchSoccerwayFinalizadoJSON.class).commands.get(0).parameters.content+"</table></div></body></html>");

            Elements tabelaResultadoFinalizado = docSite.select("[data-competition]");
            for (int i = 0; i < tabelaResultadoFinalizado.size(); i++) {

                String id[] = tabelaResultadoFinalizado.get(i).select("[id]").get(0).attr("id").split("-");
                Long.parseLong(id[id.length-1]);
                String homeNameSite = CorrectName(tabelaResultadoFinalizado.get(i).select(".team.team-a").text());
                String awaysNameSite = CorrectName(tabelaResultadoFinalizado.get(i).select(".team.team-b").text());
                String placar = tabelaResultadoFinalizado.get(i).select(".score-time.score").text();
                String status = tabelaResultadoFinalizado.get(i).select(".minute.visible").text();

                if(!placar.equals("") && !status.equals("")){
                    //verificar partida por partida e atualizar o placar
                    for (int j = 0; j < MainActivity.rodada.size(); j++) {
                        if(MainActivity.rodada.get(j).getTeamHome().getName().equals(homeNameSite) && MainActivity.rodada.get(j).getTeamAway().getName().equals(awaysNameSite)){
                            try{
                                int teamScoreHome = Integer.parseInt(placar.split("-")[0].trim().replace("E", "").replace("P",""));
                                MainActivity.rodada.get(j).setTeamScoreHome(teamScoreHome);
                            }catch (Exception es) {
                                es.printStackTrace();
                            }
                            try{
                                int teamScoreAway = Integer.parseInt(placar.split("-")[1].trim().replace("E", "").replace("P",""));
                                MainActivity.rodada.get(j).setTeamScoreAway(teamScoreAway);
                            }catch (Exception es3) {
                                es3.printStackTrace();
                            }
                            if(status.equals("FT"))
                                MainActivity.rodada.get(j).setStatus("Encerrado");
                            else
                                MainActivity.rodada.get(j).setStatus("Em Andamento");
                        }
                    }
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }

        //CONSULTA PARTIDAS (AMANHA)
        try {

            DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar c1 = Calendar.getInstance();
            // One day ahead, so matches dated tomorrow in local time still get their score or
            // status if the listing already shows them.
            c1.add(Calendar.DATE, +1);
            String date = df1.format(c1.getTime());


            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
            HttpConnectionParams.setSoTimeout(httpParams, 5000);

            HttpClient httpClient = new DefaultHttpClient(httpParams);
            String url = Utils.LISTAGENS + "/a/block_date_matches?block_id=page_matches_1_block_date_matches_1&callback_params=%7B%22bookmaker_urls%22%3A%7B%2213%22%3A%5B%7B%22link%22%3A%22http%3A%2F%2Fwww.bet365.com%2Fhome%2F%3Faffiliate%3D365_371546%22%2C%22name%22%3A%22Bet%20365%22%7D%5D%7D%2C%22block_service_id%22%3A%22matches_index_block_datematches%22%2C%22date%22%3A%22"+date+"%22%2C%22stage-value%22%3A%2295%22%7D&action=showMatches&params=%7B%22competition_id%22%3A26%7D";
            HttpGet getRequest = new HttpGet(url);
            getRequest.setHeader("Content-type","application/json");
            HttpResponse response = httpClient.execute(getRequest);

            InputStream stream = response.getEntity().getContent();

            InputStreamReader reader = new InputStreamReader(stream);
            BufferedReader bufferedReader = new BufferedReader(reader);
            String readLine;
            stringBuilder = new StringBuilder();
            while ((readLine = bufferedReader.readLine()) != null){
                stringBuilder.append(readLine);
            }
            httpClient.getConnectionManager().shutdown();

            Document docSite = Jsoup.parse("<html>"+
                    " <head>"+
                    " </head>"+
                    " <body>"+
                    " <div>"+
                    " <table>"+new Gson().fromJson( stringBuilder.toString(), ArrayMatchSoccerwayFinalizadoJSON.class).commands.get(0).parameters.content+"</table></div></body></html>");

            Elements tabelaResultadoFinalizado = docSite.select("[data-competition]");
            for (int i = 0; i < tabelaResultadoFinalizado.size(); i++) {

                String id[] = tabelaResultadoFinalizado.get(i).select("[id]").get(0).attr("id").split("-");
                Long.parseLong(id[id.length-1]);
                String homeNameSite = CorrectName(tabelaResultadoFinalizado.get(i).select(".team.team-a").text());
                String awaysNameSite = CorrectName(tabelaResultadoFinalizado.get(i).select(".team.team-b").text());
                String placar = tabelaResultadoFinalizado.get(i).select(".score-time.score").text();
                String status = tabelaResultadoFinalizado.get(i).select(".minute.visible").text();

                if(!placar.equals("") && !status.equals("")){
                    //verificar partida por partida e atualizar o placar
                    for (int j = 0; j < MainActivity.rodada.size(); j++) {
                        if(MainActivity.rodada.get(j).getTeamHome().getName().equals(homeNameSite) && MainActivity.rodada.get(j).getTeamAway().getName().equals(awaysNameSite)){
                            try{
                                int teamScoreHome = Integer.parseInt(placar.split("-")[0].trim().replace("E", "").replace("P",""));
                                MainActivity.rodada.get(j).setTeamScoreHome(teamScoreHome);
                            }catch (Exception es) {
                                es.printStackTrace();
                            }
                            try{
                                int teamScoreAway = Integer.parseInt(placar.split("-")[1].trim().replace("E", "").replace("P",""));
                                MainActivity.rodada.get(j).setTeamScoreAway(teamScoreAway);
                            }catch (Exception es3) {
                                es3.printStackTrace();
                            }
                            if(status.equals("FT"))
                                MainActivity.rodada.get(j).setStatus("Encerrado");
                            else
                                MainActivity.rodada.get(j).setStatus("Em Andamento");
                        }
                    }
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }


        // Every exception above is caught inside its block, so this method can only return true,
        // even when all five requests failed.
        return  true;
    }

    /**
     * Exact comparisons are checked first, then a substring check. Any name containing that
     * fragment maps to one fixed name. A name matching none of the checks is returned unchanged,
     * so its spelling must already equal the stored name.
     */
    private String CorrectName(String name){
        if(name.equals("América Mineiro")){
            return "América-MG";
        }else if(name.equals("Sport Recife")){
            return "Sport";
        }else if(name.equals("Vasco da Gama")){
            return "Vasco";
        }else if(name.equals("Atlético Mineiro")){
            return "Atlético-MG";
        }else if(name.contains("Athletico")){
            return "Athletico-PR";
        }else{
            return name;
        }
    }

    /**
     * Runs on the UI thread after doInBackground. Touching the adapter and dialog is only allowed
     * here.
     */
    @Override
    public void onPostExecute(Boolean aBoolean) {
        try{
            //fechar dialog
            if(MainActivity.dialog != null)
                MainActivity.dialog.dismiss();

            // Always true given doInBackground's single return, so this branch always runs.
            if(aBoolean) {
                //marcar as partidas como atualizadas
                for (int x = 0; x < MainActivity.rodada.size(); x++) {
                    if(MainActivity.rodada.get(x).getStatus().equals("Encerrado")){
                        MainActivity.rodada.get(x).setAtualizado(true);
                    }else{
                        MainActivity.rodada.get(x).setAtualizado(aBoolean);
                    }
                }

                // Cleared before the adapter refresh, so another update can start even if
                // notifying the adapter fails.
                MainActivity.atualizandoRodada = false;
                // The refresh is skipped when no adapter exists or when it reports that some items
                // are disabled.
                if (MainActivity.rodadaAdapter != null && MainActivity.rodadaAdapter.areAllItemsEnabled()) {
                    MainActivity.rodadaAdapter.notifyDataSetChanged();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Gson maps the response onto these classes: an object with a commands array, each command
     * holding parameters with an HTML content string.
     */
    public class ArrayMatchSoccerwayFinalizadoJSON{
        public ArrayList<CommandsFinalizadoJSON> commands;
    }

    /**
     * Only the parameters field is read. Any other keys in a command are ignored by Gson.
     */
    public class CommandsFinalizadoJSON{
        public ParametersFinalizadoJSON parameters;
    }

    /**
     * Holds the raw HTML fragment that doInBackground wraps in a table and parses.
     */
    public class ParametersFinalizadoJSON{
        public String content;
    }
}
