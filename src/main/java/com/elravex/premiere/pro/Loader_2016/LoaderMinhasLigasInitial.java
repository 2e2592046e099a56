/*
 * Loads the user's leagues from the same endpoint LoaderMinhasLigas uses, but only appends leagues
 * missing from MainActivity.ligas, with no score updates, no slug exclusions and no logout
 * handling. doInBackground returns true only when a 200 reply was fully read. onPostExecute then
 * parses it, appends and stores each new league, notifies the league adapter and
 * MainActivity.adapter, and dismisses the progress dialog whatever the result.
 */
package com.elravex.premiere.pro.Loader_2016;

import android.os.AsyncTask;
import android.util.Log;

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

public class LoaderMinhasLigasInitial extends AsyncTask<String, Void, Boolean> {

    /**
     * This holds the whole response body, written in doInBackground and parsed in onPostExecute;
     * it stays null if the request throws before reading.
     */
    StringBuilder stringBuilder;
    private DbAdapter db;
    String activity = "";

    @Override
    protected Boolean doInBackground(String... arg0) {

        boolean response200 = false;
        InputStream inputStream;

        HttpParams params = new BasicHttpParams();
        // The connect timeout is 3 s and the read timeout 5 s, and either expiring throws into the
        // catch.
        HttpConnectionParams.setConnectionTimeout(params, 3000);
        HttpConnectionParams.setSoTimeout(params, 5000);
        HttpClient client = new DefaultHttpClient(params);

        HttpGet http = new HttpGet(Utils.API + "/auth/ligas");

        try {
            http.setHeader("Content-type", "application/json");
            http.setHeader("User-Agent", Utils.UA());
            // A null cookie is sent as the literal text "null".
            http.setHeader("X-GLB-Token", MainActivity.cookie +"");

            HttpResponse response = client.execute(http);

            // The status is recorded before the body is read, and the body is read whatever the
            // status is.
            if (response != null) {
                if (response.getStatusLine().getStatusCode() == 200)
                    response200 = true;
            }

            // If the request or the reading fails, the catch makes the result false, so
            // onPostExecute skips parsing.
            inputStream = response.getEntity().getContent();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

            stringBuilder = new StringBuilder();

            String bufferedStrChunk = null;

            while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                stringBuilder.append(bufferedStrChunk);
            }
            client.getConnectionManager().shutdown();

            Log.d("Coradi4",stringBuilder.toString());

        } catch (Exception ex) {
            response200 = false;
            ex.printStackTrace();
        }

        return (response200);
    }

    @Override
    public void onPostExecute(Boolean result) {

        // A 200 reply that is not valid JSON for minhasLigas adds no league.
        if (result) {

            minhasLigas ligasUser = null;
            try {
                // A parse error is caught here, so the adapters are still notified and the dialog
                // still closes.
                ligasUser = new Gson().fromJson(stringBuilder.toString(),minhasLigas.class);
            } catch (Exception ex) { ex.printStackTrace(); }

            if (ligasUser != null && ligasUser.ligas != null){
                for (int i = 0; i < ligasUser.ligas.size(); i++) {

                    Boolean existe = false;

                    // The slug comparison is trimmed and case-insensitive, and the break stops at
                    // the first match.
                    for (int x=0;x<MainActivity.ligas.size();x++)
                        if (MainActivity.ligas.get(x).slug.toUpperCase().trim().equals(ligasUser.ligas.get(i).slug.trim().toUpperCase())){
                            existe = true;
                            break;
                        }

                    if (!existe){
                        // A new adapter is created for each league being added.
                        db = new DbAdapter(MainActivity.ctx);
                        if (ligasUser.ligas.get(i).url_flamula_png == null)
                            ligasUser.ligas.get(i).url_flamula_png  = "";

                        MainActivity.ligas.add(new Liga(MainActivity.idLiga,MainActivity.idPositionLiga,ligasUser.ligas.get(i).nome,ligasUser.ligas.get(i).url_flamula_png,ligasUser.ligas.get(i).slug));
                        db.AdicionaLiga(MainActivity.idPositionLiga,ligasUser.ligas.get(i).nome,ligasUser.ligas.get(i).url_flamula_png,ligasUser.ligas.get(i).slug);
                    }
                }
            }

            // ligaAdapter is checked for null, while MainActivity.adapter relies on the catch
            // below instead.
            if (MainActivity.ligaAdapter != null) {
                MainActivity.ligaAdapter.notifyDataSetChanged();
            }

            try {
                MainActivity.adapter.notifyDataSetChanged();
            }catch (Exception ex){ex.printStackTrace();}
        }

        // This runs whether or not the fetch succeeded.
        if (MainActivity.dialog != null)
            MainActivity.dialog.dismiss();

    }

}
