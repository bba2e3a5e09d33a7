/* Stand-in for the CropView library's CropUtil (not served): the app only closes its picture
 * streams through it. */
package com.oginotihiro.cropview;

import java.io.Closeable;
import java.io.IOException;

public class CropUtil {

    /** Closes c if it is not null, ignoring a failure to close. */
    public static void closeSilently(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
            // nothing more can be done with a stream that fails to close
        }
    }
}
