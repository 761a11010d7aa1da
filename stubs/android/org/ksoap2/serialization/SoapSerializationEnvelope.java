package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for ksoap2's SoapSerializationEnvelope: wraps one SoapObject in a SOAP 1.1 envelope and
 * holds the first child of the response element as a SoapPrimitive.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;
    private SoapObject bodyOut;
    private SoapPrimitive response;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = (SoapObject) soapObject;
    }

    /** The first child of the response element, or null when there is none. */
    public Object getResponse() {
        return response;
    }

    @Override
    public String createRequest() {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        out.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
        if (bodyOut != null) bodyOut.write(out);
        return out.append("</soap:Body></soap:Envelope>").toString();
    }

    @Override
    public void parseResponse(Document reply) {
        response = null;
        Node body = reply.getElementsByTagNameNS(ENV, "Body").item(0);
        Element result = firstElement(firstElement(body));
        if (result != null) response = new SoapPrimitive(result.getTextContent());
    }

    private static Element firstElement(Node parent) {
        if (parent == null) return null;
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) return (Element) n;
        }
        return null;
    }
}
