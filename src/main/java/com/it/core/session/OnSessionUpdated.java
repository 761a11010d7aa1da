/*
 * Parameterless callback, accepted by ISessionUpdateService as its handler type.
 */
package com.it.core.session;

public interface OnSessionUpdated {

    void onUpdated();
}
