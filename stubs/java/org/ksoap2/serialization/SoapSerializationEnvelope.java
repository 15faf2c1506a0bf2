// Replacement for the ksoap2 SOAP client (not served here): writes the request object as a SOAP 1.1
// body and reads the answer's body, a result element or a Fault.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Serializes the request SoapObject in bodyOut to a SOAP 1.1 string with toXml, and reads the
 * answer's body with a namespace-aware DOM parser into bodyIn. bodyIn is either a SoapFault, which
 * getResponse throws, or a SoapObject two levels deep, of which getResponse returns the first
 * child.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    /** Parameters in the method's namespace, as .NET services expect. */
    public boolean dotNet;
    public Object bodyOut;
    public Object bodyIn;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The first element of the answer, its children as properties; null for an empty answer. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault)
            throw (SoapFault) bodyIn;
        SoapObject response = (SoapObject) bodyIn;
        return response == null || response.getPropertyCount() == 0 ? null : response.getProperty(0);
    }

    @Override
    public String toXml() {
        SoapObject request = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>")
                .append('<').append(request.name).append(" xmlns=\"").append(escape(request.namespace)).append("\">");
        for (PropertyInfo property : request.properties) {
            xml.append('<').append(property.name).append(dotNet ? "" : " xmlns=\"\"").append('>')
                    .append(property.value == null ? "" : escape(property.value.toString()))
                    .append("</").append(property.name).append('>');
        }
        return xml.append("</").append(request.name).append("></soap:Body></soap:Envelope>").toString();
    }

    @Override
    public void parse(InputStream in) throws IOException, XmlPullParserException {
        Element body = null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            for (Element child : children(factory.newDocumentBuilder().parse(in).getDocumentElement()))
                if ("Body".equals(child.getLocalName()))
                    body = child;
        } catch (SAXException | ParserConfigurationException e) {
            throw new XmlPullParserException(e.getMessage());
        }
        if (body == null || children(body).isEmpty())
            throw new XmlPullParserException("no SOAP body in the answer");
        Element answer = children(body).get(0);
        if ("Fault".equals(answer.getLocalName())) {
            String faultstring = "";
            for (Element child : children(answer))
                if ("faultstring".equals(child.getLocalName()))
                    faultstring = child.getTextContent();
            bodyIn = new SoapFault(faultstring);
            return;
        }
        SoapObject response = new SoapObject(answer.getNamespaceURI(), answer.getLocalName());
        for (Element result : children(answer)) {
            SoapObject resultObject = new SoapObject(result.getNamespaceURI(), result.getLocalName());
            // Leaf values are stored as plain Strings taken from the element's text, and anything
            // nested deeper is flattened to that text. ksoap2 gives SoapPrimitive objects or
            // nested SoapObjects here instead.
            for (Element item : children(result))
                resultObject.addProperty(item.getLocalName(), item.getTextContent());
            response.addProperty(result.getLocalName(), resultObject);
        }
        bodyIn = response;
    }

    private static List<Element> children(Element element) {
        List<Element> elements = new ArrayList<Element>();
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling())
            if (node instanceof Element)
                elements.add((Element) node);
        return elements;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
