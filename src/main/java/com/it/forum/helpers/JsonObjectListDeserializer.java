package com.it.forum.helpers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.List;

/**
 * Reads a JSON array into a list of the element class that subclasses name through getType().
 */
public abstract class JsonObjectListDeserializer<T> extends JsonDeserializer<List<T>> {

	@Override
	public List<T> deserialize(JsonParser jsonparser, DeserializationContext deserializationcontext)
			throws IOException, JsonProcessingException {
		return deserializationcontext.readValue(jsonparser,
				deserializationcontext.getTypeFactory().constructCollectionType(List.class, getType()));
	}

	protected abstract Class<T> getType();
}
