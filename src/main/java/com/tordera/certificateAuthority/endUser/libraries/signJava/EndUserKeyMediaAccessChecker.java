/*
 * Decides whether a key media type and device may be used, according to a permission list read
 * once from a settings resource as XML. Initialize loads the resource into shared static state on
 * first use, and each public check calls it before reading that state. A check denies when the
 * resource is missing or failed to parse, allows everything when a catch-all type entry is
 * present, and otherwise looks for a type element whose name attribute matches and, within it, a
 * device element whose text matches.
 */
package com.tordera.certificateAuthority.endUser.libraries.signJava;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class EndUserKeyMediaAccessChecker {
    /**
     * Shared by every check and written only inside Initialize.
     */
    private static boolean isInitialized = false;
    private static boolean isSettingsFileExist = false;
    private static boolean isNoRestrictions = false;
    private static Element settingsRootElement = null;

    /**
     * Runs at most once; a second caller waits until the first has finished loading. The flag is
     * set before loading, so a missing or unparsable file is never retried. Parse errors are
     * swallowed and leave settingsRootElement null, which denies everything. The file is closed
     * once read.
     */
    private static synchronized void Initialize() {
        if (isInitialized) return;
        
        isInitialized = true;

        InputStream settingsFileInputStream = EndUserResourceExtractor
                .GetSettingsFile("PermittedKeyMedias.xml");
        if (settingsFileInputStream == null) {
            return;
        }

        isSettingsFileExist = true;
        try (settingsFileInputStream) {
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            // external entities and DTDs are never loaded
            builder.setEntityResolver(new EntityResolver() {
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            Document document = builder.parse(settingsFileInputStream);
            settingsRootElement = document.getDocumentElement();
            if (settingsRootElement != null)
                isNoRestrictions = GetNodeWithAttribute(settingsRootElement, "type", "name", "всі") != null;
        } catch (Exception exception) {
        }
    }

    /**
     * getElementsByTagName walks all descendants, not just direct children, so a nested element
     * can match too; the first match in document order wins, and elements without the attribute
     * are skipped.
     */
    private static Node GetNodeWithAttribute(Element rootElement, String elementName, String attributeName,
            String attributeValue) {
        NodeList list = rootElement.getElementsByTagName(elementName);
        for (int i = 0; i < list.getLength(); ++i) {
            Node element = list.item(i);
            Node attribute = element.getAttributes().getNamedItem(attributeName);
            if ((attribute != null) && (attributeValue.equals(attribute.getNodeValue()))) {
                return element;
            }
        }

        return null;
    }

    private static int GetChildCount(Element rootElement, String elementName) {
        NodeList list = rootElement.getElementsByTagName(elementName);
        return list.getLength();
    }

    /**
     * Compares against the text of the first child only. An element with no children makes
     * getFirstChild return null and throws, and a null elementValue throws as well; both
     * exceptions reach the caller.
     */
    private static Node GetNodeWithValue(Element rootElement, String elementName, String elementValue) {
        NodeList list = rootElement.getElementsByTagName(elementName);
        for (int i = 0; i < list.getLength(); ++i) {
            Node element = list.item(i);
            if (elementValue.equals(element.getFirstChild().getNodeValue())) {
                return element;
            }
        }

        return null;
    }

    /**
     * Checks run in order: no resource or no parsed root denies; the catch-all entry allows; an
     * unknown type denies; a type with no device descendants allows any deviceName; otherwise
     * deviceName must equal some device's text. Any exception in the lookup, including one from a
     * null typeName, yields false.
     */
    public static boolean IsKeyMediaPermitted(String typeName, String deviceName) {
        Initialize();
        if ((isSettingsFileExist) && (settingsRootElement != null)) {
            if (isNoRestrictions)
                return true;
            try {
                Node type = GetNodeWithAttribute(settingsRootElement, "type", "name", typeName);
                if (type == null)
                    return false;
                if (GetChildCount((Element) type, "device") == 0)
                    return true;

                return GetNodeWithValue((Element) type, "device", deviceName) != null;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Passes a null device name. If the matching type entry lists no devices the result is true;
     * if it lists any, GetNodeWithValue throws on the null comparison and the catch turns that
     * into false.
     */
    public static boolean IsBinaryKeyPermitted() {
        return IsKeyMediaPermitted("двійкові дані", null);
    }

    /**
     * Unlike IsKeyMediaPermitted, true only under the catch-all entry; a list naming specific
     * types or devices yields false.
     */
    public static boolean IsSelectKeyMediaPermitted() {
        Initialize();
        if ((isSettingsFileExist) && (settingsRootElement != null)) {
            return isNoRestrictions;
        } else
            return false;
    }
}
