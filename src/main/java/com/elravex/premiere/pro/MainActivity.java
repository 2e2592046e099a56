/*
 * Launches the app: onCreate restores login state and the user's team from SharedPreferences and
 * the leagues from DbAdapter, builds the adapters over static lists, and wires a navigation list
 * to the four screens. The static fields are the state every fragment and loader shares: loaders
 * refill the lists in place and notify their adapters, so the lists must keep their identity. ctx
 * must be set before any adapter or loader uses it, which is why it is the first thing onCreate
 * assigns.
 */
package com.elravex.premiere.pro;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elravex.premiere.league.R;
import com.elravex.premiere.pro.Loader_2016.LoaderMinhasLigasInitial;
import com.elravex.premiere.pro.db.DbAdapter;
import com.elravex.premiere.pro.gson.mercado.atleta.Atleta;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: a navigation list always on screen (login or logoff, my team, my leagues, the
 * round) beside the screen it opens, and the state every screen and loader shares.
 */
public class MainActivity extends Activity {

	/**
	 * Holds this activity; loaders and fragments use it for dialogs, toasts, strings and
	 * preferences.
	 */
	public static Context ctx;
	public static ProgressDialog dialog;
	public static boolean logged;
	public static boolean logging;
	public static String cookie;
	public static boolean editandoTime;
	/**
	 * Holds exactly twelve entries after onCreate, one per slot P1 to P12.
	 */
	public static List<Jogador> meuTime = new ArrayList<Jogador>();
	/**
	 * -1 means no captain stored, the same default read from C_ID.
	 */
	public static int meuCapitaoId = -1;
	public static double meuPatrimonio;
	public static int meuEsquema = 3;
	public static Tracker mTracker;
	public static GoogleSignInClient mGoogleSignInClient;
	public static FragmentManager frgManager;
	public static ActionBar actionBar;
	public static ArrayAdapter<String> adapter;
	public static List<Liga> ligas = new ArrayList<Liga>();
	public static int ligaSelected;
	public static ArrayAdapter<Liga> ligaAdapter;
	public static int idLiga;
	public static int idPositionLiga;
	/**
	 * A team's index in this list is the second param the per-team loaders receive.
	 */
	public static List<Elravex> ligaFilter = new ArrayList<Elravex>();
	public static ArrayAdapter<Elravex> ligaFilterAdapter;
	public static boolean ligaFilterOpenedToShowMenuOptionsCorrect;
	public static String slugSelected = "";
	public static int index;
	public static int numberRetries;
	public static List<Atleta> pontuados = new ArrayList<Atleta>();
	/** Crests and abbreviations shown. */
	public static boolean statusEscudo = true;
	public static List<Match> rodada = new ArrayList<Match>();
	public static int rodadaAtual;
	public static boolean atualizandoRodada;
	public static ArrayAdapter<Match> rodadaAdapter;

	/** The twelve slots of an empty team, P1 to P12. */
	private static final String[] NOMES = {"Goleiro", "Lateral", "Lateral", "Zagueiro", "Zagueiro", "Meia", "Meia", "Meia", "Atacante", "Atacante", "Atacante", "T\u00e9cnico"};
	/**
	 * Same order as NOMES: index i gives the position placeholder of slot i + 1.
	 */
	private static final String[] POSICOES = {"GOL", "LAT", "LAT", "ZAG", "ZAG", "MEI", "MEI", "MEI", "ATA", "ATA", "ATA", "TEC"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ctx = this;
		frgManager = getFragmentManager();
		actionBar = getActionBar();
		mTracker = new Tracker();

		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		cookie = sharedPref.getString("COOKIE_GLBID", null);
		// logged depends only on a token being stored, not on it still being accepted.
		logged = cookie != null;
		editandoTime = sharedPref.getBoolean("EditandoTime", false);
		meuPatrimonio = sharedPref.getFloat("MeuPatrimonio", 0F);
		meuEsquema = sharedPref.getInt("MeuEsquema", 3);
		meuCapitaoId = sharedPref.getInt("C_ID", -1);
		meuTime.clear();
		// Example: i = 1 reads P1_NAME, defaulting to "Goleiro", and P1_POS, defaulting to "GOL";
		// i = 12 defaults to "Técnico" and "TEC". A slot never saved gets club "generico", status
		// 7, price 0 and ID 0.
		for (int i = 1; i <= NOMES.length; i++) {
			meuTime.add(new Jogador(sharedPref.getString("P" + i + "_NAME", NOMES[i - 1]), sharedPref.getString("P" + i + "_TIME", "generico"), sharedPref.getInt("P" + i + "_STATUS", 7), 0D, sharedPref.getString("P" + i + "_POS", POSICOES[i - 1]), sharedPref.getFloat("P" + i + "_PRECO", 0F), 0D, sharedPref.getInt("P" + i + "_ID", 0)));
		}

		ligas.clear();
		ligas.addAll(new DbAdapter(this).RetornaLigas());
		// Both counters start at the number of stored leagues, e.g. three rows give 3.
		idLiga = ligas.size();
		idPositionLiga = ligas.size();

		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.menu)) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = (TextView) super.getView(position, convertView, parent);
				// Only the first row changes, and only when logged: it shows the stored team name,
				// or the logoff label if none is stored yet.
				if (position == 0 && logged)
					row.setText(PreferenceManager.getDefaultSharedPreferences(ctx).getString("nomeCartoleiroLogado", getString(R.string.logoff)));
				return row;
			}
		};
		ligaAdapter = new Linhas<Liga>(ligas) {
			@Override
			void mostra(Liga liga, int position, TextView text1, TextView text2) {
				text1.setText(liga.nome);
				// Example: pontos 12.5, not updated, gives "12.50 pts · <cartoleiro> ·
				// <desatualizado>"; %.2f follows the default locale, so the separator may be a
				// comma.
				text2.setText(String.format("%.2f pts \u00b7 %s%s", liga.pontos, liga.cartoleiro, liga.atualizado ? "" : " \u00b7 " + getString(R.string.desatualizado)));
			}
		};
		ligaFilterAdapter = new Linhas<Elravex>(ligaFilter) {
			@Override
			void mostra(Elravex elravex, int position, TextView text1, TextView text2) {
				// position + 1 gives a 1-based rank that follows the list's current order.
				text1.setText((position + 1) + ". " + elravex.nome + " (" + elravex.nome_elravex + ")");
				text2.setText(String.format("%.2f", elravex.getPontos()));
				// Rows are recycled, so the same TextView may be stored by different teams over
				// time; each team keeps the last one bound to it.
				elravex.pontosElravex = text2;
			}
		};
		rodadaAdapter = new Linhas<Match>(rodada) {
			@Override
			void mostra(Match match, int position, TextView text1, TextView text2) {
				// Example: scores 2 and 1 give "Home 2 x 1 Away", while unknown scores of -1 leave
				// both sides blank.
				text1.setText(match.getTeamHome().getName() + " " + placar(match.getTeamScoreHome()) + " x " + placar(match.getTeamScoreAway()) + " " + match.getTeamAway().getName());
				text2.setText(match.getStatus());
			}
		};

		ListView navList = (ListView) findViewById(R.id.navList);
		navList.setAdapter(adapter);
		navList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Fragment fragment;
				// Positions follow R.array.menu; any position past 2 opens the round.
				switch (position) {
					case 0: fragment = new WebLogin(); break;
					case 1: fragment = new MercadoListFragment(); break;
					case 2: fragment = new FragmentLiga(); break;
					default: fragment = new FragmentRodada(); break;
				}
				frgManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
			}
		});

		// On recreation the fragment manager restores the fragment shown, so the team screen is
		// added only on a first start.
		if (savedInstanceState == null)
			frgManager.beginTransaction().replace(R.id.content_frame, new MercadoListFragment()).commit();

		// The leagues are reloaded at start only when a token is stored.
		if (logged)
			new LoaderMinhasLigasInitial().execute();
	}

	/**
	 * Negative scores mean unknown and show as an empty string.
	 */
	private static String placar(int gols) {
		return gols < 0 ? "" : String.valueOf(gols);
	}

	/** Rows of two lines for the app's lists. */
	abstract static class Linhas<T> extends ArrayAdapter<T> {

		Linhas(List<T> itens) {
			// text1 is the field ArrayAdapter fills with toString; mostra then overwrites both
			// lines.
			super(ctx, android.R.layout.simple_list_item_2, android.R.id.text1, itens);
		}

		abstract void mostra(T item, int position, TextView text1, TextView text2);

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = super.getView(position, convertView, parent);
			// Runs on every bind, recycled rows included, so mostra must set both lines each time.
			mostra(getItem(position), position, (TextView) row.findViewById(android.R.id.text1), (TextView) row.findViewById(android.R.id.text2));
			return row;
		}
	}
}
