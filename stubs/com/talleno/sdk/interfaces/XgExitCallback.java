// Stand-in for the unified SDK: the answer to an exit request.
package com.talleno.sdk.interfaces;

public interface XgExitCallback {

    void onExit();

    void onCancel();
}
