/*
 * Turns a result string into an object of the implementer's choosing.
 */
package com.it.forum;

public interface OnDeserializeHandler
{
    abstract Object Deserialize(String result);
}
