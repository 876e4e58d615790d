// Stand-in for the unified SDK: a channel's answer to the game.
package com.talleno.sdk.interfaces;

public interface XgCallback<T> {

    void onSuccess(T result);

    void onFailure(String message);
}
