/*
 * Clears any existing session, then shows a login page in a WebView and watches its cookies for a
 * GLBID value. When that value is found, it goes into MainActivity.cookie and the default
 * preferences, and the screen switches to MercadoListFragment. If the page's cookies carry GAPS=1
 * but no GLBID, Google Sign-In starts instead. Its result comes back through onActivityResult and
 * handleSignInResult to GetTokenGoogle, which posts the ID token to the server and, on HTTP 200,
 * takes glbId from the reply and finishes the same way. A manual path runs LoaderLogin with the
 * typed email and password. All session state lives in MainActivity's static fields and the
 * default SharedPreferences.
 */
package com.elravex.premiere.pro;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewDatabase;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.elravex.premiere.league.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

/**
 * Fragment that owns the login WebView and the fallback manual form; its inner WebViewClient and
 * AsyncTask write the session into MainActivity's static fields.
 */
public class WebLogin extends Fragment {

	/**
	 * Kept as a field so LoginWebClient and GetTokenGoogle can stop the page load once a GLBID has
	 * been obtained.
	 */
	private WebView webview;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	
        View rootView = inflater.inflate(R.layout.web_login, container, false);
        webview = (WebView)rootView.findViewById(R.id.webLogin);
        final EditText email = (EditText)rootView.findViewById(R.id.editTextEmail);
        final EditText senha = (EditText)rootView.findViewById(R.id.editTextSenha);
        // The manual login form starts out separate from the WebView; the "problems" button below
        // swaps which of the two is visible.
        final RelativeLayout relLogin = (RelativeLayout)rootView.findViewById(R.id.relativeLoginProblema);
        Button buttonProbLogin = (Button)rootView.findViewById(R.id.buttonProblemasLogin);
        Button buttonOKLogin = (Button)rootView.findViewById(R.id.buttonOKLogin);
        
        // Shows the manual email/password form and hides the WebView, so only one login path is on
        // screen at a time.
        buttonProbLogin.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				relLogin.setVisibility(View.VISIBLE);
				webview.setVisibility(View.GONE);
			}
        });
        
        buttonOKLogin.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// The analytics hit sits in its own try so that a tracker failure never stops the
				// login from starting.
				try {
					MainActivity.mTracker.send(new HitBuilders.EventBuilder()
					        .setCategory("ButtonClick")
					        .setAction("LoginManual")
					        .build());
				} catch(Exception e) { e.printStackTrace(); }
				
				// Both fields get TYPE_NULL and the soft keyboard is hidden, so the keyboard does
				// not pop back up while the background login and its dialog are running.
				senha.setInputType(InputType.TYPE_NULL); 
				InputMethodManager imm = (InputMethodManager)MainActivity.ctx.getSystemService(MainActivity.ctx.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(senha.getWindowToken(), 0);
				email.setInputType(InputType.TYPE_NULL); 
				imm = (InputMethodManager)MainActivity.ctx.getSystemService(MainActivity.ctx.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(email.getWindowToken(), 0);
				
				final LoaderLogin loaderLogin = new LoaderLogin();
				// Passes the email first and the password second as the task's arguments.
				loaderLogin.execute(""+email.getText().toString(),""+senha.getText().toString());
					
				// The dialog is cancelable; dismissing it calls cancel(true) on the running task,
				// which also asks for its worker thread to be interrupted. The dialog is kept in a
				// static field of MainActivity rather than in this fragment.
				MainActivity.dialog = ProgressDialog.show(MainActivity.ctx, "Aguarde", "Fazendo Login...", true,true,new DialogInterface.OnCancelListener(){
					public void onCancel(DialogInterface dialog){
						loaderLogin.cancel(true);
					}
				});
			}
        });
        
        // faz logoff se tiver logado
        if (MainActivity.logged) {
        	// Opening this screen while logged in acts as a logout: the session flags, the stored
        	// cookie and all cached team data are reset before the login page loads.
        	SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity.ctx);
    		SharedPreferences.Editor edit = sharedPref.edit();
    		// Putting null into a SharedPreferences editor removes the key, so later reads of that
    		// key fall back to the defaults passed to getString.
    		edit.putString("COOKIE_GLBID", null);
    		MainActivity.logged = false;
    		MainActivity.cookie = null;
    		
    		// Clears the WebView cookie store so that the login page cannot immediately match a
    		// GLBID left over from the previous session.
    		CookieManager.getInstance().removeAllCookie();
    		
    		MainActivity.adapter.notifyDataSetChanged();
    		MainActivity.editandoTime=false;
    		edit.putInt("MeuEsquema", 3);
    		edit.putFloat("MeuPatrimonio", 0F);
    		edit.putBoolean("EditandoTime", false);
    		edit.putString("nomeCartoleiroLogado", null);
    		edit.putString("perfilCartoleiroLogado", null);
    		edit.putString("escudoCartoleiroLogado", null);
    		// Each slot P1 to P12 has six keys (NAME, POS, PRECO, TIME, STATUS, ID). Here the
    		// string keys are removed, the price and id are set to 0, and the status is set to 7.
    		edit.putString("P12_NAME", null);
    		edit.putString("P12_POS", null);
    		edit.putFloat("P12_PRECO", 0F);
    		edit.putString("P12_TIME", null);
    		edit.putInt("P12_STATUS", 7);
    		edit.putInt("P12_ID", 0);
    		edit.putString("P11_NAME", null);
    		edit.putString("P11_POS", null);
    		edit.putFloat("P11_PRECO",0F);
    		edit.putString("P11_TIME", null);
    		edit.putInt("P11_STATUS", 7);
    		edit.putInt("P11_ID", 0);
    		edit.putString("P10_NAME", null);
    		edit.putString("P10_POS", null);
    		edit.putFloat("P10_PRECO",0F);
    		edit.putString("P10_TIME", null);
    		edit.putInt("P10_STATUS", 7);
    		edit.putInt("P10_ID", 0);
    		edit.putString("P9_NAME", null);
    		edit.putString("P9_POS", null);
    		edit.putFloat("P9_PRECO",0F);
    		edit.putString("P9_TIME", null);
    		edit.putInt("P9_STATUS",7);
    		edit.putInt("P9_ID", 0);
    		edit.putString("P8_NAME", null);
    		edit.putString("P8_POS", null);
    		edit.putFloat("P8_PRECO",0F);
    		edit.putString("P8_TIME", null);
    		edit.putInt("P8_STATUS",7);
    		edit.putInt("P8_ID", 0);
    		edit.putString("P7_NAME", null);
    		edit.putString("P7_POS", null);
    		edit.putFloat("P7_PRECO",0F);
    		edit.putString("P7_TIME", null);
    		edit.putInt("P7_STATUS", 7);
    		edit.putInt("P7_ID", 0);
    		edit.putString("P6_NAME", null);
    		edit.putString("P6_POS", null);
    		edit.putFloat("P6_PRECO",0F);
    		edit.putString("P6_TIME", null);
    		edit.putInt("P6_STATUS", 7);
    		edit.putInt("P6_ID", 0);
    		edit.putString("P5_NAME", null);
    		edit.putString("P5_POS", null);
    		edit.putFloat("P5_PRECO",0F);
    		edit.putString("P5_TIME", null);
    		edit.putInt("P5_STATUS", 7);
    		edit.putInt("P5_ID", 0);
    		edit.putString("P4_NAME", null);
    		edit.putString("P4_POS", null);
    		edit.putFloat("P4_PRECO",0F);
    		edit.putString("P4_TIME", null);
    		edit.putInt("P4_STATUS", 7);
    		edit.putInt("P4_ID", 0);
    		edit.putString("P3_NAME", null);
    		edit.putString("P3_POS", null);
    		edit.putFloat("P3_PRECO",0F);
    		edit.putString("P3_TIME", null);
    		edit.putInt("P3_STATUS", 7);
    		edit.putInt("P3_ID", 0);
    		edit.putString("P2_NAME", null);
    		edit.putString("P2_POS", null);
    		edit.putFloat("P2_PRECO",0F);
    		edit.putString("P2_TIME", null);
    		edit.putInt("P2_STATUS",7);
    		edit.putInt("P2_ID", 0);
    		edit.putString("P1_NAME", null);
    		edit.putString("P1_POS", null);
    		edit.putFloat("P1_PRECO",0F);
    		edit.putString("P1_TIME", null);
    		edit.putInt("P1_STATUS", 7);
    		edit.putInt("P1_ID", 0);
    		// C_ID is set to -1 to match meuCapitaoId, which is reset to -1 below.
    		edit.putInt("C_ID",-1);
    		// commit writes synchronously, so the reads below already see the removed keys and
    		// reset values.
    		edit.commit();
    		
    		MainActivity.meuTime.clear();
    		MainActivity.meuCapitaoId=-1;
    		MainActivity.meuPatrimonio=0D;
    		
    		// meuTime has just been cleared, so this check always passes here and the team is
    		// rebuilt with twelve placeholder entries.
    		if (MainActivity.meuTime.isEmpty()) {
         		// Because the string keys were removed, every getString returns its default. P1
         		// becomes name "Goleiro", team "generico", position "GOL", status 7, price 0 and
         		// id 0. The order is one GOL, two LAT, two ZAG, three MEI, three ATA and one TEC.
         		MainActivity.meuTime.add(new Jogador(sharedPref.getString("P1_NAME", "Goleiro"),sharedPref.getString("P1_TIME", "generico"),sharedPref.getInt("P1_STATUS", 7),0D,sharedPref.getString("P1_POS", "GOL"),sharedPref.getFloat("P1_PRECO", 0F),0D,sharedPref.getInt("P1_ID", 0) ));
         		MainActivity.meuTime.add(new Jogador(sharedPref.getString("P2_NAME", "Lateral"),sharedPref.getString("P2_TIME", "generico"),sharedPref.getInt("P2_STATUS", 7),0D,sharedPref.getString("P2_POS", "LAT"),sharedPref.getFloat("P2_PRECO", 0F),0D,sharedPref.getInt("P2_ID", 0) ));
         		MainActivity.meuTime.add(new Jogador(sharedPref.getString("P3_NAME", "Lateral"),sharedPref.getString("P3_TIME", "generico"),sharedPref.getInt("P3_STATUS", 7),0D,sharedPref.getString("P3_POS", "LAT"),sharedPref.getFloat("P3_PRECO", 0F),0D,sharedPref.getInt("P3_ID", 0) ));
         		MainActivity.meuTime.add(new Jogador(sharedPref.getString("P4_NAME", "Zagueiro"),sharedPref.getString("P4_TIME", "generico"),sharedPref.getInt("P4_STATUS", 7),0D,sharedPref.getString("P4_POS", "ZAG"),sharedPref.getFloat("P4_PRECO", 0F),0D,sharedPref.getInt("P4_ID", 0) ));
         		MainActivity.meuTime.add(new Jogador(sharedPref.getString("P5_NAME", "Zagueiro"),sharedPref.getString("P5_TIME", "generico"),sharedPref.getInt("P5_STATUS", 7),0D,sharedPref.getString("P5_POS", "ZAG"),sharedPref.getFloat("P5_PRECO", 0F),0D,sharedPref.getInt("P5_ID", 0) ));
         		MainActivity.meuTime.add(new Jogador(sharedPref.getString("P6_NAME", "Meia"),sharedPref.getString("P6_TIME", "generico"),sharedPref.getInt("P6_STATUS", 7),0D,sharedPref.getString("P6_POS", "MEI"),sharedPref.getFloat("P6_PRECO", 0F),0D,sharedPref.getInt("P6_ID", 0) ));
         		MainActivity.meuTime.add(new Jogador(sharedPref.getString("P7_NAME", "Meia"),sharedPref.getString("P7_TIME", "generico"),sharedPref.getInt("P7_STATUS", 7),0D,sharedPref.getString("P7_POS", "MEI"),sharedPref.getFloat("P7_PRECO", 0F),0D,sharedPref.getInt("P7_ID", 0) ));
         		MainActivity.meuTime.add(new Jogador(sharedPref.getString("P8_NAME", "Meia"),sharedPref.getString("P8_TIME", "generico"),sharedPref.getInt("P8_STATUS", 7),0D,sharedPref.getString("P8_POS", "MEI"),sharedPref.getFloat("P8_PRECO", 0F),0D,sharedPref.getInt("P8_ID", 0) ));
         		MainActivity.meuTime.add(new Jogador(sharedPref.getString("P9_NAME", "Atacante"),sharedPref.getString("P9_TIME", "generico"),sharedPref.getInt("P9_STATUS", 7),0D,sharedPref.getString("P9_POS", "ATA"),sharedPref.getFloat("P9_PRECO", 0F),0D,sharedPref.getInt("P9_ID", 0) ));
         		MainActivity.meuTime.add(new Jogador(sharedPref.getString("P10_NAME", "Atacante"),sharedPref.getString("P10_TIME", "generico"),sharedPref.getInt("P10_STATUS", 7),0D,sharedPref.getString("P10_POS", "ATA"),sharedPref.getFloat("P10_PRECO", 0F),0D,sharedPref.getInt("P10_ID", 0) ));
         		MainActivity.meuTime.add(new Jogador(sharedPref.getString("P11_NAME", "Atacante"),sharedPref.getString("P11_TIME", "generico"),sharedPref.getInt("P11_STATUS", 7),0D,sharedPref.getString("P11_POS", "ATA"),sharedPref.getFloat("P11_PRECO", 0F),0D,sharedPref.getInt("P11_ID", 0) ));    		
         		MainActivity.meuTime.add(new Jogador(sharedPref.getString("P12_NAME", "T\u00e9cnico"),sharedPref.getString("P12_TIME", "generico"),sharedPref.getInt("P12_STATUS", 7),0D,sharedPref.getString("P12_POS", "TEC"),sharedPref.getFloat("P12_PRECO", 0F),0D,sharedPref.getInt("P12_ID", 0) ));   		
         	}
    		
    		// If no Google client was ever created, mGoogleSignInClient is null and the resulting
    		// exception is caught here, so the logout still completes.
    		try {
    			MainActivity.mGoogleSignInClient.signOut();
    			MainActivity.mGoogleSignInClient.revokeAccess();
    		} catch(Exception e) { e.printStackTrace(); }
        }
        // acaba de fazer logoff
        
        webview.setWebViewClient(new LoginWebClient());
        
        // JavaScript and automatic window opening are turned on for the login page.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        
        // The WebView sends this fixed user-agent string instead of the default one.
        webview.getSettings().setUserAgentString("Cartoleiro Premier");
        // Turning off password and form saving, then clearing existing form data in both the view
        // and the app-wide WebViewDatabase, keeps earlier typed credentials from being offered
        // again.
        webview.getSettings().setSavePassword(false);
		webview.getSettings().setSaveFormData(false);
        
        webview.clearFormData();
        WebViewDatabase.getInstance(MainActivity.ctx).clearFormData();
        
        // The query carries a return url and tam=WIDGET; LoginWebClient inspects the cookies after
        // each page in this flow finishes.
        webview.loadUrl(Utils.LOGIN + "/login/438?url=http://globoesporte.globo.com/elravex-fc/index2.html&tam=WIDGET");
		
		return rootView;
    }
    
    /**
     * Adds nothing beyond the superclass call.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
    /**
     * After each page finishes loading, reads that URL's cookies and either completes the login or
     * falls back to Google Sign-In.
     */
    private class LoginWebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
    		// Only cookies visible to the URL that just finished are examined, so a GLBID set for
    		// another host is not seen here.
    		String cookies = CookieManager.getInstance().getCookie(url);
    		// The group is greedy up to the last "; ". For "GLBID=abc; GAPS=1; X=y" it captures
    		// "abc; GAPS=1", which the split and replace below reduce to "abc". A GLBID that is
    		// the last cookie, with no "; " after it, does not match.
    		Pattern pattern = Pattern.compile("GLBID[=](.*)[;][ ].*");
    		
    		if(cookies!= null) {
    			
    			Matcher matcher = pattern.matcher(cookies);
        		
        		if(matcher.find()) {
        			
        			// logging is raised before the cookie and logged flags are set.
        			MainActivity.logging = true;
        			
        			MainActivity.cookie = matcher.group(1).split(" ")[0].replace(";", "");
        			
        			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity.ctx);
            		SharedPreferences.Editor edit = sharedPref.edit();
            		// The cookie is persisted under the same key that the logout block above
            		// removes.
            		edit.putString("COOKIE_GLBID", MainActivity.cookie);
            		edit.commit();
            		
            		MainActivity.logged = true;
            		MainActivity.editandoTime = false;
            		SharedPreferences.Editor editTime = PreferenceManager.getDefaultSharedPreferences(MainActivity.ctx).edit();
            		editTime.putBoolean("EditandoTime", false);
            		editTime.commit();
        			
        			// para a pagina que carregou o glbid
        	        webview.stopLoading();
        	        (new LoaderMyInfoNews()).execute();
        	        // commit can throw, for example once the activity has saved its state, so the
        	        // exception is caught and the user stays on this screen.
        	        Fragment fragment = new MercadoListFragment();
        			try {
        				MainActivity.frgManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
        			} catch(Exception e) { e.printStackTrace(); }
        		} else {
        			// se for logado com o google, tenta recuperar o glbid
        			if (cookies.contains("GAPS=1")) {
        				// The login page is reloaded while the Google sign-in activity is started
        				// in parallel.
        				webview.loadUrl(Utils.LOGIN + "/login/438?url=http://globoesporte.globo.com/elravex-fc/index2.html&tam=WIDGET");
        				// inicia o login pelo google para obter o idToken
        				try {
        					// The options request the account email and an ID token for the
        					// configured client ID; the token is what GetTokenGoogle posts.
        					GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        						    .requestEmail()
        						    .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
        						    .build();
        					
        					MainActivity.mGoogleSignInClient = GoogleSignIn.getClient(MainActivity.ctx, gso);
        					
        					Intent signInIntent = MainActivity.mGoogleSignInClient.getSignInIntent();
        					// This is called on the enclosing fragment, so the result arrives in
        					// this fragment's onActivityResult under RC_SIGN_IN.
        					startActivityForResult(signInIntent, RC_SIGN_IN);
        				} catch (Exception e) { e.printStackTrace(); }
        			}
        		}
    		}
        }
    }
    
    /**
     * Request code used both to start Google sign-in and to recognize its result.
     */
    private static final int RC_SIGN_IN = 123456;
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results with any other request code are ignored apart from the superclass call.
		if (requestCode == RC_SIGN_IN) {
			try {
				// The Task returned from this call is always completed, no
	            // need to attach a listener.
	            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
	            handleSignInResult(task);
			} catch(Exception e) { e.printStackTrace(); }
		}
	}
	
	/**
	 * getResult throws ApiException when sign-in failed; that case is only logged with its status
	 * code and no request is sent. A null ID token becomes the text "null" through the string
	 * concatenation.
	 */
	private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            (new GetTokenGoogle()).execute(""+account.getIdToken());
        } catch (ApiException e) {
        	// The ApiException status code indicates the detailed failure reason.
        	Log.w("Coradi", "signInResult:failed code=" + e.getStatusCode());
        }
	}
	
	/**
	 * Exchanges a Google ID token for a GLBID. The POST runs in doInBackground, and the reply is
	 * applied to the session on the UI thread in onPostExecute.
	 */
	public class GetTokenGoogle extends AsyncTask<String, Void, Boolean> {

		/**
		 * Filled on the worker thread and read in onPostExecute; AsyncTask makes the background
		 * writes visible to the UI thread.
		 */
		StringBuilder stringBuilder;
    	String activity = "";
    	String idToken = "";
    	
		@Override
		protected Boolean doInBackground(String... args) {
    		boolean result = false;
    		try {
    			idToken = args[0];
    			
    			BasicHttpParams httpParams = new BasicHttpParams();
   				// The connection must open within 3 seconds, and each read may wait at most 5
   				// seconds.
   				HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
   				HttpConnectionParams.setSoTimeout(httpParams, 5000);
    	       	HttpClient client = new DefaultHttpClient(httpParams);
    	       	
    	       	HttpPost post = new HttpPost(Utils.LOGIN + "/api/auth/google/438");
	            
	            post.setHeader("Content-type", "application/json");
	    		post.setHeader("User-Agent", Utils.UA());
	    		
    	       	// create json object
	            JSONObject json = new JSONObject();
				try {
					// The request body is {"idToken":"<token>"}.
					json.put("idToken", idToken);
				} catch (Exception e) { e.printStackTrace(); }
				
	            String str = json.toString();
	            
		        // set the json string to the entity
		        StringEntity entity = new StringEntity(str, "UTF8");
		        
		        // set the json string entity to the post object
		        post.setEntity(entity);
		        
	            // get the response from the server
	            HttpResponse response = client.execute(post);
	            
	            if (response != null) {
	            	// read the respond and see if its 200
	        		StatusLine status = response.getStatusLine();
	        		// Only status 200 counts as success, but the body is still read for any
	        		// status.
	        		if(status.getStatusCode() == 200) result = true;
	    		}
	            
	            // Read the server response
	    		Reader reader;
	        	// The lines are joined without separators, which is fine for a JSON reply.
	        	InputStream content = response.getEntity().getContent();
	        	reader = new InputStreamReader(content);
	        	
	        	BufferedReader bufferedReader = new BufferedReader(reader);
	        	stringBuilder = new StringBuilder();
	        	
	        	String line = null;
	        	while( (line = bufferedReader.readLine()) != null ){
	    			stringBuilder.append(line);
	    		}
	        	// The connection manager is shut down only after the body has been fully read.
	        	client.getConnectionManager().shutdown();
	    		
	    		// lendo o cookie
	    		Header[] cookies = response.getHeaders("cookie");
	    		for (int i=0; i<cookies.length; i++){
		    		Log.d("Coradi", ""+cookies[i].getName());
		    	}
	    		// acabando de ler o cookie
	            
    		} catch (Exception e) { e.printStackTrace(); }
    		
    		// Any exception along the way leaves result false, so onPostExecute does nothing.
    		return result;
    	}
         
		@Override
    	public void onPostExecute(Boolean result) {
        	try{
        		// A failed or non-200 exchange leaves the user on the login page with no message.
        		if (result) {
        			/* recupera o cookie google */
                  	Gson gson = new Gson();
                  	// Gson maps the JSON field glbId onto GoogleId; for {"glbId":"abc"} the
                  	// session cookie becomes "abc". If the field is absent, the cookie stored is
                  	// null.
                  	GoogleId recordGoogleId = gson.fromJson(stringBuilder.toString(), GoogleId.class);
                  	
 	            	// From here on the steps mirror LoginWebClient's success path: persist the
 	            	// cookie, set the flags, stop the page, start the loader and show the market
 	            	// list.
 	            	MainActivity.logging = true;
 	    			MainActivity.cookie = recordGoogleId.glbId;
 	    			
 	    			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity.ctx);
 	        		SharedPreferences.Editor edit = sharedPref.edit();
 	        		edit.putString("COOKIE_GLBID", MainActivity.cookie);
 	        		edit.commit();
 	        		
 	        		MainActivity.logged = true;
 	        		MainActivity.editandoTime = false;
 	        		SharedPreferences.Editor editTime = PreferenceManager.getDefaultSharedPreferences(MainActivity.ctx).edit();
 	        		editTime.putBoolean("EditandoTime", false);
 	        		editTime.commit();
 	     			
 	     			// para a pagina que carregou o glbid
 	     	        webview.stopLoading();
 	     	        (new LoaderMyInfoNews()).execute();
 	     	        Fragment fragment = new MercadoListFragment();
 	     			try {
 	     				MainActivity.frgManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
 	     			} catch(Exception e) { e.printStackTrace(); }
         		}
	        } catch(Exception e) { e.printStackTrace(); }
        }
    }
	
	/**
	 * Holds the single field that Gson fills from the token-exchange reply.
	 */
	private class GoogleId {
	    public String glbId;
	}

}
