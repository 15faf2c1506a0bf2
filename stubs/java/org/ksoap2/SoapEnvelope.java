// Replacement for the ksoap2 SOAP client (not served here): the envelope that a transport writes
// as the request and fills from the answer.
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

public abstract class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public SoapEnvelope(int version) {
    }

    /** The request as a SOAP 1.1 document. */
    public abstract String toXml();

    /** Reads the answer's body. */
    public abstract void parse(InputStream in) throws IOException, XmlPullParserException;
}
