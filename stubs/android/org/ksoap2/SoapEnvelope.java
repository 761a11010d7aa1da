package org.ksoap2;

import org.w3c.dom.Document;

/**
 * Stand-in for ksoap2's SoapEnvelope: a SOAP message that can write its request body and read
 * the response document.
 */
public abstract class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    /** The full request document as text. */
    public abstract String createRequest();

    /** Takes the response out of a (non-fault) reply document. */
    public abstract void parseResponse(Document reply);

    public static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
