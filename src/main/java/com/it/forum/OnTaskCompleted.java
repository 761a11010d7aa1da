/*
 * Callback that receives the result of a finished task as a plain Object.
 */
package com.it.forum;

public interface OnTaskCompleted
{
    void onTaskCompleted(Object result);
}
