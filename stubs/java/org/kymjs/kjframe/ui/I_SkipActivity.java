// Stands in for I_SkipActivity of the KJFrame library: opening another screen over the current one.
package org.kymjs.kjframe.ui;

import android.app.Activity;
import android.os.Bundle;

public interface I_SkipActivity {

    /** Starts cls from aty; aty stays open. */
    void showActivity(Activity aty, Class<?> cls);

    /** Starts cls from aty with extras as the intent's extras; aty stays open. */
    void showActivity(Activity aty, Class<?> cls, Bundle extras);
}
