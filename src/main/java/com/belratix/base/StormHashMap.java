package com.belratix.base;

import java.util.ArrayList;
import java.util.HashMap;

public class StormHashMap extends HashMap<String, Object> {
	public StormHashMap() {
	}
	public int getInt(String k) {
		return 0;
	}
	public boolean getBoolean(String k) {
		return false;
	}
	public float getFloat(String k) {
		return 0f;
	}
	public String getString(String k) {
		return null;
	}
	public StormHashMap getDictionary(String k) {
		return null;
	}
	public ArrayList<?> getArray(String k) {
		return null;
	}
}
