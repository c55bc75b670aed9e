/*
 * Callback for accepting, cancelling or playing a chosen Nivel.
 */
package com.lorrezo.infinitywords.listener;

import com.lorrezo.infinitywords.model.Nivel;

public interface OkAndCancelNivelListener {
    void ok(Nivel nivel);
    void cancel(Nivel nivel);
    void play(Nivel nivel);
}
