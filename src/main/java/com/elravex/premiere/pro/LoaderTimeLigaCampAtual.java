/*
 * Fetches one page of the selected league's teams, ordered by championship, from the API in the
 * background. On the main thread it parses the JSON into MainActivity.ligaFilter and then either
 * opens the LigaFilter fragment or refreshes its adapter. doInBackground keeps the response body
 * in the stringBuilder field, and onPostExecute reads that same field, so both steps share it. If
 * the body is the unauthorized message, doInBackground clears the saved login and team preferences
 * and posts a reset of the in-memory team to the main looper. After a non-empty page it starts
 * LoaderPontuadosElravexLigaCampAtual from index 0 and then dismisses MainActivity.dialog.
 */
package com.elravex.premiere.pro;

import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.elravex.premiere.league.R;
import com.elravex.premiere.pro.gson_2016.LigaFilterGson;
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
 * Fetches one page of the selected league, ordered by championship, and fills
 * MainActivity.ligaFilter; p[0] is the filter index, parsed only when the filter combo box
 * exists, and p[1] is the page number.
 */
public class LoaderTimeLigaCampAtual extends AsyncTask<String, Void, Boolean>{
    public LoaderTimeLigaCampAtual(){}
    private String page = "1";
    /**
     * Response body, written in doInBackground and read in onPostExecute. It stays null when the
     * request throws before the body is read; onPostExecute's first check then falls into its
     * catch block, and the dialog is still dismissed.
     */
    StringBuilder stringBuilder;
    private int filtro;

    @Override
    protected Boolean doInBackground(String ... p) {
        // Starts true and is cleared on any failure; onPostExecute receives this value and parses
        // the body only when it is still true.
        boolean atualizado = true;
        HttpParams httpParameters = new BasicHttpParams();
        // 15000 ms limits how long the connection may take to open; the socket timeout below
        // applies the same 15 seconds to waiting for data.
        int timeoutConnection = 15000;
        HttpConnectionParams.setConnectionTimeout(httpParameters,timeoutConnection);
        int timeoutSocket = 15000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        HttpClient httpClient = new DefaultHttpClient(httpParameters);
        // Callers must pass at least two strings, because p[1] is read here, outside any try
        // block.
        Log.d("LigaLoader","p: "+p[1]);
        // For example, slug "minha-liga" and p[1] "2" give Utils.API +
        // "/auth/liga/minha-liga?page=2&orderBy=campeonato". The slug and the page are inserted
        // without encoding.
        HttpGet httpGet = new HttpGet(Utils.API + "/auth/liga/"+MainActivity.ligas.get(MainActivity.ligaSelected).slug+"?page="+p[1]+"&orderBy=campeonato");

        // With no combo box yet the filter is forced to 0 and p[0] is not parsed.
        if(LigaFilter.comboBoxFilter == null)filtro = 0;
        else filtro =Integer.parseInt(p[0]);
        HttpResponse response;
        try {
            httpGet.setHeader("Content-type", "application/json");
            httpGet.setHeader("User-Agent", Utils.UA());
            // Concatenating with "" turns a null MainActivity.cookie into the text "null" instead
            // of throwing.
            httpGet.setHeader("X-GLB-Token", "" + MainActivity.cookie);
            // Timeouts and network errors throw here and end in the catch below, which returns
            // false before any body is read.
            response = httpClient.execute(httpGet);

            // A non-200 status only marks the result as failed; execution continues into the body
            // read so that the unauthorized message can still be detected.
            if (response == null) {
                atualizado = false;
            } else {
                if (response.getStatusLine().getStatusCode() != 200) atualizado = false;
            }
        } catch (Exception e) {
            atualizado = false;
            e.printStackTrace();
            // Returning here leaves stringBuilder as it was, so onPostExecute sees no body for
            // this run.
            return atualizado;
        }
        try {
            InputStream inputStream = response.getEntity().getContent();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            // A new builder is made on each run; readLine strips line breaks, so the lines are
            // joined with nothing between them, which does not matter for JSON.
            stringBuilder = new StringBuilder();
            String bufferedStrChunk = null;
            while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                stringBuilder.append(bufferedStrChunk);
            }
            // The client is built per call, so its connection manager is shut down once the body
            // has been read.
            httpClient.getConnectionManager().shutdown();
            Log.d("LigaLoader4", stringBuilder.toString());
            // Session rejected by the server: log out and reset the saved team
            if(stringBuilder.toString().equals("{\"mensagem\":\"Usuário não autorizado\"}")){
                // Uses MainActivity.ctx because this task holds no context of its own.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.ctx);
                SharedPreferences.Editor editor = prefs.edit();
                // Storing null through a SharedPreferences editor removes the key, so later reads
                // fall back to their defaults.
                editor.putString("COOKIE_GLBID"       ,    null             );
                // The in-memory login flags and the WebView cookies are cleared together with the
                // saved cookie, so memory and preferences stay in step.
                MainActivity.logged = false;
                MainActivity.cookie = null;
                CookieManager.getInstance().removeAllCookie();
                MainActivity.editandoTime = false;
                editor.putInt   ("MeuEsquema"         ,    3                );
                editor.putFloat ("MeuPatrimonio"      ,    0.0f             );
                editor.putBoolean("EditandoTime"      ,    false            );
                editor.putString("nomeCartoleiroLogado",   null             );
                editor.putString("perfilCartoleiroLogado", null             );
                editor.putString("escudoCartoleiroLogado", null             );
                // Every slot from P12 down to P1 gets the same reset: name, position and team
                // removed, price 0, status 7, id 0. Because the string keys are removed, P1_NAME
                // later reads back as its default "Goleiro".
                editor.putString("P12_NAME"           ,    null            );
                editor.putString("P12_POS"            ,    null             );
                editor.putFloat ("P12_PRECO"          ,    0.0f             );
                editor.putString("P12_TIME"           ,    null        );
                editor.putInt    ("P12_STATUS"        ,    7                  );
                editor.putInt    ("P12_ID"            ,    0                    );
                editor.putString("P11_NAME"           ,  null            );
                editor.putString("P11_POS"            ,    null            );
                editor.putFloat ("P11_PRECO"          ,    0.0f             );
                editor.putString("P11_TIME"           ,    null        );
                editor.putInt    ("P11_STATUS"        ,    7                  );
                editor.putInt    ("P11_ID"            ,    0                    );
                editor.putString("P10_NAME"           ,   null            );
                editor.putString("P10_POS"            ,    null             );
                editor.putFloat ("P10_PRECO"          ,    0.0f             );
                editor.putString("P10_TIME"           ,    null        );
                editor.putInt    ("P10_STATUS"        ,    7                 );
                editor.putInt    ("P10_ID"            ,    0                    );
                editor.putString("P9_NAME"            ,   null            );
                editor.putString("P9_POS"             ,    null             );
                editor.putFloat ("P9_PRECO"           ,    0.0f             );
                editor.putString("P9_TIME"            ,    null        );
                editor.putInt    ("P9_STATUS"         ,     7                );
                editor.putInt    ("P9_ID"             ,    0                   );
                editor.putString("P8_NAME"            ,  null            );
                editor.putString("P8_POS"             ,    null             );
                editor.putFloat ("P8_PRECO"           ,    0.0f             );
                editor.putString("P8_TIME"            ,    null        );
                editor.putInt    ("P8_STATUS"         ,     7                );
                editor.putInt    ("P8_ID"             ,    0                   );
                editor.putString("P7_NAME"            ,   null            );
                editor.putString("P7_POS"             ,    null             );
                editor.putFloat ("P7_PRECO"           ,    0.0f             );
                editor.putString("P7_TIME"            ,    null        );
                editor.putInt    ("P7_STATUS"         ,     7                 );
                editor.putInt    ("P7_ID"             ,    0                   );
                editor.putString("P6_NAME"            ,   null            );
                editor.putString("P6_POS"             ,    null             );
                editor.putFloat ("P6_PRECO"           ,    0.0f             );
                editor.putString("P6_TIME"            ,    null        );
                editor.putInt    ("P6_STATUS"         ,     7               );
                editor.putInt    ("P6_ID"             ,    0                   );
                editor.putString("P5_NAME"            ,    null            );
                editor.putString("P5_POS"             ,    null             );
                editor.putFloat ("P5_PRECO"           ,    0.0f             );
                editor.putString("P5_TIME"            ,     null        );
                editor.putInt    ("P5_STATUS"         ,     7                 );
                editor.putInt    ("P5_ID"             ,    0                   );
                editor.putString("P4_NAME"            ,    null            );
                editor.putString("P4_POS"             ,     null             );
                editor.putFloat ("P4_PRECO"           ,    0.0f             );
                editor.putString("P4_TIME"            ,    null        );
                editor.putInt    ("P4_STATUS"         ,     7                 );
                editor.putInt    ("P4_ID"             ,    0                   );
                editor.putString("P3_NAME"            ,    null            );
                editor.putString("P3_POS"             ,    null             );
                editor.putFloat ("P3_PRECO"           ,    0.0f             );
                editor.putString("P3_TIME"            ,    null        );
                editor.putInt    ("P3_STATUS"         ,     7                );
                editor.putInt    ("P3_ID"             ,    0                   );
                editor.putString("P2_NAME"            ,    null             );
                editor.putString("P2_POS"             ,     null            );
                editor.putFloat ("P2_PRECO"           ,     0.0f            );
                editor.putString("P2_TIME"            ,    null        );
                editor.putInt    ("P2_STATUS"         ,     7                );
                editor.putInt    ("P2_ID"             ,     0                  );
                editor.putString("P1_NAME"            ,    null             );
                editor.putString("P1_POS"             ,     null             );
                editor.putFloat ("P1_PRECO"           ,     0.0f             );
                editor.putString("P1_TIME"            ,       null           );
                editor.putInt    ("P1_STATUS"         ,       7               );
                editor.putInt    ("P1_ID"             ,       0               );
                // -1 matches the meuCapitaoId value set in the posted Runnable below.
                editor.putInt    ("C_ID"              ,       -1              );

                // commit writes synchronously, so the cleared values are in place before the
                // Runnable posted next reads prefs.
                editor.commit();
                // The in-memory team, captain and budget are reset to match the cleared
                // preferences.
                // meuTime is what the team screen shows: it is changed on the main thread
                new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {
                MainActivity.meuTime.clear();
                MainActivity.meuCapitaoId = -1;
                MainActivity.meuPatrimonio = 0.00f;
                // Right after clear() this check passes, so the team is rebuilt with twelve
                // placeholder slots.
                if(MainActivity.meuTime.isEmpty()){
                    // Slot order is one GOL, two LAT, two ZAG, three MEI, three ATA and one TEC.
                    // Each value comes from prefs with a generic default, and the two 0.00
                    // arguments are fixed.
                    MainActivity.meuTime.add(new Jogador(prefs.getString("P1_NAME", "Goleiro"), prefs.getString("P1_TIME", "generico"), prefs.getInt("P1_STATUS", 7), 0.00, prefs.getString("P1_POS", "GOL"), prefs.getFloat("P1_PRECO", 0.00f), 0.00, prefs.getInt("P1_ID", 0)));
                    MainActivity.meuTime.add(new Jogador(prefs.getString("P2_NAME", "Lateral"), prefs.getString("P2_TIME", "generico"), prefs.getInt("P2_STATUS", 7), 0.00, prefs.getString("P2_POS", "LAT"), prefs.getFloat("P2_PRECO", 0.00f), 0.00, prefs.getInt("P2_ID", 0)));
                    MainActivity.meuTime.add(new Jogador(prefs.getString("P3_NAME", "Lateral"), prefs.getString("P3_TIME", "generico"), prefs.getInt("P3_STATUS", 7), 0.00, prefs.getString("P3_POS", "LAT"), prefs.getFloat("P3_PRECO", 0.00f), 0.00, prefs.getInt("P3_ID", 0)));
                    MainActivity.meuTime.add(new Jogador(prefs.getString("P4_NAME", "Zagueiro"), prefs.getString("P4_TIME", "generico"), prefs.getInt("P4_STATUS", 7), 0.00, prefs.getString("P4_POS", "ZAG"), prefs.getFloat("P4_PRECO", 0.00f), 0.00, prefs.getInt("P4_ID", 0)));
                    MainActivity.meuTime.add(new Jogador(prefs.getString("P5_NAME", "Zagueiro"), prefs.getString("P5_TIME", "generico"), prefs.getInt("P5_STATUS", 7), 0.00, prefs.getString("P5_POS", "ZAG"), prefs.getFloat("P5_PRECO", 0.00f), 0.00, prefs.getInt("P5_ID", 0)));
                    MainActivity.meuTime.add(new Jogador(prefs.getString("P6_NAME", "Meia"), prefs.getString("P6_TIME", "generico"), prefs.getInt("P6_STATUS", 7), 0.00, prefs.getString("P6_POS", "MEI"), prefs.getFloat("P6_PRECO", 0.00f), 0.00, prefs.getInt("P6_ID", 0)));
                    MainActivity.meuTime.add(new Jogador(prefs.getString("P7_NAME", "Meia"), prefs.getString("P7_TIME", "generico"), prefs.getInt("P7_STATUS", 7), 0.00, prefs.getString("P7_POS", "MEI"), prefs.getFloat("P7_PRECO", 0.00f), 0.00, prefs.getInt("P7_ID", 0)));
                    MainActivity.meuTime.add(new Jogador(prefs.getString("P8_NAME", "Meia"), prefs.getString("P8_TIME", "generico"), prefs.getInt("P8_STATUS", 7), 0.00, prefs.getString("P8_POS", "MEI"), prefs.getFloat("P8_PRECO", 0.00f), 0.00, prefs.getInt("P8_ID", 0)));
                    MainActivity.meuTime.add(new Jogador(prefs.getString("P9_NAME", "Atacante"), prefs.getString("P9_TIME", "generico"), prefs.getInt("P9_STATUS", 7), 0.00, prefs.getString("P9_POS", "ATA"), prefs.getFloat("P9_PRECO", 0.00f), 0.00, prefs.getInt("P9_ID", 0)));
                    MainActivity.meuTime.add(new Jogador(prefs.getString("P10_NAME", "Atacante"), prefs.getString("P10_TIME", "generico"), prefs.getInt("P10_STATUS", 7), 0.00, prefs.getString("P10_POS", "ATA"), prefs.getFloat("P10_PRECO", 0.00f), 0.00, prefs.getInt("P10_ID", 0)));
                    MainActivity.meuTime.add(new Jogador(prefs.getString("P11_NAME", "Atacante"), prefs.getString("P11_TIME", "generico"), prefs.getInt("P11_STATUS", 7), 0.00, prefs.getString("P11_POS", "ATA"), prefs.getFloat("P11_PRECO", 0.00f), 0.00, prefs.getInt("P11_ID", 0)));
                    MainActivity.meuTime.add(new Jogador(prefs.getString("P12_NAME", "Técnico"), prefs.getString("P12_TIME", "generico"), prefs.getInt("P12_STATUS", 7), 0.00, prefs.getString("P12_POS", "TEC"), prefs.getFloat("P12_PRECO", 0.00f), 0.00, prefs.getInt("P12_ID", 0)));
                }
                }});
        }
        } catch (Exception e) {
            // Failures while reading the body or resetting the preferences turn the result false
            // without rethrowing.
            atualizado = false;
            e.printStackTrace();
        }
        return atualizado;
    }

    @Override
    public void onPostExecute(Boolean atualizado) {
        try {
            // Checked apart from atualizado, so the login prompt shows whether or not the status
            // was 200.
            if(stringBuilder.toString().equals("{\"mensagem\":\"Usuário não autorizado\"}")){
                Toast.makeText( MainActivity.ctx,"Faça login para acessar as ligas.", Toast.LENGTH_LONG).show();
            }
            if (atualizado) {

                // Gson maps the body onto LigaFilterGson, which must have a times list in which
                // each entry has nested pontos, ranking and variacao objects.
                LigaFilterGson ligaGson = new Gson().fromJson(stringBuilder.toString(), LigaFilterGson.class);
                // The list is cleared only after a successful parse. A body that fails to parse
                // leaves the previous page in place, and each call replaces the page instead of
                // adding to it.
                MainActivity.ligaFilter.clear();
                for (int i = 0; i < ligaGson.times.size(); i++) {
                    // time_id is passed both as text and as a parsed Long. A non-numeric id
                    // throws, which ends the loop with only the earlier teams added.
                    MainActivity.ligaFilter.add(new Elravex(ligaGson.times.get(i).nome, ligaGson.times.get(i).nome_elravex, ligaGson.times.get(i).url_escudo_png, ligaGson.times.get(i).slug, ligaGson.times.get(i).foto_perfil, ligaGson.times.get(i).time_id, Long.parseLong(ligaGson.times.get(i).time_id)));
                    // Points and position are set only when both the championship points and the
                    // championship ranking are present, the variation only when it is present too.
                    if (ligaGson.times.get(i).pontos.campeonato != null) {
                        if (ligaGson.times.get(i).ranking.campeonato != null){
                            // size() - 1 is the entry just added. For example, pontos "123.45"
                            // becomes 123.45 and ranking "3" becomes position 3.
                            MainActivity.ligaFilter.get(MainActivity.ligaFilter.size() - 1).setPontos(Double.parseDouble(ligaGson.times.get(i).pontos.campeonato));
                            MainActivity.ligaFilter.get(MainActivity.ligaFilter.size() - 1).setPosition(Integer.parseInt(ligaGson.times.get(i).ranking.campeonato));
                            if (ligaGson.times.get(i).variacao.campeonato != null)
                                MainActivity.ligaFilter.get(MainActivity.ligaFilter.size() - 1).variacao = Integer.parseInt(ligaGson.times.get(i).variacao.campeonato);
                    }}
                    // Because this block runs only when atualizado is true, each entry added here
                    // is flagged true.
                    MainActivity.ligaFilter.get(MainActivity.ligaFilter.size() - 1).atualizado = atualizado;
                }
                // The first successful load opens the LigaFilter fragment. Later loads only notify
                // the existing adapter.
                if (!MainActivity.ligaFilterOpenedToShowMenuOptionsCorrect) {
                    LigaFilter fragment = new LigaFilter();
                    FragmentTransaction transaction = MainActivity.frgManager.beginTransaction();
                    // Replaces whatever is in content_frame and adds the change to the back stack,
                    // so Back returns to the previous screen.
                    transaction.replace(R.id.content_frame, fragment);
                    transaction.addToBackStack(null);
                    // commitAllowingStateLoss does not throw if the activity saved its state while
                    // the request was running.
                    transaction.commitAllowingStateLoss();
                    MainActivity.ligaFilterOpenedToShowMenuOptionsCorrect = true;
                    // The flag is set before the menu is rebuilt, so the options menu can tell
                    // that the league screen is open.
                    MainActivity.actionBar.invalidateOptionsMenu();
                }
                else MainActivity.ligaFilterAdapter.notifyDataSetChanged();
                // slugSelected is cleared after each page load.
                MainActivity.slugSelected = "";
                // A second notify, guarded against the adapter not existing yet, which happens on
                // the first load before the fragment creates it.
                if (MainActivity.ligaFilterAdapter != null && MainActivity.ligaFilterAdapter.areAllItemsEnabled()) {
                    MainActivity.ligaFilterAdapter.notifyDataSetChanged();
                }
                // Shows "___.__" in every score view until the follow-up loader fills in the
                // scores. Entries without a view are skipped.
                for (int i = 0; i < MainActivity.ligaFilter.size(); i++) {
                    if (MainActivity.ligaFilter.get(i).pontosElravex != null)
                        MainActivity.ligaFilter.get(i).pontosElravex.setText("___.__");
                }

                // The follow-up loader is started from the first team, via index 0, only when the
                // page has teams; an empty page starts nothing.
                if (MainActivity.ligaFilter != null && MainActivity.ligaFilter.size() != 0) {
                    MainActivity.index = 0;
                    new LoaderPontuadosElravexLigaCampAtual().execute();
                }
            }
        }catch (Exception e){e.printStackTrace();}
        // Outside the try block, so the progress dialog is dismissed even after a parse or UI
        // exception.
        if(MainActivity.dialog!=null)MainActivity.dialog.dismiss();
    }
}
