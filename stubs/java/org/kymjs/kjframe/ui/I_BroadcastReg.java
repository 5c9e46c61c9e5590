// Stands in for I_BroadcastReg of the KJFrame library: broadcast registration hooks of a screen.
package org.kymjs.kjframe.ui;

public interface I_BroadcastReg {

    void registerBroadcast();

    void unRegisterBroadcast();
}
