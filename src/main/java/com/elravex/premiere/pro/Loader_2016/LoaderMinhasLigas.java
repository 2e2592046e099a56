/*
 * Fetches the signed-in user's leagues from the API on a background thread, merges them into the
 * shared league list in MainActivity, and refreshes the league screen. doInBackground sends a GET
 * with the session cookie as a token header, reads the whole body into stringBuilder and returns
 * true only for a 200 status. If the body is the unauthorized-user message, it also wipes the
 * stored login, captain, patrimony and twelve saved player slots, then rebuilds
 * MainActivity.meuTime with placeholder players. onPostExecute runs on the UI thread: it parses
 * the body with Gson, updates leagues already listed, appends and stores new ones except for a
 * fixed set of slugs, and toggles the empty-state view. On a failed fetch it clears each league's
 * atualizado flag instead, and in both cases it dismisses the progress dialog.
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
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * The String parameters are not read by doInBackground, and the Boolean result means a 200 reply
 * was fully read. As with any AsyncTask, an instance can be executed only once, so each refresh
 * needs a new one.
 */
public class LoaderMinhasLigas extends AsyncTask<String, Void, Boolean> {

    /**
     * Filled in doInBackground and read again in onPostExecute. It stays null if the request
     * throws before the body is read.
     */
    StringBuilder stringBuilder;
    String activity = "";
    /**
     * A new adapter is created for each league that gets added in onPostExecute, and it is used
     * only to store that league.
     */
    private DbAdapter db;

    @Override
    protected Boolean doInBackground(String... arg0) {

        // True only for a 200 status. onPostExecute relies on that to decide whether to parse
        // the body.
        boolean response200 = false;
        InputStream inputStream;

        // Timeouts are in milliseconds: 3 s to connect and 5 s of socket inactivity while reading.
        // Either one expiring throws into the catch, so the task returns false.
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 3000);
        HttpConnectionParams.setSoTimeout(params, 5000);
        HttpClient client = new DefaultHttpClient(params);

        // This is the same endpoint LoaderMinhasLigasInitial calls; the user is identified only by
        // the token header set below.
        HttpGet http = new HttpGet(Utils.API + "/auth/ligas");

        try {
            http.setHeader("Content-type", "application/json");
            http.setHeader("User-Agent", Utils.UA());
            // Appending "" turns a null cookie into the literal text "null", so a logged-out user
            // still sends the request with that token.
            http.setHeader("X-GLB-Token", MainActivity.cookie + "");

            HttpResponse response = client.execute(http);

            // The status is recorded first, but the body is read whatever the status is, so the
            // unauthorized-message check below also works on a non-200 reply.
            if (response != null) {
                if (response.getStatusLine().getStatusCode() == 200)
                    response200 = true;
            }

            inputStream = response.getEntity().getContent();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

            stringBuilder = new StringBuilder();

            String bufferedStrChunk = null;

            // readLine drops line terminators, so a multi-line body is joined into one line; the
            // exact-string comparisons here and in onPostExecute compare against that joined form.
            while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                stringBuilder.append(bufferedStrChunk);
            }
            // The connection is shut down only after the body has been fully consumed, because
            // reading the body needs the open connection.
            client.getConnectionManager().shutdown();

            Log.d("Coradi4", stringBuilder.toString());

            // The whole body must match exactly, so any extra whitespace or field in the reply
            // skips this reset. On a match, the session is cleared both in preferences and in
            // MainActivity's static fields.
            if (stringBuilder.toString().equals("{\"mensagem\":\"Usuário não autorizado\"}")) {
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(MainActivity.ctx);
                SharedPreferences.Editor editor = settings.edit();
                // Passing null to putString removes the key, so later reads of it get their
                // defaults.
                editor.putString("COOKIE_GLBID", null);

                MainActivity.logged = false;
                MainActivity.cookie = null;
                // removeAllCookie clears every WebView cookie the app holds, not only the ones for
                // this API.
                CookieManager.getInstance().removeAllCookie();
                MainActivity.editandoTime = false;

                // The formation, patrimony and editing-mode keys are reset to fixed defaults.
                editor.putInt("MeuEsquema", 3);
                editor.putFloat("MeuPatrimonio", 0);
                editor.putBoolean("EditandoTime", false);

                editor.putString("nomeCartoleiroLogado", null);
                editor.putString("perfilCartoleiroLogado", null);
                editor.putString("escudoCartoleiroLogado", null);

                // There are twelve slots, from P12 down to P1, and each is reset the same way:
                // name, position and team are removed, price becomes 0, status 7 and id 0. The
                // rebuild below reads these keys back, so what is written here decides which
                // placeholders appear.
                editor.putString("P12_NAME", null);
                editor.putString("P12_POS", null);
                editor.putFloat("P12_PRECO", 0);
                editor.putString("P12_TIME", null);
                editor.putInt("P12_STATUS",7);
                editor.putInt("P12_ID",0);

                editor.putString("P11_NAME", null);
                editor.putString("P11_POS", null);
                editor.putFloat("P11_PRECO", 0);
                editor.putString("P11_TIME", null);
                editor.putInt("P11_STATUS",7);
                editor.putInt("P11_ID",0);

                editor.putString("P10_NAME", null);
                editor.putString("P10_POS", null);
                editor.putFloat("P10_PRECO", 0);
                editor.putString("P10_TIME", null);
                editor.putInt("P10_STATUS",7);
                editor.putInt("P10_ID",0);

                editor.putString("P9_NAME", null);
                editor.putString("P9_POS", null);
                editor.putFloat("P9_PRECO", 0);
                editor.putString("P9_TIME", null);
                editor.putInt("P9_STATUS",7);
                editor.putInt("P9_ID",0);

                editor.putString("P8_NAME", null);
                editor.putString("P8_POS", null);
                editor.putFloat("P8_PRECO", 0);
                editor.putString("P8_TIME", null);
                editor.putInt("P8_STATUS",7);
                editor.putInt("P8_ID",0);

                editor.putString("P7_NAME", null);
                editor.putString("P7_POS", null);
                editor.putFloat("P7_PRECO", 0);
                editor.putString("P7_TIME", null);
                editor.putInt("P7_STATUS",7);
                editor.putInt("P7_ID",0);

                editor.putString("P6_NAME", null);
                editor.putString("P6_POS", null);
                editor.putFloat("P6_PRECO", 0);
                editor.putString("P6_TIME", null);
                editor.putInt("P6_STATUS",7);
                editor.putInt("P6_ID",0);

                editor.putString("P5_NAME", null);
                editor.putString("P5_POS", null);
                editor.putFloat("P5_PRECO", 0);
                editor.putString("P5_TIME", null);
                editor.putInt("P5_STATUS",7);
                editor.putInt("P5_ID",0);

                editor.putString("P4_NAME", null);
                editor.putString("P4_POS", null);
                editor.putFloat("P4_PRECO", 0);
                editor.putString("P4_TIME", null);
                editor.putInt("P4_STATUS",7);
                editor.putInt("P4_ID",0);

                editor.putString("P3_NAME", null);
                editor.putString("P3_POS", null);
                editor.putFloat("P3_PRECO", 0);
                editor.putString("P3_TIME", null);
                editor.putInt("P3_STATUS",7);
                editor.putInt("P3_ID",0);

                editor.putString("P2_NAME", null);
                editor.putString("P2_POS", null);
                editor.putFloat("P2_PRECO", 0);
                editor.putString("P2_TIME", null);
                editor.putInt("P2_STATUS",7);
                editor.putInt("P2_ID",0);

                editor.putString("P1_NAME", null);
                editor.putString("P1_POS", null);
                editor.putFloat("P1_PRECO", 0);
                editor.putString("P1_TIME", null);
                editor.putInt("P1_STATUS",7);
                editor.putInt("P1_ID",0);

                // C_ID is set to -1 to clear the saved captain, and meuCapitaoId gets the same -1
                // in the posted block below.
                editor.putInt("C_ID",-1);
                // commit is synchronous, so the cleared values are in settings before the posted
                // Runnable reads them back.
                editor.commit();

                // meuTime is what the team screen shows: it is changed on the main thread
                new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {
                // The list was just cleared, so the isEmpty branch below runs every time.
                MainActivity.meuTime.clear();
                MainActivity.meuCapitaoId = -1;
                MainActivity.meuPatrimonio = 0;

                if (MainActivity.meuTime.isEmpty()) {

                    // With the P keys removed, each getter returns its default, so the team
                    // becomes twelve generic entries: P1 GOL, P2–P3 LAT, P4–P5 ZAG, P6–P8 MEI,
                    // P9–P11 ATA and P12 TEC. Each has team "generico", status 7, price 0 and id
                    // 0, and the list keeps slot order from P1 to P12.
                    MainActivity.meuTime.add(new Jogador(settings.getString("P1_NAME", "Goleiro"), settings.getString("P1_TIME", "generico"), settings.getInt("P1_STATUS", 7), 0, settings.getString("P1_POS", "GOL"), settings.getFloat("P1_PRECO", 0),
                            0, settings.getInt("P1_ID", 0)));
                    MainActivity.meuTime.add(new Jogador(settings.getString("P2_NAME", "Lateral"), settings.getString("P2_TIME", "generico"), settings.getInt("P2_STATUS", 7), 0, settings.getString("P2_POS", "LAT"), settings.getFloat("P2_PRECO", 0),
                            0, settings.getInt("P2_ID", 0)));
                    MainActivity.meuTime.add(new Jogador(settings.getString("P3_NAME", "Lateral"), settings.getString("P3_TIME", "generico"), settings.getInt("P3_STATUS", 7), 0, settings.getString("P3_POS", "LAT"), settings.getFloat("P3_PRECO", 0),
                            0, settings.getInt("P3_ID", 0)));
                    MainActivity.meuTime.add(new Jogador(settings.getString("P4_NAME", "Zagueiro"), settings.getString("P4_TIME", "generico"), settings.getInt("P4_STATUS", 7), 0, settings.getString("P4_POS", "ZAG"), settings.getFloat("P4_PRECO", 0),
                            0, settings.getInt("P4_ID", 0)));
                    MainActivity.meuTime.add(new Jogador(settings.getString("P5_NAME", "Zagueiro"), settings.getString("P5_TIME", "generico"), settings.getInt("P5_STATUS", 7), 0, settings.getString("P5_POS", "ZAG"), settings.getFloat("P5_PRECO", 0),
                            0, settings.getInt("P5_ID", 0)));
                    MainActivity.meuTime.add(new Jogador(settings.getString("P6_NAME", "Meia"), settings.getString("P6_TIME", "generico"), settings.getInt("P6_STATUS", 7), 0, settings.getString("P6_POS", "MEI"), settings.getFloat("P6_PRECO", 0),
                            0, settings.getInt("P6_ID", 0)));
                    MainActivity.meuTime.add(new Jogador(settings.getString("P7_NAME", "Meia"), settings.getString("P7_TIME", "generico"), settings.getInt("P7_STATUS", 7), 0, settings.getString("P7_POS", "MEI"), settings.getFloat("P7_PRECO", 0),
                            0, settings.getInt("P7_ID", 0)));
                    MainActivity.meuTime.add(new Jogador(settings.getString("P8_NAME", "Meia"), settings.getString("P8_TIME", "generico"), settings.getInt("P8_STATUS", 7), 0, settings.getString("P8_POS", "MEI"), settings.getFloat("P8_PRECO", 0),
                            0, settings.getInt("P8_ID", 0)));
                    MainActivity.meuTime.add(new Jogador(settings.getString("P9_NAME", "Atacante"), settings.getString("P9_TIME", "generico"), settings.getInt("P9_STATUS", 7), 0, settings.getString("P9_POS", "ATA"), settings.getFloat("P9_PRECO", 0),
                            0, settings.getInt("P9_ID", 0)));
                    MainActivity.meuTime.add(new Jogador(settings.getString("P10_NAME", "Atacante"), settings.getString("P10_TIME", "generico"), settings.getInt("P10_STATUS", 7), 0, settings.getString("P10_POS", "ATA"), settings.getFloat("P10_PRECO", 0),
                            0, settings.getInt("P10_ID", 0)));
                    MainActivity.meuTime.add(new Jogador(settings.getString("P11_NAME", "Atacante"), settings.getString("P11_TIME", "generico"), settings.getInt("P11_STATUS", 7), 0, settings.getString("P11_POS", "ATA"), settings.getFloat("P11_PRECO", 0),
                            0, settings.getInt("P11_ID", 0)));
                    MainActivity.meuTime.add(new Jogador(settings.getString("P12_NAME", "Técnico"), settings.getString("P12_TIME", "generico"), settings.getInt("P12_STATUS", 7), 0, settings.getString("P12_POS", "TEC"), settings.getFloat("P12_PRECO", 0),
                            0, settings.getInt("P12_ID", 0)));
                }
                }});
            }

        } catch (Exception ex) {
            // Any failure, such as a timeout or a read error, reports false even if a 200 status
            // was already seen.
            response200 = false;
            ex.printStackTrace();
        }

        return (response200);
    }

    @Override
    public void onPostExecute(Boolean result) {

        try {

            // stringBuilder stays null when the fetch threw; the failure branch below then runs.
            if (stringBuilder != null && stringBuilder.toString().equals("{\"mensagem\":\"Usuário não autorizado\"}")){
                Toast.makeText(MainActivity.ctx,"Faça login para acessar as ligas.",Toast.LENGTH_LONG).show();
            }

            if (result) {

                // A Gson parse error, or a failure on any field below, jumps to the outer catch.
                // That skips the rest of the merge, but the dialog is still dismissed afterwards.
                minhasLigas ligasUser = new Gson().fromJson(stringBuilder.toString(), minhasLigas.class);

                if (ligasUser.ligas != null) {
                    for (int i = 0; i < ligasUser.ligas.size(); i++) {

                        // The slug comparison ignores case and surrounding spaces, so "Botafogo "
                        // equals "botafogo". Because of the break, only the first matching entry
                        // is updated.
                        for (int x = 0; x < MainActivity.ligas.size(); x++) {
                            if (MainActivity.ligas.get(x).slug.toUpperCase().trim().equals(ligasUser.ligas.get(i).slug.trim().toUpperCase())) {
                                // mes_ranking_num is a string, and parseDouble throws on a
                                // non-numeric value, which aborts the whole merge through the
                                // outer catch.
                                if (ligasUser.ligas.get(i).mes_ranking_num != null)
                                    MainActivity.ligas.get(x).setPontos(Double.parseDouble(ligasUser.ligas.get(i).mes_ranking_num));

                                // The singular label is used only for exactly "1": "1" gives "1
                                // time", and "12" gives "12 times".
                                if (ligasUser.ligas.get(i).total_times_liga.equals("1"))
                                    MainActivity.ligas.get(x).setCartoleiro(ligasUser.ligas.get(i).total_times_liga + " time");
                                else
                                    MainActivity.ligas.get(x).setCartoleiro(ligasUser.ligas.get(i).total_times_liga + " times");

                                // atualizado marks an entry as refreshed by this fetch; the
                                // failure branch below clears it on every entry.
                                MainActivity.ligas.get(x).atualizado = true;
                                break;
                            }
                        }

                        // Leagues with these slugs are never appended by the empty branch, though
                        // the loop above still updates them if they are already listed. This test
                        // is exact and case-sensitive, unlike the slug loops.
                        if (ligasUser.ligas.get(i).slug.equals("liga-do-ge") ||
                                ligasUser.ligas.get(i).slug.equals("liga-globoplay") ||
                                ligasUser.ligas.get(i).slug.equals("patrimonio") ||

                                ligasUser.ligas.get(i).slug.equals("america-mg") ||
                                ligasUser.ligas.get(i).slug.equals("atletico-mg") ||
                                ligasUser.ligas.get(i).slug.equals("atletico-pr") ||
                                ligasUser.ligas.get(i).slug.equals("botafogo") ||
                                ligasUser.ligas.get(i).slug.equals("chapecoense") ||
                                ligasUser.ligas.get(i).slug.equals("corinthians") ||
                                ligasUser.ligas.get(i).slug.equals("coritiba") ||
                                ligasUser.ligas.get(i).slug.equals("cruzeiro") ||
                                ligasUser.ligas.get(i).slug.equals("figueirense") ||
                                ligasUser.ligas.get(i).slug.equals("flamengo") ||
                                ligasUser.ligas.get(i).slug.equals("fluminense") ||
                                ligasUser.ligas.get(i).slug.equals("gremio") ||
                                ligasUser.ligas.get(i).slug.equals("internacional") ||
                                ligasUser.ligas.get(i).slug.equals("palmeiras") ||
                                ligasUser.ligas.get(i).slug.equals("ponte-preta") ||
                                ligasUser.ligas.get(i).slug.equals("santa-cruz") ||
                                ligasUser.ligas.get(i).slug.equals("santos") ||
                                ligasUser.ligas.get(i).slug.equals("sao-paulo") ||
                                ligasUser.ligas.get(i).slug.equals("sport") ||
                                ligasUser.ligas.get(i).slug.equals("vitoria") ||
                                ligasUser.ligas.get(i).slug.equals("internacional") ||
                                ligasUser.ligas.get(i).slug.equals("ceara") ||
                                ligasUser.ligas.get(i).slug.equals("parana")) {
                        } else {
                            // A second scan with the same case-insensitive, trimmed match decides
                            // whether the league is new.
                            Boolean existe = false;

                            for (int y = 0; y < MainActivity.ligas.size(); y++) {
                                if (MainActivity.ligas.get(y).slug.toUpperCase().trim().equals(ligasUser.ligas.get(i).slug.trim().toUpperCase())) {
                                    existe = true;
                                    break;
                                }
                            }

                            if (existe == false) {
                                db = new DbAdapter(MainActivity.ctx);
                                // A null pennant URL becomes an empty string, and that value goes
                                // into both the list entry and the stored row.
                                if (ligasUser.ligas.get(i).url_flamula_png == null)
                                    ligasUser.ligas.get(i).url_flamula_png = "";

                                // The in-memory entry and the database row both take
                                // MainActivity.idPositionLiga, and no line here advances idLiga or
                                // idPositionLiga between additions.
                                MainActivity.ligas.add(new Liga(MainActivity.idLiga, MainActivity.idPositionLiga, ligasUser.ligas.get(i).nome, ligasUser.ligas.get(i).url_flamula_png, ligasUser.ligas.get(i).slug));
                                db.AdicionaLiga(MainActivity.idPositionLiga, ligasUser.ligas.get(i).nome, ligasUser.ligas.get(i).url_flamula_png, ligasUser.ligas.get(i).slug);
                            }
                        }
                    }

                    // This runs only when the reply contained a ligas array. It shows the
                    // empty-state view when the merged list is empty and shows the list otherwise.
                    if (MainActivity.ligas == null ||MainActivity.ligas.size()==0) {
                        FragmentLiga.elravexNenhum.setVisibility(View.VISIBLE);
                        FragmentLiga.listView.setVisibility(View.GONE);
                    } else {
                        FragmentLiga.elravexNenhum.setVisibility(View.GONE);
                        FragmentLiga.listView.setVisibility(View.VISIBLE);
                    }

                    // The adapter is notified once, after all edits, so the list redraws a single
                    // time.
                    MainActivity.ligaAdapter.notifyDataSetChanged();
                }
            } else {
                // A failed fetch marks every league as not refreshed and redraws without removing
                // any entries.
                for (int x = 0; x < MainActivity.ligas.size(); x++)
                    MainActivity.ligas.get(x).atualizado = false;
                MainActivity.ligaAdapter.notifyDataSetChanged();
            }

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

            // This sits outside the try, so the loading dialog closes even when parsing or the UI
            // updates throw.
            if (MainActivity.dialog != null) {
                MainActivity.dialog.dismiss();
            }

    }

}
