package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Stand-in for ksoap2's HttpTransportSE: posts a SOAP 1.1 envelope over HttpURLConnection and reads
 * the reply into the envelope; a fault reply throws SoapFault, other HTTP errors IOException.
 */
public class HttpTransportSE {
    private static final int TIMEOUT_MS = 20000;
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        byte[] request = envelope.createRequest().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            // A null soapAction throws NullPointerException in this stub, while ksoap2's
            // HttpTransportSE sends an empty quoted action instead.
            conn.setRequestProperty("SOAPAction", "\"" + soapAction.trim() + "\"");
            conn.setFixedLengthStreamingMode(request.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(request);
            }
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in == null) throw new IOException("HTTP " + code);
            Document reply;
            try (InputStream body = in) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                DocumentBuilder builder = factory.newDocumentBuilder();
                builder.setErrorHandler(new DefaultHandler()); // throws on errors without printing
                reply = builder.parse(body);
            } catch (Exception e) {
                throw new IOException("HTTP " + code + ": unreadable reply", e);
            }
            Node fault = reply.getElementsByTagNameNS(SoapEnvelope.ENV, "Fault").item(0);
            if (fault != null) throw new SoapFault(childText(fault, "faultcode"), childText(fault, "faultstring"));
            if (code != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + code);
            envelope.parseResponse(reply);
        } finally {
            conn.disconnect();
        }
    }

    private static String childText(Node parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (name.equals(n.getLocalName())) return n.getTextContent();
        }
        return null;
    }
}
