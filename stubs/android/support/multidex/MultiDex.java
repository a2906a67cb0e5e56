/*
 * Stand-in for the support library's MultiDex (com.android.support:multidex), whose install
 * patches the platform's dex class loader and throws under Robolectric. On Android 5 and later
 * the VM loads every dex file of the app itself, so install has nothing left to do.
 */
package android.support.multidex;

import android.content.Context;

public final class MultiDex {
    private MultiDex() {
    }

    /**
     * Empty at every API level, even below Android 5, where the library adds secondary dex files.
     */
    public static void install(Context context) {
    }
}
