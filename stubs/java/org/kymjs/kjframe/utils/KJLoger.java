// Stands in for KJLoger of the KJFrame library: the debug log switch (this stand-in writes no log).
package org.kymjs.kjframe.utils;

public class KJLoger {

    /**
     * Ignored here; KJFrame's KJLoger switches its debug log with it.
     */
    public static void openDebutLog(boolean enable) {
    }
}
