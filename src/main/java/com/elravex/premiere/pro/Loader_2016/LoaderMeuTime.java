/*
 * Fetches the logged-in user's fantasy team from the API's /auth/time endpoint on a background
 * thread, sending the session cookie in a token header. doInBackground reads the whole body into
 * the shared stringBuilder field and returns true only for a 200 status. If the body is the
 * unauthorized message, it clears the stored session and the twelve saved slots in default
 * SharedPreferences, then rebuilds MainActivity.meuTime from placeholders on the main thread.
 * onPostExecute runs after it and reads the same stringBuilder. It shows a login toast for the
 * unauthorized body, or parses the JSON with Gson, stores formation, patrimony, athletes and
 * captain in preferences and MainActivity statics, and refreshes the list through
 * MercadoListFragment.updateTime.
 */
package com.elravex.premiere.pro.Loader_2016;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.elravex.premiere.pro.Jogador;
import com.elravex.premiere.pro.MainActivity;
import com.elravex.premiere.pro.MercadoListFragment;
import com.elravex.premiere.pro.Utils;
import com.elravex.premiere.pro.db.DbAdapter;
import com.elravex.premiere.pro.gson.mercado.atleta.Atleta;
import com.elravex.premiere.pro.gson_2016.buscarTime.meuTime;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.Comparator;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * The String params given to execute are never read; the Boolean result tells onPostExecute
 * whether a 200 response was fully read.
 */
public class LoaderMeuTime extends AsyncTask<String, Void, Boolean> {

	private DbAdapter db;

	String activity = "";
	/**
	 * Raw response body, written on the background thread and read later in onPostExecute; it is
	 * null until doInBackground reaches the body-reading step.
	 */
	StringBuilder stringBuilder;
		
	
	
	
	@Override
	protected Boolean doInBackground(String... params) {
    	
		final String BASE_URL = Utils.API + "/auth/time";
    	
		HttpParams httpParameters = new BasicHttpParams();
		// Connection timeout of 3000 ms and read timeout of 5000 ms; a timeout throws inside the
		// try, so the task returns false.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
		HttpConnectionParams.setSoTimeout(httpParameters, 5000);

		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		final HttpGet getRequest = new HttpGet(BASE_URL);
		
		// Set only on a 200 status and cleared if the body can't be read, but the body below is
		// still read and the unauthorized text is still checked for any status.
		boolean response200 = false;		
		try {		
			getRequest.setHeader("Content-type", "application/json");
			getRequest.setHeader("User-Agent", Utils.UA());
			// String concatenation turns a null cookie into the text "null" instead of throwing.
			getRequest.setHeader("X-GLB-Token", "" + MainActivity.cookie);
	    	        
	    	HttpResponse response = httpClient.execute(getRequest);
	    	
	    	if(response != null && response.getStatusLine().getStatusCode() == 200)
	    		response200 = true;	    		
	    	

				InputStream inputStream = response.getEntity().getContent();
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				String line = "";
				stringBuilder = new StringBuilder();

				// readLine strips line breaks, so a multi-line body is joined into one string
				// before the exact comparisons below and in onPostExecute.
				while ((line = bufferedReader.readLine()) != null) {
				    stringBuilder.append(line);
				}
				// The connection manager is shut down only after the body has been fully read; an
				// exception earlier skips this call.
				httpClient.getConnectionManager().shutdown();
				
				Log.d("Coradi4", stringBuilder.toString());
				
				// Session no longer valid: log out and reset the stored team to placeholders
				if(stringBuilder.toString().equals("{\"mensagem\":\"Usuário não autorizado\"}")) {
					SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(MainActivity.ctx);
					SharedPreferences.Editor ed = settings.edit();
					
					ed.putString("COOKIE_GLBID", null);
					
					MainActivity.logged = false;
					MainActivity.cookie = null;
					CookieManager cookieManager = CookieManager.getInstance();
					cookieManager.removeAllCookie();	
					
					MainActivity.editandoTime = false;
					
					// Formation and patrimony are written as fixed values, matching the 0
					// patrimony set on MainActivity below.
					ed.putInt("MeuEsquema", 3); 
					ed.putFloat("MeuPatrimonio", 0f); 
					
					ed.putBoolean("EditandoTime", false);
					
					ed.putString("nomeCartoleiroLogado", null);
					ed.putString("perfilCartoleiroLogado", null);
					ed.putString("escudoCartoleiroLogado", null);
					
					// putString with null removes the key, so later getString calls fall back to
					// their defaults. Every slot from P12 down to P1 gets price 0, status 7 and id
					// 0. The order of the puts has no effect because commit applies them together.
					ed.putString("P12_NAME", null);
			    	ed.putString("P12_POS", null);
			    	ed.putFloat("P12_PRECO", 0);
			    	ed.putString("P12_TIME", null);
			    	ed.putInt("P12_STATUS", 7);
			    	ed.putInt("P12_ID", 0);
	
					ed.putString("P11_NAME", null);
			    	ed.putString("P11_POS", null);
			    	ed.putFloat("P11_PRECO", 0);
			    	ed.putString("P11_TIME", null);
			    	ed.putInt("P11_STATUS", 7);
			    	ed.putInt("P11_ID", 0);
			    	
					ed.putString("P10_NAME", null);
			    	ed.putString("P10_POS", null);
			    	ed.putFloat("P10_PRECO", 0);
			    	ed.putString("P10_TIME", null);
			    	ed.putInt("P10_STATUS", 7);
			    	ed.putInt("P10_ID", 0);
			    	
			    	ed.putString("P9_NAME", null);
			    	ed.putString("P9_POS", null);
			    	ed.putFloat("P9_PRECO", 0);
			    	ed.putString("P9_TIME", null);
			    	ed.putInt("P9_STATUS", 7);
			    	ed.putInt("P9_ID", 0);
			    	
			    	ed.putString("P8_NAME", null);
			    	ed.putString("P8_POS", null);
			    	ed.putFloat("P8_PRECO", 0);
			    	ed.putString("P8_TIME", null);
			    	ed.putInt("P8_STATUS", 7);
			    	ed.putInt("P8_ID", 0);
			    	
			    	ed.putString("P7_NAME", null);
			    	ed.putString("P7_POS", null);
			    	ed.putFloat("P7_PRECO", 0);
			    	ed.putString("P7_TIME", null);
			    	ed.putInt("P7_STATUS", 7);
			    	ed.putInt("P7_ID", 0);
			    	
			    	ed.putString("P6_NAME", null);
			    	ed.putString("P6_POS", null);
			    	ed.putFloat("P6_PRECO", 0);
			    	ed.putString("P6_TIME", null);
			    	ed.putInt("P6_STATUS", 7);
			    	ed.putInt("P6_ID", 0);
			    	
			    	ed.putString("P5_NAME", null);
			    	ed.putString("P5_POS", null);
			    	ed.putFloat("P5_PRECO", 0);
			    	ed.putString("P5_TIME", null);
			    	ed.putInt("P5_STATUS", 7);
			    	ed.putInt("P5_ID", 0);
			    	
			    	ed.putString("P4_NAME", null);
			    	ed.putString("P4_POS", null);
			    	ed.putFloat("P4_PRECO", 0);
			    	ed.putString("P4_TIME", null);
			    	ed.putInt("P4_STATUS", 7);
			    	ed.putInt("P4_ID", 0);
			    	
			    	ed.putString("P3_NAME", null);
			    	ed.putString("P3_POS", null);
			    	ed.putFloat("P3_PRECO", 0);
			    	ed.putString("P3_TIME", null);
			    	ed.putInt("P3_STATUS", 7);
			    	ed.putInt("P3_ID", 0);
			    	
			    	ed.putString("P2_NAME", null);
			    	ed.putString("P2_POS", null);
			    	ed.putFloat("P2_PRECO", 0);
			    	ed.putString("P2_TIME", null);
			    	ed.putInt("P2_STATUS", 7);
			    	ed.putInt("P2_ID", 0);
			    	
			    	ed.putString("P1_NAME", null);
			    	ed.putString("P1_POS", null);
			    	ed.putFloat("P1_PRECO", 0);
			    	ed.putString("P1_TIME", null);
			    	ed.putInt("P1_STATUS", 7);
			    	ed.putInt("P1_ID", 0);

			    	// Written as -1 to match MainActivity.meuCapitaoId, which is reset to -1 in
			    	// the runnable below.
			    	ed.putInt("C_ID", -1);
			    	
					// commit writes synchronously, so the posted runnable reads the
					// already-cleared values through the same settings object.
					ed.commit();
					
		    		// meuTime is what the team screen shows: it is changed on the main thread
		    		new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {
		    		// Because the list is cleared first, the isEmpty check below always passes
		    		// when this runnable runs.
		    		MainActivity.meuTime.clear();					
					MainActivity.meuCapitaoId = -1;
					MainActivity.meuPatrimonio = 0;
					
					if(MainActivity.meuTime.isEmpty()) {
						

				    	
			    		// The names, teams and positions were removed above, so each getString
			    		// returns its default. P1 becomes a "Goleiro"/GOL placeholder, P2–P3 LAT,
			    		// P4–P5 ZAG, P6–P8 MEI, P9–P11 ATA and P12 TEC. Points and variation are
			    		// passed as 0.
			    		MainActivity.meuTime.add(new Jogador(settings.getString("P1_NAME", "Goleiro"), settings.getString("P1_TIME", "generico"), settings.getInt("P1_STATUS", 7), 0, settings.getString("P1_POS","GOL"), settings.getFloat("P1_PRECO", 0), 0, settings.getInt("P1_ID", 0))); 
			    		MainActivity.meuTime.add(new Jogador(settings.getString("P2_NAME", "Lateral"), settings.getString("P2_TIME", "generico"), settings.getInt("P2_STATUS", 7), 0, settings.getString("P2_POS","LAT"), settings.getFloat("P2_PRECO", 0), 0, settings.getInt("P2_ID", 0))); 
			    		MainActivity.meuTime.add(new Jogador(settings.getString("P3_NAME", "Lateral"), settings.getString("P3_TIME", "generico"), settings.getInt("P3_STATUS", 7), 0, settings.getString("P3_POS","LAT"), settings.getFloat("P3_PRECO", 0), 0, settings.getInt("P3_ID", 0))); 
			    		MainActivity.meuTime.add(new Jogador(settings.getString("P4_NAME", "Zagueiro"), settings.getString("P4_TIME", "generico"), settings.getInt("P4_STATUS", 7), 0, settings.getString("P4_POS","ZAG"), settings.getFloat("P4_PRECO", 0), 0, settings.getInt("P4_ID", 0))); 
			    		MainActivity.meuTime.add(new Jogador(settings.getString("P5_NAME", "Zagueiro"), settings.getString("P5_TIME", "generico"), settings.getInt("P5_STATUS", 7), 0, settings.getString("P5_POS","ZAG"), settings.getFloat("P5_PRECO", 0), 0, settings.getInt("P5_ID", 0))); 
			    		MainActivity.meuTime.add(new Jogador(settings.getString("P6_NAME", "Meia"), settings.getString("P6_TIME", "generico"), settings.getInt("P6_STATUS", 7), 0, settings.getString("P6_POS","MEI"), settings.getFloat("P6_PRECO", 0), 0, settings.getInt("P6_ID", 0))); 
			    		MainActivity.meuTime.add(new Jogador(settings.getString("P7_NAME", "Meia"), settings.getString("P7_TIME", "generico"), settings.getInt("P7_STATUS", 7), 0, settings.getString("P7_POS","MEI"), settings.getFloat("P7_PRECO", 0), 0, settings.getInt("P7_ID", 0))); 
			    		MainActivity.meuTime.add(new Jogador(settings.getString("P8_NAME", "Meia"), settings.getString("P8_TIME", "generico"), settings.getInt("P8_STATUS", 7), 0, settings.getString("P8_POS","MEI"), settings.getFloat("P8_PRECO", 0), 0, settings.getInt("P8_ID", 0))); 
			    		MainActivity.meuTime.add(new Jogador(settings.getString("P9_NAME", "Atacante"), settings.getString("P9_TIME", "generico"), settings.getInt("P9_STATUS", 7), 0, settings.getString("P9_POS","ATA"), settings.getFloat("P9_PRECO", 0), 0, settings.getInt("P9_ID", 0))); 
			    		MainActivity.meuTime.add(new Jogador(settings.getString("P10_NAME", "Atacante"), settings.getString("P10_TIME", "generico"), settings.getInt("P10_STATUS", 7), 0, settings.getString("P10_POS","ATA"), settings.getFloat("P10_PRECO", 0), 0, settings.getInt("P10_ID", 0))); 
			    		MainActivity.meuTime.add(new Jogador(settings.getString("P11_NAME", "Atacante"), settings.getString("P11_TIME", "generico"), settings.getInt("P11_STATUS", 7), 0, settings.getString("P11_POS","ATA"), settings.getFloat("P11_PRECO", 0), 0, settings.getInt("P11_ID", 0))); 
			    		MainActivity.meuTime.add(new Jogador(settings.getString("P12_NAME", "Técnico"), settings.getString("P12_TIME", "generico"), settings.getInt("P12_STATUS", 7), 0, settings.getString("P12_POS","TEC"), settings.getFloat("P12_PRECO", 0), 0, settings.getInt("P12_ID", 0))); 

					}
		    		}});
					
				}
	  
		} catch (Exception e) {
			response200 = false;
			e.printStackTrace();
		}
		  		
		// True only when the status was 200 and the whole body was read without an exception; any
		// exception forces false.
		return response200;
	}
	
	@Override
	public void onPostExecute(Boolean result) {
		
		// This check runs before the result test because the unauthorized body can arrive with a
		// non-200 status, which makes result false. stringBuilder stays null if the request threw
		// before the body was read.
		if(stringBuilder != null && stringBuilder.toString().equals("{\"mensagem\":\"Usuário não autorizado\"}")) {
			Toast.makeText(MainActivity.ctx,"Faça login para escalar seu time.", Toast.LENGTH_LONG).show();
			// the rows show the placeholders the reset above put in meuTime
			MercadoListFragment.updateTime(false);
		}

		
		// A true result means the body was read completely, so stringBuilder is non-null here.
		if(result) {
			
			Gson gson = new Gson();
			// Gson returns null for an empty body, and fields missing from the JSON stay null, so
			// the check below must pass before anything is stored or cleared; a body that is not
			// JSON leaves timeGson null too.
			meuTime timeGson = null;
			try {
				timeGson = gson.fromJson(stringBuilder.toString(), meuTime.class);
			} catch (Exception e) { e.printStackTrace(); }

			if(timeGson != null && timeGson.time != null && timeGson.patrimonio != null && timeGson.atletas != null) {
						
						
						SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(MainActivity.ctx);
						SharedPreferences.Editor ed = settings.edit();

						// commit runs after each put, so formation and patrimony are written to
						// disk one at a time.
						ed.putInt("MeuEsquema", Integer.parseInt(timeGson.time.esquema_id)); ed.commit();
						ed.putFloat("MeuPatrimonio", (float) Double.parseDouble(timeGson.patrimonio)); ed.commit();
						

						
						// The statics are set alongside the preferences, so the screen shown now
						// and the values reloaded from preferences later agree.
						MainActivity.meuPatrimonio =  Double.parseDouble(timeGson.patrimonio);
						MainActivity.meuEsquema = Integer.parseInt(timeGson.time.esquema_id);
			        	MainActivity.meuTime.clear();
			        	
			        	
			        	// Orders athletes by numeric position id, ascending. For example, ids "5",
			        	// "1", "3" become 1, 3, 5. Collections.sort is stable, so athletes with
			        	// the same position keep the order they had in the response.
			        	Collections.sort(timeGson.atletas, new Comparator<Atleta>() {
							
							@Override
							public int compare(Atleta lhs, Atleta rhs) {
								return Double.compare(Integer.parseInt(lhs.getPosicao_id()), Integer.parseInt(rhs.getPosicao_id()));
							}
						});
										
				  
						// Sorted athlete i goes to slot P(i+1), so the first athlete after sorting
						// fills the P1 keys. With fewer than twelve athletes, the higher slots
						// keep whatever was stored before. meuTime holds exactly atletas.size()
						// entries.
						for (int i = 0; i < timeGson.atletas.size(); i++) {
							
							 // editandoTime is cleared only inside the loop, so an empty athlete
							 // list leaves the flag and its preference unchanged.
							 MainActivity.editandoTime = false;
							 ed.putBoolean("EditandoTime", MainActivity.editandoTime);
							
							ed.putString("P" + (i+1) + "_NAME", timeGson.atletas.get(i).getApelido());
					    	// Stores the position id text that the sort compared, not a position
					    	// code such as GOL.
					    	ed.putString("P" + (i+1) + "_POS", timeGson.atletas.get(i).getPosicao_id());
					    	ed.putFloat("P" + (i+1) + "_PRECO", (float) Double.parseDouble(timeGson.atletas.get(i).getPreco_num()));
					    	ed.putString("P" + (i+1) + "_TIME", timeGson.atletas.get(i).getClube_id());
					    	ed.putInt("P" + (i+1) + "_STATUS", Integer.parseInt(timeGson.atletas.get(i).getStatus_id()));
					    	ed.putInt("P" + (i+1) + "_ID", Integer.parseInt(timeGson.atletas.get(i).getAtleta_id()));
					    	ed.commit();
					    	
				    		// Unlike the placeholders, these entries get points, price and
				    		// variation parsed from the response.
				    		MainActivity.meuTime.add(new Jogador(timeGson.atletas.get(i).getApelido(), timeGson.atletas.get(i).getClube_id(), Integer.parseInt(timeGson.atletas.get(i).getStatus_id()), Double.parseDouble(timeGson.atletas.get(i).getPontos_num()), timeGson.atletas.get(i).getPosicao_id(), Double.parseDouble(timeGson.atletas.get(i).getPreco_num()), Double.parseDouble(timeGson.atletas.get(i).getVariacao_num()), Integer.parseInt(timeGson.atletas.get(i).getAtleta_id()))); 
							
						}
						
						
						// capitao_id is used directly as an int, while the other response values
						// are parsed from strings.
						ed.putInt("C_ID", timeGson.capitao_id);
				    	ed.commit();
			        	MainActivity.meuCapitaoId = timeGson.capitao_id;
			        	
			        	
						// Passes true here, while the unauthorized path above passes false.
						MercadoListFragment.updateTime(true);
			}
			
		}
		
	}

}
