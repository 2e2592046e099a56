/*
 * Fetches the leagues of one stored account on a background thread and merges the answer into the
 * shared league list on the main thread. doInBackground sends the account's token, reads the whole
 * body into stringBuilder and returns true only for a 200 status. onPostExecute then parses that
 * same buffer, so the field is the hand-off between the two phases. When the body is exactly the
 * server's unauthorized message, the background phase logs the account out, wipes the saved team
 * from preferences and rebuilds a placeholder lineup. Every other piece of state it touches is
 * static on MainActivity and FragmentLiga.
 */
package com.elravex.premiere.pro.Loader_2016;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.elravex.premiere.pro.FragmentLiga;
import com.elravex.premiere.pro.Jogador;
import com.elravex.premiere.pro.Liga;
import com.elravex.premiere.pro.MainActivity;
import com.elravex.premiere.pro.Utils;
import com.elravex.premiere.pro.db.DbAdapter;
import com.elravex.premiere.pro.gson_2016.buscarTime.minhasLigas;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * Fetches the signed-in user's leagues from the auth/ligas endpoint and merges them into
 * MainActivity.ligas. params[0] is the index of the account in MainActivity.accountElravexList
 * whose token is sent; a non-numeric value makes parseInt throw before any request is made.
 */
public class LoaderMinhasLigasSpinnerSelected extends AsyncTask<String, Void, Boolean> {
    String activity = "";
    /**
     * Filled only once the response body starts being read. It stays null when the request itself
     * fails, so onPostExecute checks for null before comparing it.
     */
    StringBuilder stringBuilder;
    /**
     * Account position taken from params[0]. It selects both the token that is sent and the
     * account that is flagged when that token is refused.
     */
    int index_account_liga_to_referesh = 0;

    private DbAdapter db;

    @Override
    protected Boolean doInBackground(String... params) {

        index_account_liga_to_referesh = Integer.parseInt(params[0]);
        BasicHttpParams httpParameters = new BasicHttpParams();
        // The connection must open within 3000 ms, and each read must deliver data within 5000 ms.
        // A timeout throws into the catch below and ends the task with false.
        HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
        HttpConnectionParams.setSoTimeout(httpParameters, 5000);

        DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
        HttpResponse response = null;
        HttpGet request = new HttpGet("https://api.elravex.globo.com/auth/ligas");
        BufferedReader reader;
        boolean responseStatus;

        try {
            request.setHeader("Content-type", "application/json");
            request.setHeader("User-Agent", Utils.UA());
            // The string concatenation turns the token into text, so a null token is sent as the
            // literal "null". An index outside accountElravexList throws here and is caught like a
            // network failure.
            request.setHeader("X-GLB-Token", ""+MainActivity.accountElravexList.get(index_account_liga_to_referesh).COOKIE_GLBID);

            response = httpClient.execute(request);
            // A non-200 answer is not treated as an error here. The body is still read below,
            // which is how the unauthorized message is recognised whatever its status, while the
            // return value stays false.
            responseStatus = response != null && response.getStatusLine().getStatusCode() == 200;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // On a network failure stringBuilder stays null, and onPostExecute runs its failure
            // branch.
            return false;
        }

        try {
            // response is non-null here, because execute returned without throwing.
            InputStream in = response.getEntity().getContent();
            InputStreamReader inputStreamReader = new InputStreamReader(in);
            reader = new BufferedReader(inputStreamReader);
            stringBuilder = new StringBuilder();

            String line = null;
            // readLine drops line terminators, so a multi-line body is joined without newlines.
            // Both the logout comparison and Gson see this joined text.
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            // Reached only when the whole body was read, so the client is closed before the body
            // is inspected.
            httpClient.getConnectionManager().shutdown();
            Log.d("Coradi4",stringBuilder.toString());

            // Token rejected: log the account out and reset the saved team
            if(stringBuilder.toString().equals("{\"mensagem\":\"Usu\u00e1rio n\u00e3o autorizado\"}"))
            {
                // This flags the account whose token was sent.
                MainActivity.accountElravexList.get(index_account_liga_to_referesh).needNewLogin = true;
                // AdicionaAccountElravex is called only after needNewLogin has been set on the
                // in-memory account.
                DbAdapter adapter = new DbAdapter(MainActivity.ctx);
                adapter.AdicionaAccountElravex();
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.ctx);
                SharedPreferences.Editor editor = prefs.edit();
                // Under the SharedPreferences contract, putting a null string removes the key, so
                // later getString calls fall back to their defaults. Nothing is written until
                // commit at the end of this block.
                editor.putString("COOKIE_GLBID", null);

                // These statics are cleared on the background thread, before the main-thread
                // logoff runnable is posted.
                MainActivity.logged = false;
                MainActivity.cookie = null;
                // The logoff's views are updated on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {
                try {
                    // Runs later on the main thread, possibly after the preference writes below
                    // have finished. An exception inside updateOnLogoff is caught there, so it
                    // cannot escape the posted runnable.
                    MainActivity.spinner = null;
                    MainActivity.updateOnLogoff();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                }});
                CookieManager cookieManager = CookieManager.getInstance();
                // Clears every cookie held by the WebView cookie store, not only those of this
                // account.
                cookieManager.removeAllCookie();


                // From here to commit, the stored lineup is reset. Each of the 12 starter slots P1
                // to P12 and the 5 reserve slots R1 to R5 gets its six keys: strings removed,
                // price 0, status 7 and id 0.
                MainActivity.editandoTime = false;
                editor.putInt("MeuEsquema", 3);
                editor.putFloat("MeuPatrimonio", 0.0f);
                editor.putBoolean("EditandoTime", false);
                editor.putString("nomeCartoleiroLogado", null);
                editor.putString("perfilCartoleiroLogado", null);
                editor.putString("escudoCartoleiroLogado", null);

                editor.putString("P12_NAME", null);
                editor.putString("P12_POS", null);
                editor.putFloat("P12_PRECO", 0.0f);
                editor.putString("P12_TIME", null);
                editor.putInt("P12_STATUS", 7);
                editor.putInt("P12_ID", 0);

                editor.putString("P11_NAME", null);
                editor.putString("P11_POS", null);
                editor.putFloat("P11_PRECO", 0.0f);
                editor.putString("P11_TIME", null);
                editor.putInt("P11_STATUS", 7);
                editor.putInt("P11_ID", 0);

                editor.putString("P10_NAME", null);
                editor.putString("P10_POS", null);
                editor.putFloat("P10_PRECO", 0.0f);
                editor.putString("P10_TIME", null);
                editor.putInt("P10_STATUS", 7);
                editor.putInt("P10_ID", 0);

                editor.putString("P9_NAME", null);
                editor.putString("P9_POS", null);
                editor.putFloat("P9_PRECO", 0.0f);
                editor.putString("P9_TIME", null);
                editor.putInt("P9_STATUS", 7);
                editor.putInt("P9_ID", 0);

                editor.putString("P8_NAME", null);
                editor.putString("P8_POS", null);
                editor.putFloat("P8_PRECO", 0.0f);
                editor.putString("P8_TIME", null);
                editor.putInt("P8_STATUS", 7);
                editor.putInt("P8_ID", 0);

                editor.putString("P7_NAME", null);
                editor.putString("P7_POS", null);
                editor.putFloat("P7_PRECO", 0.0f);
                editor.putString("P7_TIME", null);
                editor.putInt("P7_STATUS", 7);
                editor.putInt("P7_ID", 0);

                editor.putString("P6_NAME", null);
                editor.putString("P6_POS", null);
                editor.putFloat("P6_PRECO", 0.0f);
                editor.putString("P6_TIME", null);
                editor.putInt("P6_STATUS", 7);
                editor.putInt("P6_ID", 0);

                editor.putString("P5_NAME", null);
                editor.putString("P5_POS", null);
                editor.putFloat("P5_PRECO", 0.0f);
                editor.putString("P5_TIME", null);
                editor.putInt("P5_STATUS", 7);
                editor.putInt("P5_ID", 0);

                editor.putString("P4_NAME", null);
                editor.putString("P4_POS", null);
                editor.putFloat("P4_PRECO", 0.0f);
                editor.putString("P4_TIME", null);
                editor.putInt("P4_STATUS", 7);
                editor.putInt("P4_ID", 0);

                editor.putString("P3_NAME", null);
                editor.putString("P3_POS", null);
                editor.putFloat("P3_PRECO", 0.0f);
                editor.putString("P3_TIME", null);
                editor.putInt("P3_STATUS", 7);
                editor.putInt("P3_ID", 0);

                editor.putString("P2_NAME", null);
                editor.putString("P2_POS", null);
                editor.putFloat("P2_PRECO", 0.0f);
                editor.putString("P2_TIME", null);
                editor.putInt("P2_STATUS", 7);
                editor.putInt("P2_ID", 0);

                editor.putString("P1_NAME", null);
                editor.putString("P1_POS", null);
                editor.putFloat("P1_PRECO", 0.0f);
                editor.putString("P1_TIME", null);
                editor.putInt("P1_STATUS", 7);
                editor.putInt("P1_ID", 0);

                editor.putString("R1_NAME", null);
                editor.putString("R1_POS", null);
                editor.putFloat("R1_PRECO", 0.0f);
                editor.putString("R1_TIME", null);
                editor.putInt("R1_STATUS", 7);
                editor.putInt("R1_ID", 0);

                editor.putString("R2_NAME", null);
                editor.putString("R2_POS", null);
                editor.putFloat("R2_PRECO", 0.0f);
                editor.putString("R2_TIME", null);
                editor.putInt("R2_STATUS", 7);
                editor.putInt("R2_ID", 0);

                editor.putString("R3_NAME", null);
                editor.putString("R3_POS", null);
                editor.putFloat("R3_PRECO", 0.0f);
                editor.putString("R3_TIME", null);
                editor.putInt("R3_STATUS", 7);
                editor.putInt("R3_ID", 0);

                editor.putString("R4_NAME", null);
                editor.putString("R4_POS", null);
                editor.putFloat("R4_PRECO", 0.0f);
                editor.putString("R4_TIME", null);
                editor.putInt("R4_STATUS", 7);
                editor.putInt("R4_ID", 0);

                editor.putString("R5_NAME", null);
                editor.putString("R5_POS", null);
                editor.putFloat("R5_PRECO", 0.0f);
                editor.putString("R5_TIME", null);
                editor.putInt("R5_STATUS", 7);
                editor.putInt("R5_ID", 0);

                // -1 is the same value the runnable below puts in meuCapitaoId, so the stored
                // captain and the in-memory captain agree.
                editor.putInt("C_ID", -1);
                // commit writes synchronously before the runnable is posted, so the prefs read
                // inside that runnable already see the removed keys.
                editor.commit();
                // meuTime is what the team screen shows: it is changed on the main thread
                new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {
                // Both lists are emptied and the captain and patrimony are reset before the lineup
                // is rebuilt from preferences.
                MainActivity.meuReserva.clear();
                MainActivity.meuTime.clear();
                MainActivity.meuCapitaoId = -1;

                MainActivity.meuPatrimonio = 0;


                // True here, because meuTime was cleared earlier in this same runnable.
                if (MainActivity.meuTime.isEmpty())

                {
                    // The name, team and position keys were removed, so each getString returns its
                    // default. This line yields a player named "Goleiro", team "generico",
                    // position "GOL", status 7, price 0 and id 0. The twelve lines build
                    // placeholders in this order: GOL, two LAT, two ZAG, three MEI, three ATA and
                    // TEC.
                    MainActivity.meuTime.add(new Jogador(prefs.getString("P1_NAME", "Goleiro"), prefs.getString("P1_TIME", "generico"), prefs.getInt("P1_STATUS", 7), 0, prefs.getString("P1_POS", "GOL"), prefs.getFloat("P1_PRECO", 0), 0, prefs.getInt("P1_ID", 0)));
                    MainActivity.meuTime.add(new Jogador(prefs.getString("P2_NAME", "Lateral"), prefs.getString("P2_TIME", "generico"), prefs.getInt("P2_STATUS", 7), 0, prefs.getString("P2_POS", "LAT"), prefs.getFloat("P2_PRECO", 0), 0, prefs.getInt("P2_ID", 0)));
                    MainActivity.meuTime.add(new Jogador(prefs.getString("P3_NAME", "Lateral"), prefs.getString("P3_TIME", "generico"), prefs.getInt("P3_STATUS", 7), 0, prefs.getString("P3_POS", "LAT"), prefs.getFloat("P3_PRECO", 0), 0, prefs.getInt("P3_ID", 0)));
                    MainActivity.meuTime.add(new Jogador(prefs.getString("P4_NAME", "Zagueiro"), prefs.getString("P4_TIME", "generico"), prefs.getInt("P4_STATUS", 7), 0, prefs.getString("P4_POS", "ZAG"), prefs.getFloat("P4_PRECO", 0), 0, prefs.getInt("P4_ID", 0)));
                    MainActivity.meuTime.add(new Jogador(prefs.getString("P5_NAME", "Zagueiro"), prefs.getString("P5_TIME", "generico"), prefs.getInt("P5_STATUS", 7), 0, prefs.getString("P5_POS", "ZAG"), prefs.getFloat("P5_PRECO", 0), 0, prefs.getInt("P5_ID", 0)));
                    MainActivity.meuTime.add(new Jogador(prefs.getString("P6_NAME", "Meia"), prefs.getString("P6_TIME", "generico"), prefs.getInt("P6_STATUS", 7), 0, prefs.getString("P6_POS", "MEI"), prefs.getFloat("P6_PRECO", 0), 0, prefs.getInt("P6_ID", 0)));
                    MainActivity.meuTime.add(new Jogador(prefs.getString("P7_NAME", "Meia"), prefs.getString("P7_TIME", "generico"), prefs.getInt("P7_STATUS", 7), 0, prefs.getString("P7_POS", "MEI"), prefs.getFloat("P7_PRECO", 0), 0, prefs.getInt("P7_ID", 0)));
                    MainActivity.meuTime.add(new Jogador(prefs.getString("P8_NAME", "Meia"), prefs.getString("P8_TIME", "generico"), prefs.getInt("P8_STATUS", 7), 0, prefs.getString("P8_POS", "MEI"), prefs.getFloat("P8_PRECO", 0), 0, prefs.getInt("P8_ID", 0)));
                    MainActivity.meuTime.add(new Jogador(prefs.getString("P9_NAME", "Atacante"), prefs.getString("P9_TIME", "generico"), prefs.getInt("P9_STATUS", 7), 0, prefs.getString("P9_POS", "ATA"), prefs.getFloat("P9_PRECO", 0), 0, prefs.getInt("P9_ID", 0)));
                    MainActivity.meuTime.add(new Jogador(prefs.getString("P10_NAME", "Atacante"), prefs.getString("P10_TIME", "generico"), prefs.getInt("P10_STATUS", 7), 0, prefs.getString("P10_POS", "ATA"), prefs.getFloat("P10_PRECO", 0), 0, prefs.getInt("P10_ID", 0)));
                    MainActivity.meuTime.add(new Jogador(prefs.getString("P11_NAME", "Atacante"), prefs.getString("P11_TIME", "generico"), prefs.getInt("P11_STATUS", 7), 0, prefs.getString("P11_POS", "ATA"), prefs.getFloat("P11_PRECO", 0), 0, prefs.getInt("P11_ID", 0)));
                    MainActivity.meuTime.add(new Jogador(prefs.getString("P12_NAME", "T\u00e9cnico"), prefs.getString("P12_TIME", "generico"), prefs.getInt("P12_STATUS", 7), 0, prefs.getString("P12_POS", "TEC"),  prefs.getFloat("P12_PRECO", 0), 0, prefs.getInt("P12_ID", 0)));
                }
                }});

            }
        }
        catch(Exception e)
        {
            // Any failure while reading, or while running the logout path, makes the task return
            // false, even after a 200.
            responseStatus = false;
            e.printStackTrace();
        }

        // The result is true for a 200 whose body was read whole.
        if(responseStatus) return true;
        else return false;


    }

    @Override
    public void onPostExecute(Boolean result)
    {
        try {
            // The null check covers the request-failure path, where no body was read. The toast is
            // shown whatever the result is.
            if(stringBuilder != null && stringBuilder.toString().equals("{\"mensagem\":\"Usu\u00e1rio n\u00e3o autorizado\"}"))
            {
                Toast.makeText(MainActivity.ctx, "Fa\u00e7a login para acessar as ligas.", Toast.LENGTH_LONG).show();
            }
            if(result)
            {
                Gson gson = new Gson();
                // Parses the same buffer that doInBackground filled. result is true only after a
                // full read, so stringBuilder is non-null here.
                minhasLigas ligasUser = gson.fromJson(stringBuilder.toString(), minhasLigas.class);

                // When the body has no ligas array, nothing is merged, and neither the empty view
                // nor the adapter is updated.
                if(ligasUser.ligas != null) {

                    // For each returned league, the first local league whose slug matches,
                    // ignoring case and surrounding spaces, gets its score and team count
                    // refreshed and is marked atualizado.
                    for(int i=0; i < ligasUser.ligas.size(); i++) {
                        for(int j=0; j < MainActivity.ligas.size(); j++) {
                            if(MainActivity.ligas.get(j).slug.toUpperCase().trim().equals(ligasUser.ligas.get(i).slug.trim().toUpperCase()))
                            {
                                if(ligasUser.ligas.get(i).camp_ranking_num != null)
                                {
                                    // camp_ranking_num arrives as text. A value that parseDouble
                                    // rejects throws and is caught at the end of this method,
                                    // which leaves the leagues after it unmerged.
                                    MainActivity.ligas.get(j).setPontos(Double.parseDouble(ligasUser.ligas.get(i).camp_ranking_num));
                                }
                                // Chooses the singular or plural label: "1" gives "1 time" and
                                // "12" gives "12 times". The comparison is on the raw string, so "
                                // 1" gets the plural.
                                if(ligasUser.ligas.get(i).total_times_liga.equals("1")) {
                                    MainActivity.ligas.get(j).setCartoleiro(ligasUser.ligas.get(i).total_times_liga + " time");
                                }else{
                                    MainActivity.ligas.get(j).setCartoleiro(ligasUser.ligas.get(i).total_times_liga + " times");
                                }
                                MainActivity.ligas.get(j).atualizado = true;
                                break;
                            }

                        }
                        // A second scan with the same slug test decides whether the league is new.
                        // Any league updated in the loop above is found again here and skipped.
                        Boolean achei = false;
                        for(int j=0; j < MainActivity.ligas.size(); j++){
                            if(MainActivity.ligas.get(j).slug.toUpperCase().trim().equals(ligasUser.ligas.get(i).slug.trim().toUpperCase()))
                            {
                                achei = true; break;
                            }
                        }
                        if(!achei)
                        {

                            DbAdapter adapter = new DbAdapter(MainActivity.ctx);
                            // A missing pennant URL becomes an empty string before it is stored,
                            // both in memory and in the database.
                            if (ligasUser.ligas.get(i).url_flamula_png == null)
                                ligasUser.ligas.get(i).url_flamula_png = "";
                            // The league is appended to the in-memory list and written through
                            // AdicionaLiga with the same name, URL, slug and GetIntSem_capitao
                            // value. MainActivity.idLiga and idPositionLiga are read as they
                            // stand.
                            MainActivity.ligas.add(new Liga(MainActivity.idLiga, MainActivity.idPositionLiga, ligasUser.ligas.get(i).nome, ligasUser.ligas.get(i).url_flamula_png, ligasUser.ligas.get(i).slug, ligasUser.ligas.get(i).GetIntSem_capitao()));
                            adapter.AdicionaLiga(MainActivity.idPositionLiga, ligasUser.ligas.get(i).nome, ligasUser.ligas.get(i).url_flamula_png, ligasUser.ligas.get(i).slug, ligasUser.ligas.get(i).GetIntSem_capitao());

                        }
                    }
                    // Shows the empty-state view when no leagues remain, otherwise the list.
                    if(MainActivity.ligas == null ||MainActivity.ligas.size() == 0){
                        FragmentLiga.elravexNenhum.setVisibility(View.VISIBLE);
                        FragmentLiga.listView.setVisibility(View.GONE);
                    } else {
                        FragmentLiga.elravexNenhum.setVisibility(View.GONE);
                        FragmentLiga.listView.setVisibility(View.VISIBLE);
                    }
                    MainActivity.ligaAdapter.notifyDataSetChanged();
                }
            }
            else
            {
                // On failure no data is merged: every local league loses its atualizado mark and
                // the list is redrawn.
                for(int j = 0; j < MainActivity.ligas.size(); j++)
                {
                    MainActivity.ligas.get(j).atualizado = false;
                }
                MainActivity.ligaAdapter.notifyDataSetChanged();
            }

        }
        catch(Exception e){
            e.printStackTrace();
        }

        try
        {
            // Kept in its own try, so the dialog is dismissed even when parsing or merging above
            // threw.
            if(MainActivity.dialog != null)
                MainActivity.dialog.dismiss();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


}
