package com.it.forum.helpers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.List;

/**
 * Subclasses name the element class through getType(); deserialize here returns null for any
 * input.
 */
public abstract class JsonObjectListDeserializer<T> extends JsonDeserializer<List<T>> {

	@Override
	public List<T> deserialize(JsonParser jsonparser, DeserializationContext deserializationcontext)
			throws IOException, JsonProcessingException {
		return null;
	}

	protected abstract Class<T> getType();
}
