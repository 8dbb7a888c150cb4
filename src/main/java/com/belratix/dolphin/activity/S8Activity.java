package com.belratix.dolphin.activity;

import android.app.Activity;

public class S8Activity extends Activity {
	public void refresh() {
	}
}
