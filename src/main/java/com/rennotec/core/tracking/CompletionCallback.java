/*
 * Signals that an asynchronous tracking step has finished, whether or not it succeeded.
 */
package com.rennotec.core.tracking;

public interface CompletionCallback {

    public void onComplete();

}
