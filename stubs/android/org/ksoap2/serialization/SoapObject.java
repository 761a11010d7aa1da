package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;

/**
 * Stand-in for ksoap2's SoapObject: an outgoing call element with text properties kept in the
 * order they were added.
 */
public class SoapObject {
    private final String namespace;
    private final String name;
    private final List<String[]> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        // This stub keeps only the value's toString() text, or null; ksoap2's SoapObject keeps the
        // value object itself.
        properties.add(new String[] {name, value == null ? null : value.toString()});
        return this;
    }

    void write(StringBuilder out) {
        out.append('<').append(name).append(" xmlns=\"").append(SoapEnvelope.escape(namespace)).append("\">");
        for (String[] p : properties) {
            if (p[1] == null) {
                out.append('<').append(p[0]).append("/>");
            } else {
                out.append('<').append(p[0]).append('>').append(SoapEnvelope.escape(p[1]))
                        .append("</").append(p[0]).append('>');
            }
        }
        out.append("</").append(name).append('>');
    }
}
