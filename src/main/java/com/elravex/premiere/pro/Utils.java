package com.elravex.premiere.pro;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * The hosts the app talks to, one setting each, and the User-Agent it sends.
 */
public class Utils {

	/** The game's API. */
	public static String API = "https://api.cartolafc.globo.com";
	/** The login service. */
	public static String LOGIN = "https://login.globo.com";
	/** The match listings site. */
	public static String LISTAGENS = "https://int.soccerway.com";

	/**
	 * The platform's own agent string when http.agent is set. The literal is used only when it is
	 * absent.
	 */
	public static String UA() {
		return System.getProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android)");
	}

	/** GETs url, with the login token when auth is true; see send. */
	public static String get(String url, boolean auth) {
		HttpGet request = new HttpGet(url);
		// The "" + turns a null cookie into the text "null" instead of throwing.
		if (auth) request.setHeader("X-GLB-Token", "" + MainActivity.cookie);
		return send(request);
	}

	/**
	 * Sends request with the app's headers. Returns the body of a 200 answer, or null for any other
	 * answer or a failed request.
	 */
	public static String send(HttpRequestBase request) {
		try {
			BasicHttpParams httpParams = new BasicHttpParams();
			// 3 s to connect and 5 s of silence while reading. A timeout throws and ends in null.
			HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
			HttpConnectionParams.setSoTimeout(httpParams, 5000);
			// Set on every request, GETs included.
			request.setHeader("Content-type", "application/json");
			request.setHeader("User-Agent", UA());
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
			HttpResponse response = httpClient.execute(request);
			// readLine drops line breaks, so a body of several lines comes back joined into one.
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
			StringBuilder stringBuilder = new StringBuilder();
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				stringBuilder.append(line);
			}
			// Each request gets a new client, shut down here. The body is read before the status
			// is checked, so non-200 answers are consumed too.
			httpClient.getConnectionManager().shutdown();
			if (response.getStatusLine().getStatusCode() == 200) return stringBuilder.toString();
		} catch (Exception e) { e.printStackTrace(); }
		return null;
	}
}
