/*
 * Always hands out a new AligameChannel as the ChannelSdk implementation.
 */
package com.talleno.channel;

import com.talleno.sdk.server.ChannelSdk;

public class ChannelFactory {

    public static ChannelSdk create() {
        return new AligameChannel();
    }
}
