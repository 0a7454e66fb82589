package com.code.homeopathyapp;

import android.app.Activity;

/**
 * The splash screen. Nothing starts it: the app opens on LoginActivity, and the reference screens
 * only keep fields of this type.
 */
public class SplashActivity extends Activity {
}
