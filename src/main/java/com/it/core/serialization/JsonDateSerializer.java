package com.it.core.serialization;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes dates as the web service reads them
 */
public class JsonDateSerializer extends JsonSerializer<Date> {

    /**
     * Date format of the web service, in the default time zone
     */
    public static final String FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    @Override
    public void serialize(Date value, JsonGenerator generator, SerializerProvider provider) throws IOException {
        generator.writeString(new SimpleDateFormat(FORMAT).format(value));
    }
}
