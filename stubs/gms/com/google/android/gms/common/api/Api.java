/* Stand-in for Google Play services (not served by any registry): an API that a client asks for. */
package com.google.android.gms.common.api;

public final class Api {
    public Api(String name) {
    }
}
