// Replacement for the ksoap2 SOAP client (not served here): a SOAP Fault answer.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
    public SoapFault(String faultstring) {
        super(faultstring);
    }
}
