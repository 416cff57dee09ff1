// Stand-in for the Vitamio player library, which no registry reached here serves. There are no
// native libraries to unpack, so it is always initialized.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
    public static boolean isInitialized(Context context) {
        return true;
    }
}
