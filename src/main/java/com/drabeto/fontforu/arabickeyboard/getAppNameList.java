/*
 * Calls the get_app_name_list operation of the app-list SOAP service with the current package name
 * and returns the response's properties as strings. doInBackground builds a SOAP 1.1 envelope in
 * .NET style and sends it through HttpTransportSE. A transport, parse or response error returns
 * null rather than throwing. It also relaxes StrictMode for the calling thread, so network access
 * is not refused even when the body runs directly on the main thread.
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

class getAppNameList extends AsyncTask<Void, Void, String[]> {
    /**
     * One permit-all policy, built once when the class loads and shared by every instance.
     */
    static StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

    protected String[] doInBackground(Void... unused) {

        StrictMode.setThreadPolicy(policy);
        String SOAP_ACTIONname = "ns_applistby_apppackagename/get_app_name_list";
        String METHOD_NAMEname = "get_app_name_list";
        String NAMESPACE = "ns_applistby_apppackagename";
        String URL = "https://www.service.example/applist/ws_applist.asmx?WSDL";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAMEname);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        PropertyInfo piPackageName = new PropertyInfo();
        piPackageName.setName("apppackagename");
        // Read at call time; ThemeLoadService.getList sets this value from resources.
        piPackageName.setValue(ArabicConstantValue.PACKAGE_NAME);
        request.addProperty(piPackageName);


        envelope.setOutputSoapObject(request);
        // With dotNet set, ksoap2 writes parameters qualified by the namespace, which ASP.NET
        // .asmx services expect.
        envelope.dotNet = true;
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
        String[] values = null;
        try {

            androidHttpTransport.call(SOAP_ACTIONname, envelope);
        } catch (SocketTimeoutException se) {
            // A timeout, other I/O error or bad XML returns the initial null.
            return values;
        } catch (IOException e1) {
            return values;
        } catch (XmlPullParserException e1) {
            return values;
        }

        try {
            SoapObject response = (SoapObject) envelope.getResponse();
            if (response != null) {
                // Each property becomes one string, in response order. An empty response gives a
                // zero-length array, while a null response leaves the result null.
                values = new String[response.getPropertyCount()];
                for (int i = 0; i < response.getPropertyCount(); i++)
                    values[i] = response.getProperty(i).toString();
            }
        } catch (SoapFault e) {
            // A SOAP fault gives null, and so does a response that is not a SoapObject, because
            // the ClassCastException is caught below.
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
