package com.belratix.app;

import android.os.Looper;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: runs stubs/game_server.py once per JVM, unless game.host already names a server,
 * and waits on the main looper for the server's replies.
 */
public final class GameServer {

	public static synchronized void start() throws Exception {
		if (System.getProperty("game.host") != null) return;
		final Process process = new ProcessBuilder("python3", "stubs/game_server.py").redirectErrorStream(true).start();
		final BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()));
		String[] first = output.readLine().split(" ");
		System.setProperty("game.host", "127.0.0.1:" + first[1]);
		Thread drain = new Thread(() -> {
			try {
				while (output.readLine() != null) { }
			} catch (Exception e) {
				// the server has stopped
			}
		});
		drain.setDaemon(true);
		drain.start();
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
	}

	/** What reached the server: its debugState reply (events, accountNames, partRequests, visits). */
	public static JSONObject debugState() throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("game.host") + "/api/debugState").openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.getOutputStream().close();
		return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
	}

	/** Runs the main looper until the condition holds (a server reply has been handled), 10 s at most. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the server");
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
