/*
 * Callback told when a game starts and when it ends.
 */
package com.lorrezo.infinitywords.listener;

public interface StartGameListener {
    void onStartGame();
    void onEndGame();
}
