/*
 * Calls a SOAP 1.1 Authenticate operation with a user id and password, then turns the reply, a
 * JSON string, into a LoginResponse with Gson. Each call builds a fresh request, envelope and
 * transport, so the instance keeps no state between calls. On an I/O or XML parsing failure the
 * error is printed and a default LoginResponse is returned instead of an exception.
 */
package com.pelvatix.autodesktop.webservices.soap;

import com.pelvatix.autodesktop.helpers.Utils;
import com.pelvatix.autodesktop.model.LoginResponse;
import com.google.gson.Gson;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;
import org.xmlpull.v1.XmlPullParserException;

public final class IAutoItLogin {
	
	private static String URL = Utils.address("https://backend.cardealer.example/Public/Mobile/AutoItLogin.svc");
	private static final String NAMESPACE = "http://tempuri.org/";	
	private static final String METHOD_NAME = "Authenticate";
	private static final String SOAP_ACTION = NAMESPACE + "IAutoItLogin/" + METHOD_NAME;
	
	
	public LoginResponse authenticate(String userId, String password) {
		LoginResponse loginResponse = new LoginResponse();
		SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
		
		request.addProperty("userId",userId);
		request.addProperty("password",password);
		
		
		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.bodyOut = request;
		// Makes ksoap2 build the request in the form that .NET services expect.
		soapEnvelope.dotNet = true;
		AndroidHttpTransport transport = new AndroidHttpTransport(URL);
		try {
			transport.call(SOAP_ACTION, soapEnvelope);
			Gson gson = new Gson();
			// The service returns the login result as a JSON string
			String json = "" + soapEnvelope.getResponse();
			// If the JSON is malformed, Gson throws here, and that exception is not caught,
			// because only IOException and XmlPullParserException are handled below.
			loginResponse = gson.fromJson(json, LoginResponse.class);
		} catch (IOException e) {
			e.printStackTrace();
			loginResponse = new LoginResponse();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			loginResponse = new LoginResponse();
		}
		return loginResponse;
	}
	
}
