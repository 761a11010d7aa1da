package com.it.core.service;

import android.content.Context;

/**
 * Web service calling one server method by its id with arguments sent as JSON
 */
public interface IService {

    void setOnExecuteCompletedHandler(OnTaskCompleted handler);

    /**
     * Call method and hand the raw answer text to the handler
     */
    void Exec(String calcId, Object args, Context context);

    /**
     * Call method and hand the answer mapped to the given type to the handler
     */
    void ExecObject(String calcId, Object args, Class<?> resultType, Context context);

    /**
     * Call method and hand the answer mapped to an ArrayList of the given type to the handler
     */
    void ExecObjects(String calcId, Object args, Class<?> resultType, Context context);
}
