package com.belratix.dolphin.activity;

public class ScreenShotActivity extends S8Activity {
}
