// Stands in for I_KJActivity of the KJFrame library: a screen's content and click hooks.
package org.kymjs.kjframe.ui;

import android.view.View;

public interface I_KJActivity {

    /** Sets the content view. */
    void setRootView();

    /** Receives clicks on views bound with click = true. */
    void widgetClick(View v);
}
