package com.it.core.serialization;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reads dates written by the web service in JsonDateSerializer.FORMAT
 */
public class JsonDateDeserializer extends JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        String text = parser.getText();
        try {
            return new SimpleDateFormat(JsonDateSerializer.FORMAT).parse(text);
        } catch (ParseException e) {
            throw new JsonParseException(parser, "Unparseable date: " + text, e);
        }
    }
}
