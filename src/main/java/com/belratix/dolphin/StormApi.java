/*
 * Sends named calls to the game server and hands each decoded reply to a delegate. A public method
 * builds an ordered parameter map and passes it to call. call runs post and decode on one
 * background thread, then posts the result to the main looper. decode walks the JSON tree:
 * registered class names become objects filled through setters or fields, and everything else
 * becomes maps, lists and plain values. Any failure on the way becomes a reply with success false,
 * so the delegate is called once for every call.
 */
package com.belratix.dolphin;

import android.os.Handler;
import android.os.Looper;

import com.belratix.app.AppConfig;
import com.belratix.base.StormApiRequestDelegate;
import com.belratix.base.StormHashMap;
import com.belratix.dolphin.model.ChangeEvent;
import com.belratix.dolphin.model.GameContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The game server's API: form POSTs to http://HOST/api/METHOD whose JSON replies are read into the
 * classes registered in AppConfig.nameClassMap. Calls run off the main thread; each delegate is
 * called back on it.
 */
public class StormApi {
	/**
	 * Created lazily by instance() with no locking, so the first call is expected on one thread.
	 */
	private static StormApi instance;

	/**
	 * With a single worker, requests go out one at a time in the order they were submitted, and
	 * their replies come back in that order.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static StormApi instance() {
		if (instance == null) {
			instance = new StormApi();
		}
		return instance;
	}

	public void login(String udid, StormApiRequestDelegate d) {
		call("login", params("udid", udid), d);
	}

	/**
	 * Sends the events as a JSON array of {"type": event class, "time", and the event's fields}.
	 */
	public void saveChanges(List<ChangeEvent> events, StormApiRequestDelegate d) {
		// Reflection reads the public fields of each event, including inherited ones. A field that
		// cannot be read is rethrown on the caller's thread, so nothing is sent for any of the
		// events.
		JSONArray changes = new JSONArray();
		try {
			for (ChangeEvent event : events) {
				JSONObject change = new JSONObject();
				change.put("type", event.getClass().getSimpleName());
				for (Field field : event.getClass().getFields()) {
					change.put(field.getName(), field.get(event));
				}
				changes.put(change);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		call("saveChanges", params("changes", changes.toString()), d);
	}

	/**
	 * On success the stored name also becomes the player's own.
	 */
	public void setAccountName(String name, final StormApiRequestDelegate d) {
		call("setAccountName", params("name", name), new StormApiRequestDelegate() {
			public void apiCalledWithResult(StormHashMap result) {
				if (result.getBoolean("success")) {
					// The name is stored before the caller's delegate runs, so the delegate
					// already sees the new name.
					GameContext.instance().userInfo.name = result.getString("name");
				}
				d.apiCalledWithResult(result);
			}
		});
	}

	public void requestPart(int itemId, Set<String> profileIds, StormApiRequestDelegate d) {
		// Profile ids are sent as one comma-joined value in the set's iteration order, for example
		// "a,b".
		call("requestPart", params("itemId", String.valueOf(itemId), "profileIds", String.join(",", profileIds)), d);
	}

	public void visitNeighbor(String profileId, StormApiRequestDelegate d) {
		call("visitNeighbor", params("profileId", profileId), d);
	}

	private static Map<String, String> params(String... keysAndValues) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		// The arguments are read as key, value pairs. An odd count throws
		// ArrayIndexOutOfBoundsException on the last key.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return params;
	}

	private void call(final String method, final Map<String, String> params, final StormApiRequestDelegate d) {
		executor.execute(new Runnable() {
			public void run() {
				StormHashMap result;
				try {
					// Network errors, bad JSON, and a reply that is not a plain object (a
					// registered class or an array fails the cast) all end in the failure map
					// below.
					result = (StormHashMap) decode(post(method, params));
				} catch (Exception e) {
					result = new StormHashMap();
					result.put("success", false);
					result.put("message", "Could not reach the server: " + e.getMessage());
				}
				final StormHashMap reply = result;
				// The callback is posted to the main looper, so delegates can touch views.
				mainHandler.post(new Runnable() {
					public void run() {
						d.apiCalledWithResult(reply);
					}
				});
			}
		});
	}

	private static String post(String method, Map<String, String> params) throws Exception {
		// A "game.host" system property overrides the configured host.
		String host = System.getProperty("game.host", AppConfig.BASE_HOST);
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (body.length() > 0) body.append('&');
			// Keys and values are form-encoded, so a name "A B" is sent as name=A+B.
			body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL("http://" + host + "/api/" + method).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = connection.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		// getInputStream throws for an HTTP error status, and that turns into the failure reply in
		// call.
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// Reads until read returns -1, which ends the stream.
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		connection.disconnect();
		return bytes.toString("UTF-8");
	}

	/**
	 * Reads a JSON text: an object with "class" becomes that registered class, other objects
	 * StormHashMap, arrays ArrayList; integral numbers are Integer (Long past int range).
	 */
	public static Object decode(String json) throws Exception {
		return convert(new JSONTokener(json).nextValue());
	}

	private static Object convert(Object value) throws Exception {
		if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			// A "class" name that is not in nameClassMap falls through to a plain map, which keeps
			// the "class" key as an entry.
			Class<?> registered = object.has("class") ? AppConfig.nameClassMap.get(object.getString("class")) : null;
			if (registered != null) {
				return toInstance(registered, object);
			}
			StormHashMap map = new StormHashMap();
			for (Iterator<String> keys = object.keys(); keys.hasNext();) {
				String key = keys.next();
				map.put(key, convert(object.get(key)));
			}
			return map;
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			ArrayList<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(convert(array.get(i)));
			}
			return list;
		}
		// A JSON null becomes a Java null, and any other scalar is returned as the tokener
		// produced it.
		return value == JSONObject.NULL ? null : value;
	}

	/**
	 * Each key goes through a public one-argument setter named after it, else into the public field
	 * of that name; unknown keys are skipped.
	 */
	private static Object toInstance(Class<?> type, JSONObject object) throws Exception {
		// Every registered class needs a public no-argument constructor; without one the whole
		// decode fails.
		Object instance = type.getConstructor().newInstance();
		for (Iterator<String> keys = object.keys(); keys.hasNext();) {
			String key = keys.next();
			if (key.equals("class")) continue;
			Object value = convert(object.get(key));
			Method setter = setterFor(type, key);
			if (setter != null) {
				// A matching setter takes priority over a public field of the same name.
				setter.invoke(instance, fit(setter.getParameterTypes()[0], value));
				continue;
			}
			try {
				Field field = type.getField(key);
				field.set(instance, fit(field.getType(), value));
			} catch (NoSuchFieldException e) {
				// not a value this class keeps
			}
		}
		return instance;
	}

	private static Method setterFor(Class<?> type, String key) {
		// For example, the key "userInfo" looks for "setUserInfo". The first public one-parameter
		// method with that name wins, whatever its parameter type.
		String name = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
		for (Method method : type.getMethods()) {
			if (method.getName().equals(name) && method.getParameterTypes().length == 1) {
				return method;
			}
		}
		return null;
	}

	private static Object fit(Class<?> type, Object value) {
		if (value instanceof Number) {
			Number number = (Number) value;
			// JSON numbers are narrowed to the primitive type of the target, so 3.0 given to an
			// int becomes 3.
			if (type == int.class) return number.intValue();
			if (type == long.class) return number.longValue();
			if (type == float.class) return number.floatValue();
			if (type == double.class) return number.doubleValue();
		}
		// String targets take String.valueOf of the value, so a number 12 becomes "12" and a JSON
		// null becomes the text "null".
		if (type == String.class) return String.valueOf(value);
		return value;
	}
}
