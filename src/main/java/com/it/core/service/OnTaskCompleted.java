package com.it.core.service;

public interface OnTaskCompleted {

    /**
     * Called on the UI thread when a service call ends
     * @param result Parsed result, or null when the call failed
     */
    void onTaskCompleted(Object result);
}
