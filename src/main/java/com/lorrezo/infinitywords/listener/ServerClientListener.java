/*
 * Callback that receives the outcome of a ServerClient operation as a code and text.
 */
package com.lorrezo.infinitywords.listener;

import com.lorrezo.infinitywords.net.ServerClient;

public interface ServerClientListener {
    void onFinish(ServerClient.Operation op, int resultCode, String result);
}
