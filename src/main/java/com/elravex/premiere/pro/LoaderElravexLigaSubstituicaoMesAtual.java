/*
 * Downloads one team's substitutions over HTTP in the background, applies them to that team's
 * player list in MainActivity.ligaFilter, rescores the team and then starts the loader for the
 * next team. doInBackground makes the attempts through the shared MainActivity.numberRetries
 * counter, keeping the raw body in stringBuilder and the list position in index. onPostExecute, on
 * the UI thread, parses that body, swaps each outgoing starter for the incoming bench player, adds
 * points using MainActivity.pontuados and sets the team's atualizado flag. The caller must pass
 * the team id and its ligaFilter position as two strings.
 */
package com.elravex.premiere.pro;

import static com.elravex.premiere.pro.MainActivity.ligaFilter;
import static com.elravex.premiere.pro.MainActivity.ligaSelected;
import static com.elravex.premiere.pro.MainActivity.ligas;
import static com.elravex.premiere.pro.MainActivity.pontuados;

import android.os.AsyncTask;
import android.util.Log;

import com.elravex.premiere.pro.gson.mercado.atleta.AtletaSubstituicao;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class LoaderElravexLigaSubstituicaoMesAtual extends AsyncTask<String, Void, Boolean>
{
	/**
	 * Becomes true only when an attempt gets status 200, and nothing in this task sets it back to
	 * false.
	 */
	boolean result = false;
	/**
	 * Position of the team in ligaFilter; it is parsed from params[1] in the background and read
	 * again by onPostExecute.
	 */
	private int index;
	/**
	 * Holds the response body, with its lines joined without line breaks, for onPostExecute to
	 * parse.
	 */
	StringBuilder stringBuilder;
	DecimalFormat df = new DecimalFormat("#.00");

	@Override
	protected Boolean doInBackground(String... params)
	{
		// numberRetries is shared through MainActivity and raised once per attempt. Starting from
		// 0, which is where onPostExecute leaves it, the loop allows two attempts before returning
		// false.
		while (MainActivity.numberRetries <= 1)
		{
			if (loadElravexLigaSubs(params) == true) { return true; }
		}

		return false;
	}

	private Boolean loadElravexLigaSubs(String... params)
	{
		try
		{
			MainActivity.numberRetries++;
			// params[0] is the team id that ends the request path. A non-numeric params[1] throws,
			// and the attempt returns the current result.
			String timeID = params[0];
			index = Integer.parseInt(params[1]);

			Log.d("Fulano", "loadsubs");
			BasicHttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = 3000;
			// The connect timeout is 3 seconds and the read timeout is 5 seconds.
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = 5000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpGet request = new HttpGet(Utils.API + "/time/substituicoes/" + timeID);
			request.setHeader("User-Agent", Utils.UA());
			request.setHeader("Content-type", "application/json");
			HttpResponse response = httpClient.execute(request);

			// The body is read whatever the status is; only a 200 marks the attempt as a success.
			if (response != null && response.getStatusLine().getStatusCode() == 200) result = true;
			InputStream inputStream = response.getEntity().getContent();
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			String str = "";
			stringBuilder = new StringBuilder();
			while ((str = bufferedReader.readLine()) != null)
			{
				stringBuilder.append(str);
			}
			httpClient.getConnectionManager().shutdown();
			Log.d("Fulano", stringBuilder.toString());
		}
		catch (Exception e)
		{
			// Network and read errors end up here, so the method returns whatever value result
			// already holds.
			e.printStackTrace();
		}

		return result;
	}


	@Override
	public void onPostExecute(Boolean result)
	{
		// Resets the counter so the next loader in the chain starts with a fresh attempt count.
		MainActivity.numberRetries = 0;
		try
		{
			if (result)
			{
				Gson gson = new Gson();
				Type listType = new TypeToken<List<AtletaSubstituicao>>(){}.getType();

				// In each entry, saiu names the outgoing player and entrou the incoming one; both
				// atleta_id strings are parsed as int below.
				List<AtletaSubstituicao> substituicoes = gson.fromJson(stringBuilder.toString(), listType);
				if (substituicoes != null)
				{
					for (int i = 0; i < substituicoes.size(); i++)
					{
						for (int j = 0; j < ligaFilter.get(index).jogadores.size(); j++)
						{

							// A substitution applies only to a starter whose ID matches saiu.
							if (ligaFilter.get(index).jogadores.get(j) != null && ligaFilter.get(index).jogadores.get(j).titular && Integer.parseInt(substituicoes.get(i).saiu.atleta_id) == ligaFilter.get(index).jogadores.get(j).ID)
							{

								for (int suplente = 0; suplente < ligaFilter.get(index).jogadores.size(); suplente++)
								{
									// The incoming player must be on the bench (titular false) and
									// have an ID that matches entrou.
									if (ligaFilter.get(index).jogadores.get(suplente) != null && !ligaFilter.get(index).jogadores.get(suplente).titular && Integer.parseInt(substituicoes.get(i).entrou.atleta_id) == ligaFilter.get(index).jogadores.get(suplente).ID)
									{


										Jogador reserva = ligaFilter.get(index).jogadores.get(suplente);

										// The bench player is removed before j is used again. If
										// suplente < j, the starter shifts to j-1, so j follows it.
										ligaFilter.get(index).jogadores.remove(suplente);
										if (suplente < j) j--;

										// If the outgoing starter was captain, captaincy moves to
										// the incoming player. Every non-null player's capitao_id
										// is pointed at him, so the captain checks in scoring find
										// him.
										if (ligaFilter.get(index).jogadores.get(j).capitao_id == ligaFilter.get(index).jogadores.get(j).ID)
										{
											reserva.capitao_id = reserva.ID;
											for (int sub = 0; sub < ligaFilter.get(index).jogadores.size(); sub++)
											{
												if (ligaFilter.get(index).jogadores.get(sub) != null)
												{
													ligaFilter.get(index).jogadores.get(sub).capitao_id = reserva.ID;
												}
											}
										}

										reserva.substituido = true;
										ligaFilter.get(index).jogadores.get(j).substituido = true;

										reserva.titular = true;
										ligaFilter.get(index).jogadores.get(j).titular = false;

										// Puts the incoming player right after the player he
										// replaced. Example: starter at 2 and bench player at 0.
										// The removal moves the starter to 1, so the bench player
										// goes back in at 2.
										ligaFilter.get(index).jogadores.add(j + 1, reserva);

										break;
									}
								}
								// Stops scanning starters once the outgoing player is found, even
								// when no bench player matched.
								break;
							}
						}
					}
					// When pontuados has entries, each player's points are refreshed from it and
					// starters are counted as played. Only starters add to the sum.
					if (!pontuados.isEmpty())
					{
						Elravex elravex = ligaFilter.get(index);
						elravex.jogadoresJogados = 0;
						double pontos = 0;
						for (int j = 0; j < ligaFilter.get(index).jogadores.size(); j++)
						{
							if (ligaFilter.get(index).jogadores.get(j) != null)
							{
								// This lookup passes 0.0 as the last argument and is used only to
								// test for a non-zero score. The club string has ".0" removed
								// before either lookup.
								if (ligaFilter.get(index).jogadores.get(j).titular && Util.getPontosbyPontuados(ligaFilter.get(index).jogadores.get(j).apelido, ligaFilter.get(index).jogadores.get(j).clube.replace(".0", ""), 0.0).doubleValue() != 0) elravex.jogadoresJogados++;
								ligaFilter.get(index).jogadores.get(j).pontos = Util.getPontosbyPontuados(ligaFilter.get(index).jogadores.get(j).apelido, ligaFilter.get(index).jogadores.get(j).clube.replace(".0", ""), ligaFilter.get(index).jogadores.get(j).pontos);
							}
							else continue;

							// the captain scores one and a half times his points
							if (ligas.get(ligaSelected).sem_capitao == 0 && (ligaFilter.get(index).jogadores.get(j).titular && ligaFilter.get(index).jogadores.get(j).capitao_id == ligaFilter.get(index).jogadores.get(j).ID))
							{
								// Example: a captain with 8.0 points adds 8.0 plus 4.0, so 12.0.
								pontos += ligaFilter.get(index).jogadores.get(j).pontos;
								pontos += ligaFilter.get(index).jogadores.get(j).pontos / 2;
							}
							else
							{
								if (ligaFilter.get(index).jogadores.get(j).titular) pontos += ligaFilter.get(index).jogadores.get(j).pontos;
							}
						}
						// The sum is added to the team's existing points instead of replacing
						// them.
						ligaFilter.get(index).pontos += pontos;
					}

					// Example with team points at 50: if no player is captain, pontos stays 0 and
					// the team ends at 100. If one is, pontos becomes 50 and the total stays 50.
					if (pontuados.isEmpty() && ligas.get(ligaSelected).sem_capitao != 0)
					{
						// without a captain in the squad the score is doubled
						double pontos = 0;
						for (int j = 0; j < ligaFilter.get(index).jogadores.size(); j++)
						{
							if (ligaFilter.get(index).jogadores.get(j) != null && ligaFilter.get(index).jogadores.get(j).capitao_id == ligaFilter.get(index).jogadores.get(j).ID)
							{
								pontos = ligaFilter.get(index).pontos;
								break;
							}
						}
						ligaFilter.get(index).pontos += ligaFilter.get(index).pontos - pontos;
					}
				}
			}
			// Records whether the download succeeded, even when the body held no substitutions.
			ligaFilter.get(index).atualizado = result;

			// Chains to the next team. The adapter is refreshed only when it exists and all items
			// are enabled, and LoaderElravexLigaMesAtual gets the next team's id and position.
			if ((index + 1) < ligaFilter.size())
			{
				if (MainActivity.ligaFilterAdapter != null && MainActivity.ligaFilterAdapter.areAllItemsEnabled()) MainActivity.ligaFilterAdapter.notifyDataSetChanged();
				MainActivity.index++;
				String timeID = String.format("%s", ligaFilter.get(index + 1).time_id);
				new LoaderElravexLigaMesAtual().execute(timeID, String.format("%s", (index + 1)));
			}
			else
			{
				if (MainActivity.ligaFilterAdapter != null && MainActivity.ligaFilterAdapter.areAllItemsEnabled()) MainActivity.ligaFilterAdapter.notifyDataSetChanged();
				MainActivity.index = -1;
				// Descending order: for points 30 and 50, e.compareTo(d) puts 50 first.
				Collections.sort(ligaFilter, new Comparator<Elravex>()
				{
					@Override
					public int compare(Elravex o1, Elravex o2)
					{
						Double d = Double.valueOf(o1.getPontos());
						Double e = Double.valueOf(o2.getPontos());
						return e.compareTo(d);
					}
				});
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// When the failing position is in range, the team is marked as not updated and its
			// points are zeroed, so no partial score remains.
			if (index != -1)
			{
				ligaFilter.get(index).atualizado = false;
			}
			if (ligaFilter != null && index < ligaFilter.size() && ligaFilter.get(index) != null)
			{
				ligaFilter.get(index).atualizado = false;
				ligaFilter.get(index).pontos = 0;
			}

			// The chain continues as in the success path, so one failing team does not stop the
			// teams after it.
			if (((index + 1) < ligaFilter.size()))
			{
				if (MainActivity.ligaFilterAdapter != null && MainActivity.ligaFilterAdapter.areAllItemsEnabled()) MainActivity.ligaFilterAdapter.notifyDataSetChanged();
				MainActivity.index++;
				String timeID = String.format("%s", ligaFilter.get(index + 1).time_id);
				new LoaderElravexLigaMesAtual().execute(timeID, String.format("%s", (index + 1)));
			}
			else
			{
				if (MainActivity.ligaFilterAdapter != null && MainActivity.ligaFilterAdapter.areAllItemsEnabled()) MainActivity.ligaFilterAdapter.notifyDataSetChanged();
				MainActivity.index = -1;
				Collections.sort(ligaFilter, new Comparator<Elravex>()
				{
					@Override
					public int compare(Elravex o1, Elravex o2)
					{
						Double d = Double.valueOf(o1.getPontos());
						Double e = Double.valueOf(o2.getPontos());
						return e.compareTo(d);
					}
				});

			}
		}


	}


}
