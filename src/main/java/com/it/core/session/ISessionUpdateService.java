/*
 * Service contract pairing an update() call with an OnSessionUpdated callback handler.
 */
package com.it.core.session;

public interface ISessionUpdateService {

    void setOnSessionUpdatedHandler(OnSessionUpdated handler);

    void update();
}
