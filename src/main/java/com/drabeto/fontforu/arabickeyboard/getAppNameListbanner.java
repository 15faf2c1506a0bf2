/*
 * Calls the get_app_name_listbanner operation of the app-list SOAP service and returns each
 * property of the reply as a string, in order. The request carries
 * ArabicConstantValue.PACKAGE_NAME as apppackagename and travels as a .NET-style SOAP 1.1 envelope
 * over HttpTransportSE. Every failure, whether network, XML, SOAP fault or an unexpected response
 * type, ends as a null result. StrictMode is set to permit everything on the calling thread before
 * the network call.
 */
package com.drabeto.fontforu.arabickeyboard;

import android.os.AsyncTask;
import android.os.StrictMode;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

class getAppNameListbanner extends AsyncTask<Void, Void, String[]> {
    /**
     * Shared permit-all thread policy, created once when the class loads.
     */
    static StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

    protected String[] doInBackground(Void... unused) {

        StrictMode.setThreadPolicy(policy);
        String SOAP_ACTIONname = "ns_applistby_apppackagename/get_app_name_listbanner";
        String METHOD_NAMEname = "get_app_name_listbanner";
        String NAMESPACE = "ns_applistby_apppackagename";
        String URL = "https://www.service.example/applist/ws_applist.asmx?WSDL";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAMEname);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        PropertyInfo piPackageName = new PropertyInfo();
        piPackageName.setName("apppackagename");
        // Must be set before the task runs; ThemeLoadService.getList fills it from resources.
        piPackageName.setValue(ArabicConstantValue.PACKAGE_NAME);
        request.addProperty(piPackageName);


        envelope.setOutputSoapObject(request);
        // The .NET flag makes ksoap2 namespace-qualify parameters in the form an .asmx service
        // reads.
        envelope.dotNet = true;
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
        String[] values = null;
        try {

            androidHttpTransport.call(SOAP_ACTIONname, envelope);
        } catch (SocketTimeoutException se) {
            // Network timeouts, other I/O errors and malformed XML all return the initial null.
            return values;
        } catch (IOException e1) {
            return values;
        } catch (XmlPullParserException e1) {
            return values;
        }

        try {
            SoapObject response = (SoapObject) envelope.getResponse();
            if (response != null) {
                // The array size equals the property count; with no properties the result is
                // empty, not null.
                values = new String[response.getPropertyCount()];
                for (int i = 0; i < response.getPropertyCount(); i++)
                    values[i] = response.getProperty(i).toString();
            }
        } catch (SoapFault e) {
            // A fault reply, or a reply whose cast to SoapObject fails, also gives null.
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
