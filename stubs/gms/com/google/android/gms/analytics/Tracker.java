/* Stand-in for Google Analytics' Tracker (not served by any registry): it records nothing. */
package com.google.android.gms.analytics;

public class Tracker {
}
