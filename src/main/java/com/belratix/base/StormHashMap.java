package com.belratix.base;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A decoded server dictionary; the typed getters convert numbers and numeric strings, and a
 * missing key reads as 0, false or null.
 */
@SuppressWarnings("serial")
public class StormHashMap extends HashMap<String, Object> {
	public int getInt(String k) {
		return (int) getDouble(k);
	}

	public float getFloat(String k) {
		return (float) getDouble(k);
	}

	public boolean getBoolean(String k) {
		return Boolean.TRUE.equals(get(k));
	}

	public String getString(String k) {
		Object v = get(k);
		return v == null ? null : String.valueOf(v);
	}

	public StormHashMap getDictionary(String k) {
		return (StormHashMap) get(k);
	}

	public ArrayList<?> getArray(String k) {
		return (ArrayList<?>) get(k);
	}

	private double getDouble(String k) {
		Object v = get(k);
		if (v instanceof Number) return ((Number) v).doubleValue();
		if (v instanceof String) {
			try {
				return Double.parseDouble((String) v);
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		return 0;
	}
}
