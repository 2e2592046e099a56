package com.elravex.premiere.pro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.elravex.premiere.stubs.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * Runs the app against the stand-in server, serving a copy of stubs/data that a test may change.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Rule public TemporaryFolder folder = new TemporaryFolder();
	protected File data;
	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		// Each test gets its own copy of stubs/data, so its writes and deletes never reach other
		// tests or the stubs.
		data = folder.newFolder("data");
		Path from = new File("stubs/data").toPath();
		try (Stream<Path> files = Files.walk(from)) {
			for (Path path : (Iterable<Path>) files::iterator) {
				// Files.walk lists a directory before its contents, so the folder exists before
				// its files are copied into it.
				Path to = data.toPath().resolve(from.relativize(path).toString());
				if (Files.isDirectory(path)) Files.createDirectories(to);
				else Files.copy(path, to);
			}
		}
		server = new StandInServer(data);
		// All three endpoints point at the one local server, so no request leaves the test.
		Utils.API = Utils.LOGIN = Utils.LISTAGENS = server.url();
		// MainActivity keeps state in static fields that outlive an activity. Without these
		// resets, a previous test's leagues, round, index or dialog would carry over.
		MainActivity.ligaFilter.clear();
		MainActivity.rodada.clear();
		MainActivity.pontuados.clear();
		MainActivity.ligaFilterOpenedToShowMenuOptionsCorrect = false;
		MainActivity.ligaSelected = 0;
		MainActivity.numberRetries = 0;
		MainActivity.index = 0;
		// Tests that await the dialog must first make a screen show one, or the await fails on
		// null.
		MainActivity.dialog = null;
	}

	@After
	public void stopServer() {
		// Tests that stop the server earlier see their later requests fail.
		server.stop();
	}

	/** Logs the sample account in as a finished login leaves it, before the app starts. */
	protected void logIn() throws Exception {
		// commit writes synchronously, so the token is saved before the activity reads
		// preferences.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("COOKIE_GLBID", server.login("ana@exemplo.com", "tigres123")).commit();
	}

	protected MainActivity start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Logs the sample account in after the start, as a login in the app would, without its loaders. */
	protected MainActivity startLoggedIn() throws Exception {
		MainActivity activity = start();
		// The static login state is set directly after the start, so the loaders run at launch
		// still see the user logged out.
		MainActivity.cookie = server.login("ana@exemplo.com", "tigres123");
		MainActivity.logged = true;
		return activity;
	}

	/** Taps a row of the navigation list. */
	protected static void navigate(MainActivity activity, int row) {
		android.widget.ListView nav = activity.findViewById(com.elravex.premiere.league.R.id.navList);
		nav.performItemClick(nav.getChildAt(row), row, row);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper, where the loaders finish, until done holds. */
	protected static void await(BooleanSupplier done) throws InterruptedException {
		// A 20 s deadline makes a condition that never holds fail the test instead of hanging it.
		long deadline = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			shadowOf(Looper.getMainLooper()).idle();
			// The sleep gives background threads time to finish between idles.
			Thread.sleep(5);
		}
		// The final idle runs whatever the finished work posted after done became true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void write(String path, String json) throws Exception {
		// The path is relative to this test's copied data; its parent directory must already
		// exist.
		Files.writeString(new File(data, path).toPath(), json);
	}
}
