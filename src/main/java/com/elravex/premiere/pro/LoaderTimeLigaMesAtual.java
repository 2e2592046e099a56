/*
 * Loads one page of a league's standings ordered by the month, turns it into the shared
 * MainActivity.ligaFilter list and shows it. doInBackground sends an authenticated GET for the
 * page in params[1], buffers the whole body into stringBuilder and returns whether the request
 * went through. When the body is the fixed not-authorized message, it also logs the user out,
 * wiping the saved session and squad. onPostExecute then runs on the main thread and reads that
 * same stringBuilder. It rebuilds the list with Gson, opens the LigaFilter screen the first time
 * or refreshes its adapter, and starts LoaderPontuadosElravexLigaMesAtual. State is shared through
 * static MainActivity fields, and the progress dialog is dismissed whatever the outcome.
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
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Run as execute(filter, page): params[0] is the filter value and params[1] the page number, both
 * as strings, so at least two arguments are required.
 */
public class LoaderTimeLigaMesAtual extends AsyncTask<String, Void, Boolean> {
    /**
     * Holds the raw response body. It stays null if the request fails before the body is read, and
     * the toString call in onPostExecute then lands in that method's catch.
     */
    StringBuilder stringBuilder;
    private String page = "1";
    private int filtro;

    @Override
    protected Boolean doInBackground(String... params) {

        // The connect and read timeouts are both 15000 ms, so a server that stalls for 15 seconds
        // during execute raises an exception that the catch turns into a false result.
        HttpParams httpParameters = new BasicHttpParams();
        int timeoutConnection = 15000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        int timeoutSocket = 15000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
        // Starts true and is cleared only by a non-200 status or by an exception thrown before the
        // status is checked.
        boolean atualizado = true;

        Log.d("LigaLoader", "p: "+params[1]);
        // For example, slug abc and page 2 give Utils.API + "/auth/liga/abc?page=2&orderBy=mes".
        // ligaSelected must index an existing entry of MainActivity.ligas.
        String get_url = Utils.API + "/auth/liga/" + MainActivity.ligas.get(MainActivity.ligaSelected).slug + "?page=" + params[1] + "&orderBy=mes";
        // filtro keeps the filter value only when the filter combo box exists. Otherwise it stays 0
        // and params[0] is not parsed.
        filtro = 0;
        if (LigaFilter.comboBoxFilter == null) {
            filtro = 0;
        } else {
            filtro = Integer.parseInt(params[0]);
        }

        HttpGet httpGet = new HttpGet(get_url);
        // Only a failure while sending the request marks the load as not updated
        boolean respostaRecebida = false;
        try {

            httpGet.setHeader("Content-type", "application/json");
            httpGet.setHeader("User-Agent", Utils.UA());
            // Concatenating with an empty string means the text "null" is sent when no cookie is
            // set.
            httpGet.setHeader("X-GLB-Token", MainActivity.cookie + "");
            HttpResponse response = httpClient.execute(httpGet);
            // A non-200 status marks the result false, but the body is still read, so the
            // unauthorized check below can still match it.
            if (response == null || response.getStatusLine().getStatusCode() != 200) {
                atualizado = false;
            }
            // From here on an exception no longer changes atualizado; it keeps whatever the status
            // check decided.
            respostaRecebida = true;

            InputStream inputStream = response.getEntity().getContent();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            stringBuilder = new StringBuilder();
            String bufferedStrChunk;
            // readLine drops line terminators, so a multi-line body is joined into one line. Both
            // equality checks against the unauthorized message compare with this joined text.
            while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                stringBuilder.append(bufferedStrChunk);
            }
            // Releases the client's connections once the body is fully read. It is skipped if
            // reading throws.
            httpClient.getConnectionManager().shutdown();
            Log.d("LigaLoader4", stringBuilder.toString());
            // Only an exact, whole-body match triggers the logout; any extra field or whitespace
            // in the message means no match.
            if (stringBuilder.toString().equals("{\"mensagem\":\"Usuário não autorizado\"}")) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.ctx);
                SharedPreferences.Editor editor = prefs.edit();
                // Putting null for a string removes the key, so later getString calls on it return
                // their defaults.
                editor.putString("COOKIE_GLBID", null);
                // The in-memory login state is cleared alongside the preferences, so other screens
                // see the user as logged out.
                MainActivity.logged = false;
                MainActivity.cookie = null;
                // Clears the WebView cookie store as well as the saved token.
                CookieManager.getInstance().removeAllCookie();
                MainActivity.editandoTime = false;
                editor.putInt("MeuEsquema", 3);
                editor.putFloat("MeuPatrimonio", 0);
                editor.putBoolean("EditandoTime", false);
                editor.putString("nomeCartoleiroLogado", null);
                editor.putString("perfilCartoleiroLogado", null);
                editor.putString("escudoCartoleiroLogado", null);
                //Sessao de variaveis do Meu Time
                //TEC
                editor.putString("P12_NAME", null);
                // Each of the twelve slots, P12 down to P1, is cleared the same way: name,
                // position and team removed, price 0, status 7 and id 0.
                editor.putString("P12_POS", null);
                editor.putFloat("P12_PRECO", 0);
                editor.putString("P12_TIME", null);
                editor.putInt("P12_STATUS", 7);
                editor.putInt("P12_ID", 0);
                //ATA3
                editor.putString("P11_NAME", null);
                editor.putString("P11_POS", null);
                editor.putFloat("P11_PRECO", 0);
                editor.putString("P11_TIME", null);
                editor.putInt("P11_STATUS", 7);
                editor.putInt("P11_ID", 0);
                //ATA2
                editor.putString("P10_NAME", null);
                editor.putString("P10_POS", null);
                editor.putFloat("P10_PRECO", 0);
                editor.putString("P10_TIME", null);
                editor.putInt("P10_STATUS", 7);
                editor.putInt("P10_ID", 0);
                //ATA1
                editor.putString("P9_NAME", null);
                editor.putString("P9_POS", null);
                editor.putFloat("P9_PRECO", 0);
                editor.putString("P9_TIME", null);
                editor.putInt("P9_STATUS", 7);
                editor.putInt("P9_ID", 0);
                //MEI3
                editor.putString("P8_NAME", null);
                editor.putString("P8_POS", null);
                editor.putFloat("P8_PRECO", 0);
                editor.putString("P8_TIME", null);
                editor.putInt("P8_STATUS", 7);
                editor.putInt("P8_ID", 0);
                //MEI2
                editor.putString("P7_NAME", null);
                editor.putString("P7_POS", null);
                editor.putFloat("P7_PRECO", 0);
                editor.putString("P7_TIME", null);
                editor.putInt("P7_STATUS", 7);
                editor.putInt("P7_ID", 0);
                //MEI1
                editor.putString("P6_NAME", null);
                editor.putString("P6_POS", null);
                editor.putFloat("P6_PRECO", 0);
                editor.putString("P6_TIME", null);
                editor.putInt("P6_STATUS", 7);
                editor.putInt("P6_ID", 0);
                //ZAG2
                editor.putString("P5_NAME", null);
                editor.putString("P5_POS", null);
                editor.putFloat("P5_PRECO", 0);
                editor.putString("P5_TIME", null);
                editor.putInt("P5_STATUS", 7);
                editor.putInt("P5_ID", 0);
                //ZAG1
                editor.putString("P4_NAME", null);
                editor.putString("P4_POS", null);
                editor.putFloat("P4_PRECO", 0);
                editor.putString("P4_TIME", null);
                editor.putInt("P4_STATUS", 7);
                editor.putInt("P4_ID", 0); 
                //LAT2
                editor.putString("P3_NAME", null);
                editor.putString("P3_POS", null);
                editor.putFloat("P3_PRECO", 0);
                editor.putString("P3_TIME", null);
                editor.putInt("P3_STATUS", 7);
                editor.putInt("P3_ID", 0);
                //LAT1
                editor.putString("P2_NAME", null);
                editor.putString("P2_POS", null);
                editor.putFloat("P2_PRECO", 0);
                editor.putString("P2_TIME", null);
                editor.putInt("P2_STATUS", 7);
                editor.putInt("P2_ID", 0);
                //GOL
                editor.putString("P1_NAME", null);
                editor.putString("P1_POS", null);
                editor.putFloat("P1_PRECO", 0);
                editor.putString("P1_TIME", null);
                editor.putInt("P1_STATUS", 7);
                editor.putInt("P1_ID", 0);
                // C_ID gets -1, the same value given to MainActivity.meuCapitaoId on the main
                // thread below.
                editor.putInt("C_ID", -1);

                // commit writes synchronously, so the Runnable posted next reads the cleared
                // values and not the old squad.
                editor.commit();

                // The in-memory team, captain and patrimony are reset to match the cleared
                // preferences, so the UI does not keep showing the logged-out user's squad.
                // meuTime is what the team screen shows: it is changed on the main thread
                new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {
                MainActivity.meuTime.clear();
                MainActivity.meuCapitaoId = -1;
                MainActivity.meuPatrimonio = 0;
                // Right after clear the list is empty, so it is refilled with twelve placeholder
                // players read back from prefs. Since the keys were removed, each player gets its
                // defaults; slot 1, for example, becomes name Goleiro, team generico, status 7,
                // position GOL, price 0 and id 0.
                if (MainActivity.meuTime.isEmpty()) {
                    MainActivity.meuTime.add(new Jogador(prefs.getString("P1_NAME", "Goleiro"), prefs.getString("P1_TIME", "generico"), prefs.getInt("P1_STATUS", 7), 0.0, prefs.getString("P1_POS", "GOL"), prefs.getFloat("P1_PRECO", 0), 0.0, prefs.getInt("P1_ID", 0)));
                    MainActivity.meuTime.add(new Jogador(prefs.getString("P2_NAME", "Lateral"), prefs.getString("P2_TIME", "generico"), prefs.getInt("P2_STATUS", 7), 0.0, prefs.getString("P2_POS", "LAT"), prefs.getFloat("P2_PRECO", 0), 0.0, prefs.getInt("P2_ID", 0)));
                    MainActivity.meuTime.add(new Jogador(prefs.getString("P3_NAME", "Lateral"), prefs.getString("P3_TIME", "generico"), prefs.getInt("P3_STATUS", 7), 0.0, prefs.getString("P3_POS", "LAT"), prefs.getFloat("P3_PRECO", 0), 0.0, prefs.getInt("P3_ID", 0)));
                    MainActivity.meuTime.add(new Jogador(prefs.getString("P4_NAME", "Zagueiro"), prefs.getString("P4_TIME", "generico"), prefs.getInt("P4_STATUS", 7), 0.0, prefs.getString("P4_POS", "ZAG"), prefs.getFloat("P4_PRECO", 0), 0.0, prefs.getInt("P4_ID", 0)));
                    MainActivity.meuTime.add(new Jogador(prefs.getString("P5_NAME", "Zagueiro"), prefs.getString("P5_TIME", "generico"), prefs.getInt("P5_STATUS", 7), 0.0, prefs.getString("P5_POS", "ZAG"), prefs.getFloat("P5_PRECO", 0), 0.0, prefs.getInt("P5_ID", 0)));
                    MainActivity.meuTime.add(new Jogador(prefs.getString("P6_NAME", "Meia"), prefs.getString("P6_TIME", "generico"), prefs.getInt("P6_STATUS", 7), 0.0, prefs.getString("P6_POS", "MEI"), prefs.getFloat("P6_PRECO", 0), 0.0, prefs.getInt("P6_ID", 0)));
                    MainActivity.meuTime.add(new Jogador(prefs.getString("P7_NAME", "Meia"), prefs.getString("P7_TIME", "generico"), prefs.getInt("P7_STATUS", 7), 0.0, prefs.getString("P7_POS", "MEI"), prefs.getFloat("P7_PRECO", 0), 0.0, prefs.getInt("P7_ID", 0)));
                    MainActivity.meuTime.add(new Jogador(prefs.getString("P8_NAME", "Meia"), prefs.getString("P8_TIME", "generico"), prefs.getInt("P8_STATUS", 7), 0.0, prefs.getString("P8_POS", "MEI"), prefs.getFloat("P8_PRECO", 0), 0.0, prefs.getInt("P8_ID", 0)));
                    MainActivity.meuTime.add(new Jogador(prefs.getString("P9_NAME", "Atacante"), prefs.getString("P9_TIME", "generico"), prefs.getInt("P9_STATUS", 7), 0.0, prefs.getString("P9_POS", "ATA"), prefs.getFloat("P9_PRECO", 0), 0.0, prefs.getInt("P9_ID", 0)));
                    MainActivity.meuTime.add(new Jogador(prefs.getString("P10_NAME", "Atacante"), prefs.getString("P10_TIME", "generico"), prefs.getInt("P10_STATUS", 7), 0.0, prefs.getString("P10_POS", "ATA"), prefs.getFloat("P10_PRECO", 0), 0.0, prefs.getInt("P10_ID", 0)));
                    MainActivity.meuTime.add(new Jogador(prefs.getString("P11_NAME", "Atacante"), prefs.getString("P11_TIME", "generico"), prefs.getInt("P11_STATUS", 7), 0.0, prefs.getString("P11_POS", "ATA"), prefs.getFloat("P11_PRECO", 0), 0.0, prefs.getInt("P11_ID", 0)));
                    // The coach is added last, so meuTime keeps the same slot order as the saved
                    // keys: P1 goalkeeper, then laterals, defenders, midfielders, attackers and
                    // P12 coach.
                    MainActivity.meuTime.add(new Jogador(prefs.getString("P12_NAME", "Técnico"), prefs.getString("P12_TIME", "generico"), prefs.getInt("P12_STATUS", 7), 0.0, prefs.getString("P12_POS", "TEC"), prefs.getFloat("P12_PRECO", 0), 0.0, prefs.getInt("P12_ID", 0)));
                }
                }});
            }

        } catch (Exception e) {
            // An exception before the response arrived, such as a timeout or a failed connection,
            // makes the result false. Exceptions after that leave it unchanged.
            if (!respostaRecebida) {
                atualizado = false;
            }
            e.printStackTrace();
        }
        return atualizado;
    }

    /**
     * Runs on the main thread with the value returned by doInBackground, after that method has
     * filled stringBuilder.
     */
    @Override
    public void onPostExecute(Boolean atualizado) {
        try {
            // Only the toast is shown here; the logout itself already happened in doInBackground.
            if (stringBuilder.toString().equals("{\"mensagem\":\"Usuário não autorizado\"}")) {
                Toast.makeText(MainActivity.ctx, "Faça login para acessar as ligas.", Toast.LENGTH_LONG).show();
            }
            // With a false result the list and the screen are left untouched, and only the dialog
            // below is dismissed.
            if (atualizado) {
                // Malformed JSON makes fromJson throw. The catch below then skips everything else
                // in this block, and the list is not yet cleared at that point.
                LigaFilterGson ligaGson = new Gson().fromJson(stringBuilder.toString(), LigaFilterGson.class);

                // The list is cleared before refilling, so a number error partway through leaves
                // it holding only the teams added so far.
                MainActivity.ligaFilter.clear();
                for (int i = 0; i < ligaGson.times.size(); i++) {
                    // time_id is passed both as text and parsed as a long. A non-numeric id throws
                    // NumberFormatException and ends the loop through the catch.
                    MainActivity.ligaFilter.add(new Elravex(ligaGson.times.get(i).nome, ligaGson.times.get(i).nome_elravex, ligaGson.times.get(i).url_escudo_png, ligaGson.times.get(i).slug, ligaGson.times.get(i).foto_perfil, ligaGson.times.get(i).time_id, Long.parseLong(ligaGson.times.get(i).time_id)));
                    // Points and position are set only when both monthly values are present. Teams
                    // without them keep the Elravex defaults.
                    if (ligaGson.times.get(i).pontos.mes != null && ligaGson.times.get(i).ranking.mes != null) {
                        // The entry just added is the list's last element, so size() - 1 addresses
                        // it. Points are parsed as a double and the position as an int.
                        MainActivity.ligaFilter.get(MainActivity.ligaFilter.size() - 1).setPontos(Double.parseDouble(ligaGson.times.get(i).pontos.mes));
                        MainActivity.ligaFilter.get(MainActivity.ligaFilter.size() - 1).setPosition(Integer.parseInt(ligaGson.times.get(i).ranking.mes));
                        // Without a variacao.mes the team keeps its default variacao.
                        if (ligaGson.times.get(i).variacao.mes != null)
                            MainActivity.ligaFilter.get(MainActivity.ligaFilter.size() - 1).variacao = Integer.parseInt(ligaGson.times.get(i).variacao.mes);
                    }
                    // The flag copies the result, which is always true inside this block.
                    MainActivity.ligaFilter.get(MainActivity.ligaFilter.size() - 1).atualizado = atualizado;
                }
                // The first successful load opens a new LigaFilter screen and sets the flag; later
                // loads reuse the open screen and only refresh its adapter.
                if (!MainActivity.ligaFilterOpenedToShowMenuOptionsCorrect) {
                    LigaFilter fragment = new LigaFilter();
                    FragmentTransaction transaction = MainActivity.frgManager.beginTransaction();
                    transaction.replace(R.id.content_frame, fragment);
                    transaction.addToBackStack(null);
                    // commitAllowingStateLoss lets the replacement go through even after the
                    // activity has saved its state, for example when the result arrives while it
                    // is in the background.
                    transaction.commitAllowingStateLoss();
                    MainActivity.ligaFilterOpenedToShowMenuOptionsCorrect = true;
                    // The options menu is rebuilt so it matches the screen that was just opened.
                    MainActivity.actionBar.invalidateOptionsMenu();
                } else {
                    MainActivity.ligaFilterAdapter.notifyDataSetChanged();
                }
                // Clears the selected slug each time a page loads.
                MainActivity.slugSelected = "";
                // A second refresh, done only when an adapter exists and reports all items as
                // enabled.
                if (MainActivity.ligaFilterAdapter != null && MainActivity.ligaFilterAdapter.areAllItemsEnabled()) {
                    MainActivity.ligaFilterAdapter.notifyDataSetChanged();
                }
                // Resets each team's points view that exists to the placeholder text before the
                // next loader starts.
                for (int i = 0; i < MainActivity.ligaFilter.size(); i++) {
                    if (MainActivity.ligaFilter.get(i).pontosElravex != null) {
                        MainActivity.ligaFilter.get(i).pontosElravex.setText("___.__");
                    }
                }
                // MainActivity.index is reset to 0 just before the next loader starts. That loader
                // is started only when at least one team was loaded.
                if (MainActivity.ligaFilter != null && MainActivity.ligaFilter.size() != 0) {
                    MainActivity.index = 0;
                    new LoaderPontuadosElravexLigaMesAtual().execute();

                }
            }
        } catch (Exception e) {
            // Any exception in this method, including Gson and number parsing errors, is only
            // printed.
            e.printStackTrace();
        }

        // Sits outside the try, so the dialog is dismissed after both success and failure,
        // provided one exists.
        if (MainActivity.dialog != null)
            MainActivity.dialog.dismiss();
    }
}
