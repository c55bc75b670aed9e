/*
 * Callback for the choices a game dialog offers, one method per button.
 */
package com.lorrezo.infinitywords.listener;

public interface ClickDialogListener {
    void onClickOk();
    void onClickCancel();
    void onClickReset();
    void onClickPlayExtraTime();
    void onClickValidWords();
    void onClickVideo();
}
