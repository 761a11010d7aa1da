/*
 * Makes the generic JSON list deserializer produce Parlor elements by reporting Parlor.class as
 * its type.
 */
package com.it.forum;

import com.it.forum.helpers.JsonObjectListDeserializer;
import com.it.forum.model.Parlor;

public class JsonParlorsListDeserializer extends JsonObjectListDeserializer<Parlor> {
    @Override
    protected Class<Parlor> getType() {
        return Parlor.class;
    }
}
