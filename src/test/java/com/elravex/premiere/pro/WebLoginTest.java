/*
 * Covers the login screen reached through navigation row 0. It checks four paths: the web login
 * whose GLBID cookie becomes the token, the e-mail and password form behind the problems button,
 * Google sign-in started when the page leaves a GAPS cookie, and logging off when the screen opens
 * while logged in. Every successful login is checked by assertLoggedInAs: the stored token, the
 * logged flag, the team name saved and shown in navigation row 0, and MercadoListFragment back in
 * the content frame. Robolectric's WebView loads no page, so the tests set cookies and call the
 * client's onPageFinished by hand.
 */
package com.elravex.premiere.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elravex.premiere.league.R;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WebLoginTest extends AppTest {

	private MainActivity activity;

	private WebView openLogin() {
		navigate(activity, 0);
		return activity.findViewById(R.id.webLogin);
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(activity);
	}

	private void assertLoggedInAs(String token) {
		assertEquals(token, prefs().getString("COOKIE_GLBID", null));
		assertTrue(MainActivity.logged);
		assertEquals("Tigres do Vale", prefs().getString("nomeCartoleiroLogado", null));
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_frame) instanceof MercadoListFragment);
		ListView nav = activity.findViewById(R.id.navList);
		assertEquals("Tigres do Vale", ((TextView) nav.getChildAt(0)).getText().toString());
	}

	@Test
	public void webLoginTakesTheGlbidCookie() throws Exception {
		activity = start();
		WebView web = openLogin();
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith(server.url() + "/login/438?"));

		// The token is issued by the server so that the later requests accept it; the page
		// finishing is then simulated.
		String token = server.login("ana@exemplo.com", "tigres123");
		CookieManager.getInstance().setCookie(url, "GLBID=" + token);
		CookieManager.getInstance().setCookie(url, "GLOBO_ID=1");
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		// The team name is saved last, so waiting for it covers the whole login.
		await(() -> prefs().getString("nomeCartoleiroLogado", null) != null);

		assertLoggedInAs(token);
	}

	private void manualLogin(String email, String senha) throws Exception {
		// The problems button must swap the web view for the form before the fields are filled.
		activity.findViewById(R.id.buttonProblemasLogin).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.relativeLoginProblema).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.webLogin).getVisibility());
		((EditText) activity.findViewById(R.id.editTextEmail)).setText(email);
		((EditText) activity.findViewById(R.id.editTextSenha)).setText(senha);
		activity.findViewById(R.id.buttonOKLogin).performClick();
		await(() -> !MainActivity.dialog.isShowing());
	}

	@Test
	public void manualLoginWithTheAccountsPassword() throws Exception {
		activity = start();
		openLogin();
		manualLogin("ana@exemplo.com", "tigres123");
		await(() -> prefs().getString("nomeCartoleiroLogado", null) != null);

		// The form gets its token from the server itself, so the expected value is read back from
		// MainActivity.cookie.
		assertLoggedInAs(MainActivity.cookie);
	}

	@Test
	public void manualLoginWithAWrongPasswordStaysLoggedOut() throws Exception {
		activity = start();
		openLogin();
		manualLogin("ana@exemplo.com", "errada");

		// A wrong password only shows the toast; nothing is logged in or stored.
		assertEquals("E-mail ou senha inválidos.", ShadowToast.getTextOfLatestToast());
		assertFalse(MainActivity.logged);
		assertNull(prefs().getString("COOKIE_GLBID", null));
	}

	private Intent googlePage() {
		WebView web = openLogin();
		String url = shadowOf(web).getLastLoadedUrl();
		// GAPS and GLOBO_ID without GLBID make the finished page start Google sign-in for a
		// result; its intent is returned so a result can be delivered to it.
		CookieManager.getInstance().setCookie(url, "GAPS=1");
		CookieManager.getInstance().setCookie(url, "GLOBO_ID=1");
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(GoogleSignInClient.ACTION_SIGN_IN, signIn.getAction());
		return signIn;
	}

	@Test
	public void googleSignInSendsItsIdToken() throws Exception {
		activity = start();
		Intent signIn = googlePage();
		// The result carries the id token in the "idToken" extra.
		shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("idToken", "google-id-ana"));
		await(() -> prefs().getString("nomeCartoleiroLogado", null) != null);

		assertLoggedInAs(MainActivity.cookie);
	}

	@Test
	public void cancelledGoogleSignInLogsNothingIn() throws Exception {
		activity = start();
		Intent signIn = googlePage();
		shadowOf(activity).receiveResult(signIn, Activity.RESULT_CANCELED, new Intent());
		// A cancel leaves nothing to wait for, so a fixed pause and a looper idle give any work a
		// chance to run before checking that nothing was logged in.
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();

		assertFalse(MainActivity.logged);
		assertNull(prefs().getString("COOKIE_GLBID", null));
	}

	@Test
	public void openingLoginWhileLoggedLogsOff() throws Exception {
		logIn();
		activity = start();
		// Waits for both the saved name and the captain, so the logged team is fully in place
		// before logging off resets it.
		await(() -> MainActivity.meuTime.get(0).apelido.equals("Bento") && MainActivity.meuCapitaoId == 5009);
		// A GLBID cookie is set so the test can see that logging off clears the cookies for the
		// login URL.
		CookieManager.getInstance().setCookie(Utils.LOGIN, "GLBID=x");
		openLogin();

		assertNull(prefs().getString("COOKIE_GLBID", null));
		assertFalse(MainActivity.logged);
		assertNull(CookieManager.getInstance().getCookie(Utils.LOGIN));
		// Logging off restores twelve placeholder rows, from "Goleiro" to "Técnico". It also sets
		// patrimonio to 0 and the captain to -1, and turns navigation row 0 back to "Login".
		assertEquals(12, MainActivity.meuTime.size());
		assertEquals("Goleiro", MainActivity.meuTime.get(0).apelido);
		assertEquals("T\u00e9cnico", MainActivity.meuTime.get(11).apelido);
		assertEquals(-1, MainActivity.meuCapitaoId);
		assertEquals(0D, MainActivity.meuPatrimonio, 0);
		ListView nav = activity.findViewById(R.id.navList);
		assertEquals("Login", ((TextView) nav.getChildAt(0)).getText().toString());
	}
}
