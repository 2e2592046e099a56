/*
 * Fetches one page of a league's teams from the auth API on a background thread and turns it into
 * the shared MainActivity.ligaFilter list on the UI thread. doInBackground leaves the raw response
 * body in the stringBuilder field, and onPostExecute reads that same field, parsing it only when
 * the returned flag is true. When the body is the unauthorized message, the background thread
 * wipes the stored login and squad from SharedPreferences and posts a rebuild of
 * MainActivity.meuTime to the main looper, and onPostExecute shows a toast. The work relies on
 * many MainActivity statics (ligas, ligaSelected, cookie, ctx, frgManager, ligaFilterAdapter,
 * dialog), which must be set before execute is called.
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

/**
 * Loads one page of the selected league ordered by "turno", rebuilds MainActivity.ligaFilter from
 * the response, then chains LoaderPontuadosElravexLigaTurnoAtual. params[0] is the filter index
 * and params[1] is the page number, so callers must always pass both, even when the filter combo
 * box does not exist.
 */
public class LoaderTimeLigaTurnoAtual extends AsyncTask<String,Void,Boolean> {

    StringBuilder stringBuilder;
    private int filtro;

    private String page="1";

    /**
     * Returns false on a transport exception, a failed read or any non-200 status, and true
     * otherwise. A non-200 body is still read, so the unauthorized message can be detected even
     * when the result is false.
     */
    protected Boolean doInBackground(String... params) {

        // Starts true and is set to false for a non-200 status or a failed read. Reading continues
        // after a non-200 status, so this flag alone decides whether onPostExecute parses the
        // body.
        boolean atualizado = true;

        BasicHttpParams httpParameters = new BasicHttpParams();
        // Both the connect and the read timeout are 15000 ms. A timeout throws out of
        // client.execute, and the catch below turns it into a false result.
        HttpConnectionParams.setConnectionTimeout(httpParameters,15000);
        HttpConnectionParams.setSoTimeout(httpParameters, 15000);
        DefaultHttpClient client = new DefaultHttpClient(httpParameters);
        Log.d("Coradi","p: "+params[1]);
        // Built outside any try, so MainActivity.ligaSelected must be a valid index into
        // MainActivity.ligas. For example, params[1] = "2" gives Utils.API +
        // "/auth/liga/<slug>?page=2&orderBy=turno".
        String url = Utils.API + "/auth/liga/"+MainActivity.ligas.get(MainActivity.ligaSelected).slug+"?page="+params[1]+"&orderBy=turno";
        filtro=0;
        // filtro stays 0 when the filter UI has not been created. Otherwise params[0] must parse as
        // an int, or NumberFormatException escapes doInBackground.
        if(LigaFilter.comboBoxFilter==null){
            filtro=0;
        }else{
            filtro=Integer.parseInt(params[0]);
        }
        HttpGet httpget = new HttpGet(url);
        HttpResponse response;
        try {
            httpget.setHeader("Content-type", "application/json");
            httpget.setHeader("User-Agent", Utils.UA());
            httpget.setHeader("X-GLB-Token",MainActivity.cookie+"");
            response = client.execute(httpget);

            // A null response also sets the flag to false. The read step below then throws a
            // NullPointerException on response.getEntity(), and its catch handles it.
            if (response == null || response.getStatusLine().getStatusCode() != 200) {
                atualizado = false;
            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }

        try {
            InputStream in = response.getEntity().getContent(); //Get the data in the entity

            InputStreamReader inStream = new InputStreamReader(in);
            BufferedReader bufRead = new BufferedReader(inStream);

            stringBuilder = new StringBuilder();
            String line = null;
            // readLine drops line terminators, so the stored body is the response with its lines
            // joined directly. The exact equality checks against the unauthorized message depend
            // on this joined form.
            while ((line = bufRead.readLine()) != null) {
                stringBuilder.append(line);
            }
            client.getConnectionManager().shutdown();

            Log.d("Coradi4",stringBuilder.toString());
            // Session no longer valid: clear the stored login and reset the saved team
            if(stringBuilder.toString().equals("{\"mensagem\":\"Usuário não autorizado\"}")){

                // The same SharedPreferences instance is captured by the Runnable posted below,
                // which reads back the values written here.
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.ctx);
                SharedPreferences.Editor e = sharedPreferences.edit();

                // In SharedPreferences, putString with a null value removes the key. The later
                // getString calls for such keys therefore return their supplied defaults, such as
                // "Goleiro" and "GOL", instead of null.
                e.putString("COOKIE_GLBID", null);

                MainActivity.logged = false;
                MainActivity.cookie = null;
                CookieManager.getInstance().removeAllCookie();
                MainActivity.editandoTime = false;

                // Each reset value in this block matches the default passed to the matching getter
                // in the rebuild below. For example, the status keys are set to 7 here and read
                // with a default of 7.
                e.putInt("MeuEsquema", 3);
                e.putFloat("MeuPatrimonio", 0.0f);
                e.putBoolean("EditandoTime", false);
                e.putString("nomeCartoleiroLogado", null);
                e.putString("perfilCartoleiroLogado", null);
                e.putString("escudoCartoleiroLogado", null);

                // Each slot from P12 down to P1 gets the same six keys: the string fields are
                // removed and the price, status and id are reset. Slot numbers match the order in
                // which the players are re-added, so P1 becomes index 0 of meuTime and P12 becomes
                // index 11.
                e.putString("P12_NAME", null);
                e.putString("P12_POS", null);
                e.putFloat("P12_PRECO", 0.0f);
                e.putString("P12_TIME", null);
                e.putInt("P12_STATUS", 7);
                e.putInt("P12_ID", 0);

                e.putString("P11_NAME", null);
                e.putString("P11_POS", null);
                e.putFloat("P11_PRECO", 0.0f);
                e.putString("P11_TIME", null);
                e.putInt("P11_STATUS", 7);
                e.putInt("P11_ID", 0);

                e.putString("P10_NAME", null);
                e.putString("P10_POS", null);
                e.putFloat("P10_PRECO", 0.0f);
                e.putString("P10_TIME", null);
                e.putInt("P10_STATUS", 7);
                e.putInt("P10_ID", 0);

                e.putString("P9_NAME", null);
                e.putString("P9_POS", null);
                e.putFloat("P9_PRECO", 0.0f);
                e.putString("P9_TIME", null);
                e.putInt("P9_STATUS", 7);
                e.putInt("P9_ID", 0);

                e.putString("P8_NAME", null);
                e.putString("P8_POS", null);
                e.putFloat("P8_PRECO", 0.0f);
                e.putString("P8_TIME", null);
                e.putInt("P8_STATUS", 7);
                e.putInt("P8_ID", 0);

                e.putString("P7_NAME", null);
                e.putString("P7_POS", null);
                e.putFloat("P7_PRECO", 0.0f);
                e.putString("P7_TIME", null);
                e.putInt("P7_STATUS", 7);
                e.putInt("P7_ID", 0);

                e.putString("P6_NAME", null);
                e.putString("P6_POS", null);
                e.putFloat("P6_PRECO", 0.0f);
                e.putString("P6_TIME", null);
                e.putInt("P6_STATUS", 7);
                e.putInt("P6_ID", 0);

                e.putString("P5_NAME", null);
                e.putString("P5_POS", null);
                e.putFloat("P5_PRECO", 0.0f);
                e.putString("P5_TIME", null);
                e.putInt("P5_STATUS", 7);
                e.putInt("P5_ID", 0);

                e.putString("P4_NAME", null);
                e.putString("P4_POS", null);
                e.putFloat("P4_PRECO", 0.0f);
                e.putString("P4_TIME", null);
                e.putInt("P4_STATUS", 7);
                e.putInt("P4_ID", 0);

                e.putString("P3_NAME", null);
                e.putString("P3_POS", null);
                e.putFloat("P3_PRECO", 0.0f);
                e.putString("P3_TIME", null);
                e.putInt("P3_STATUS", 7);
                e.putInt("P3_ID", 0);

                e.putString("P2_NAME", null);
                e.putString("P2_POS", null);
                e.putFloat("P2_PRECO", 0.0f);
                e.putString("P2_TIME", null);
                e.putInt("P2_STATUS", 7);
                e.putInt("P2_ID", 0);

                e.putString("P1_NAME", null);
                e.putString("P1_POS", null);
                e.putFloat("P1_PRECO", 0.0f);
                e.putString("P1_TIME", null);
                e.putInt("P1_STATUS", 7);
                e.putInt("P1_ID", 0);
                // Written as -1, the same value that the posted Runnable assigns to
                // MainActivity.meuCapitaoId.
                e.putInt("C_ID", -1);

                // commit writes synchronously before the Runnable is posted. As a result, the
                // main-thread rebuild always sees the cleared keys, not the old squad.
                e.commit();

                // meuTime is what the team screen shows: it is changed on the main thread
                new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {
                // Cleared just before the isEmpty check, so on this path the twelve placeholder
                // players are always added.
                MainActivity.meuTime.clear();
                MainActivity.meuCapitaoId = -1;
                MainActivity.meuPatrimonio = 0.0;

                if (MainActivity.meuTime.isEmpty()) {
                    // Slots are added in a fixed order: P1 GOL, P2 and P3 LAT, P4 and P5 ZAG, P6
                    // to P8 MEI, P9 to P11 ATA and P12 TEC. Each name, team and position falls
                    // back to the default shown here because those keys were removed above.
                    MainActivity.meuTime.add(new Jogador(
                            sharedPreferences.getString("P1_NAME", "Goleiro"),
                            sharedPreferences.getString("P1_TIME", "generico"),
                            sharedPreferences.getInt("P1_STATUS", 7),
                            0.0,
                            sharedPreferences.getString("P1_POS", "GOL"),
                            sharedPreferences.getFloat("P1_PRECO", 0.0f),
                            0.0,
                            sharedPreferences.getInt("P1_ID", 0)));

                    MainActivity.meuTime.add(new Jogador(
                            sharedPreferences.getString("P2_NAME", "Lateral"),
                            sharedPreferences.getString("P2_TIME", "generico"),
                            sharedPreferences.getInt("P2_STATUS", 7),
                            0.0,
                            sharedPreferences.getString("P2_POS", "LAT"),
                            sharedPreferences.getFloat("P2_PRECO", 0.0f),
                            0.0,
                            sharedPreferences.getInt("P2_ID", 0)));

                    MainActivity.meuTime.add(new Jogador(
                            sharedPreferences.getString("P3_NAME", "Lateral"),
                            sharedPreferences.getString("P3_TIME", "generico"),
                            sharedPreferences.getInt("P3_STATUS", 7),
                            0.0,
                            sharedPreferences.getString("P3_POS", "LAT"),
                            sharedPreferences.getFloat("P3_PRECO", 0.0f),
                            0.0,
                            sharedPreferences.getInt("P3_ID", 0)));

                    MainActivity.meuTime.add(new Jogador(
                            sharedPreferences.getString("P4_NAME", "Zagueiro"),
                            sharedPreferences.getString("P4_TIME", "generico"),
                            sharedPreferences.getInt("P4_STATUS", 7),
                            0.0,
                            sharedPreferences.getString("P4_POS", "ZAG"),
                            sharedPreferences.getFloat("P4_PRECO", 0.0f),
                            0.0,
                            sharedPreferences.getInt("P4_ID", 0)));

                    MainActivity.meuTime.add(new Jogador(
                            sharedPreferences.getString("P5_NAME", "Zagueiro"),
                            sharedPreferences.getString("P5_TIME", "generico"),
                            sharedPreferences.getInt("P5_STATUS", 7),
                            0.0,
                            sharedPreferences.getString("P5_POS", "ZAG"),
                            sharedPreferences.getFloat("P5_PRECO", 0.0f),
                            0.0,
                            sharedPreferences.getInt("P5_ID", 0)));

                    MainActivity.meuTime.add(new Jogador(
                            sharedPreferences.getString("P6_NAME", "Meia"),
                            sharedPreferences.getString("P6_TIME", "generico"),
                            sharedPreferences.getInt("P6_STATUS", 7),
                            0.0,
                            sharedPreferences.getString("P6_POS", "MEI"),
                            sharedPreferences.getFloat("P6_PRECO", 0.0f),
                            0.0,
                            sharedPreferences.getInt("P6_ID", 0)));

                    MainActivity.meuTime.add(new Jogador(
                            sharedPreferences.getString("P7_NAME", "Meia"),
                            sharedPreferences.getString("P7_TIME", "generico"),
                            sharedPreferences.getInt("P7_STATUS", 7),
                            0.0,
                            sharedPreferences.getString("P7_POS", "MEI"),
                            sharedPreferences.getFloat("P7_PRECO", 0.0f),
                            0.0,
                            sharedPreferences.getInt("P7_ID", 0)));

                    MainActivity.meuTime.add(new Jogador(
                            sharedPreferences.getString("P8_NAME", "Meia"),
                            sharedPreferences.getString("P8_TIME", "generico"),
                            sharedPreferences.getInt("P8_STATUS", 7),
                            0.0,
                            sharedPreferences.getString("P8_POS", "MEI"),
                            sharedPreferences.getFloat("P8_PRECO", 0.0f),
                            0.0,
                            sharedPreferences.getInt("P8_ID", 0)));

                    MainActivity.meuTime.add(new Jogador(
                            sharedPreferences.getString("P9_NAME", "Atacante"),
                            sharedPreferences.getString("P9_TIME", "generico"),
                            sharedPreferences.getInt("P9_STATUS", 7),
                            0.0,
                            sharedPreferences.getString("P9_POS", "ATA"),
                            sharedPreferences.getFloat("P9_PRECO", 0.0f),
                            0.0,
                            sharedPreferences.getInt("P9_ID", 0)));

                    MainActivity.meuTime.add(new Jogador(
                            sharedPreferences.getString("P10_NAME", "Atacante"),
                            sharedPreferences.getString("P10_TIME", "generico"),
                            sharedPreferences.getInt("P10_STATUS", 7),
                            0.0,
                            sharedPreferences.getString("P10_POS", "ATA"),
                            sharedPreferences.getFloat("P10_PRECO", 0.0f),
                            0.0,
                            sharedPreferences.getInt("P10_ID", 0)));

                    MainActivity.meuTime.add(new Jogador(
                            sharedPreferences.getString("P11_NAME", "Atacante"),
                            sharedPreferences.getString("P11_TIME", "generico"),
                            sharedPreferences.getInt("P11_STATUS", 7),
                            0.0,
                            sharedPreferences.getString("P11_POS", "ATA"),
                            sharedPreferences.getFloat("P11_PRECO", 0.0f),
                            0.0,
                            sharedPreferences.getInt("P11_ID", 0)));

                    MainActivity.meuTime.add(new Jogador(
                            sharedPreferences.getString("P12_NAME", "Técnico"),
                            sharedPreferences.getString("P12_TIME", "generico"),
                            sharedPreferences.getInt("P12_STATUS", 7),
                            0.0,
                            sharedPreferences.getString("P12_POS", "TEC"),
                            sharedPreferences.getFloat("P12_PRECO", 0.0f),
                            0.0,
                            sharedPreferences.getInt("P12_ID", 0)));

                }
                }});
            }
        }catch (Exception e){
            // Marks the load as failed when reading, logging or the preference reset throws. Any
            // preference edits made before the throw are not committed.
            atualizado = false;
            e.printStackTrace();
        }

        return atualizado;
    }

    /**
     * Runs on the UI thread after doInBackground, so it can touch views, fragments and the adapter
     * directly.
     */
    public void onPostExecute(Boolean atualizado) {

        try {

            // Checked independently of the result flag, so the login toast appears whenever the
            // body is the unauthorized message.
            if(stringBuilder.toString().equals("{\"mensagem\":\"Usuário não autorizado\"}")){

                Toast.makeText(MainActivity.ctx,"Faça login para acessar as ligas.",Toast.LENGTH_LONG).show();

            }

            if (atualizado) {

                // A body that is not valid JSON for LigaFilterGson throws here. The outer catch
                // then skips the rest of this block, but the dialog is still dismissed.
                LigaFilterGson ligaGson = new Gson().fromJson(stringBuilder.toString(),LigaFilterGson.class);

                // Cleared before refilling. An exception partway through the loop, for example
                // from Long.parseLong on a non-numeric time_id, leaves the list holding only the
                // teams added so far.
                MainActivity.ligaFilter.clear();
                for(int i=0;i<ligaGson.times.size();i++){
                    // time_id is passed twice, once as the original string and once parsed to a
                    // long. A non-numeric id therefore aborts the whole rebuild.
                    MainActivity.ligaFilter.add(new Elravex(ligaGson.times.get(i).nome,ligaGson.times.get(i).nome_elravex,ligaGson.times.get(i).url_escudo_png,ligaGson.times.get(i).slug,ligaGson.times.get(i).foto_perfil,ligaGson.times.get(i).time_id,Long.parseLong(ligaGson.times.get(i).time_id)));
                    // When either turno value is null, that team keeps the Elravex defaults for
                    // points and position, and without a turno variacao, its default variacao.
                    if(ligaGson.times.get(i).pontos.turno!=null&&ligaGson.times.get(i).ranking.turno!=null) {
                        // ligaFilter.size()-1 always refers to the Elravex added just above on
                        // this iteration.
                        MainActivity.ligaFilter.get(MainActivity.ligaFilter.size()-1).setPontos(Double.parseDouble(ligaGson.times.get(i).pontos.turno));
                        MainActivity.ligaFilter.get(MainActivity.ligaFilter.size()-1).setPosition(Integer.parseInt(ligaGson.times.get(i).ranking.turno));
                        if(ligaGson.times.get(i).variacao.turno!=null)
                            MainActivity.ligaFilter.get(MainActivity.ligaFilter.size()-1).variacao =Integer.parseInt(ligaGson.times.get(i).variacao.turno);
                    }
                    // Always set to true here, because this code only runs inside the if
                    // (atualizado) branch.
                    MainActivity.ligaFilter.get(MainActivity.ligaFilter.size()-1).atualizado=atualizado;
                }

                // On the first load, the LigaFilter fragment replaces content_frame and is added
                // to the back stack. Setting the flag makes later loads, such as other pages, only
                // refresh the existing adapter. commitAllowingStateLoss lets the transaction go
                // through even if the activity state has already been saved. invalidateOptionsMenu
                // rebuilds the menu for the new screen.
                if(!MainActivity.ligaFilterOpenedToShowMenuOptionsCorrect) {

                    LigaFilter fragment = new LigaFilter();
                    FragmentTransaction transaction = MainActivity.frgManager.beginTransaction();
                    transaction.replace(R.id.content_frame, fragment);
                    transaction.addToBackStack(null);
                    transaction.commitAllowingStateLoss();

                    MainActivity.ligaFilterOpenedToShowMenuOptionsCorrect = true;

                    MainActivity.actionBar.invalidateOptionsMenu();
                }else {
                    // The fragment already exists on this path, so only its adapter needs to pick
                    // up the rebuilt list.
                    MainActivity.ligaFilterAdapter.notifyDataSetChanged();
                }

                MainActivity.slugSelected = "";

                // A second refresh that runs only when an adapter exists and reports all of its
                // items as enabled. On the first load the adapter may still be null, so this step
                // is skipped.
                if (MainActivity.ligaFilterAdapter != null && MainActivity.ligaFilterAdapter.areAllItemsEnabled()) {
                    MainActivity.ligaFilterAdapter.notifyDataSetChanged();
                }
                // Puts a placeholder in every team's points view that has already been bound. Rows
                // whose pontosElravex view is still null are left alone.
                for (int i = 0; i < MainActivity.ligaFilter.size(); i++) {
                    if (MainActivity.ligaFilter.get(i).pontosElravex != null) {
                        MainActivity.ligaFilter.get(i).pontosElravex.setText("___.__");
                    }
                }

                // The points loader is chained only when at least one team was loaded.
                // MainActivity.index is reset to 0 before the loader starts, so it begins with a
                // fresh index.
                if (MainActivity.ligaFilter != null && MainActivity.ligaFilter.size() != 0) {
                    MainActivity.index = 0;
                    new LoaderPontuadosElravexLigaTurnoAtual().execute();
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Placed outside the try, so the progress dialog is dismissed on success, failure and
        // parse errors alike.
        if(MainActivity.dialog!=null){
            MainActivity.dialog.dismiss();
        }

    }

}
