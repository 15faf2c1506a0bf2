/*
 * Calls the get_app_desc_list operation of the app-list SOAP service with the current package name
 * and returns the reply's properties as strings, in order. The request is a .NET-style SOAP 1.1
 * envelope sent over HttpTransportSE. Unlike the sibling tasks, it sets no StrictMode policy, so
 * it must run off the main thread. Any transport, parse or fault error returns null.
 */
package com.drabeto.fontforu.arabickeyboard;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

class get_app_packagename_desc_list extends AsyncTask<Void, Void, String[]> {


    protected String[] doInBackground(Void... unused) {
        String SOAP_ACTIONname = "ns_applistby_apppackagename/get_app_desc_list";
        String METHOD_NAMEname = "get_app_desc_list";
        String NAMESPACE = "ns_applistby_apppackagename";
        String URL = "https://www.service.example/applist/ws_applist.asmx?WSDL";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAMEname);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        PropertyInfo piPackageName = new PropertyInfo();
        piPackageName.setName("apppackagename");
        // Read from shared state when the task runs, so it must be set beforehand.
        piPackageName.setValue(ArabicConstantValue.PACKAGE_NAME);
        request.addProperty(piPackageName);

        envelope.setOutputSoapObject(request);
        // With the .NET flag, ksoap2 namespace-qualifies the parameters for the .asmx service.
        envelope.dotNet = true;
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
        String[] values = null;
        try {

            androidHttpTransport.call(SOAP_ACTIONname, envelope);
        } catch (SocketTimeoutException se) {
            // A timeout, other I/O error or unparsable XML gives null.
            return values;
        } catch (IOException e1) {
            return values;
        } catch (XmlPullParserException e1) {
            return values;
        }

        try {
            SoapObject response = (SoapObject) envelope.getResponse();
            if (response != null) {
                // Each property becomes one string at the same index; a reply with no properties
                // gives an empty array.
                values = new String[response.getPropertyCount()];
                for (int i = 0; i < response.getPropertyCount(); i++)
                    values[i] = response.getProperty(i).toString();
            }
        } catch (SoapFault e) {
            // A fault, or a reply that fails the SoapObject cast, gives null.
            return null;
        } catch (Exception e) {
            return null;
        }
        return values;

    }

    protected void onProgressUpdate(Void... progress) {
        super.onProgressUpdate(progress);
    }


}
