// Stand-in for the app indexing API of the services SDK: a plain stand-in that indexes nothing.
package com.google.android.gms.appindexing;

public final class AppIndex {
    public static final Object API = new Object();
}
