/*
 * Sends asynchronous GET and POST requests through one shared AsyncHttpClient, building each full
 * address by appending a relative path to a fixed base address. Both calls set the shared timeout
 * to 120000 ms (120 seconds) before sending, and results arrive only through the response handler
 * passed in.
 */
package com.pelvatix.autodesktop.webservices.rest;

import com.pelvatix.autodesktop.helpers.Utils;
import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.entity.StringEntity;

public class AutoItRestClient {

	/**
	 * One client serves every request, so a setting changed on it applies to all later calls.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	private static String RestUrl = Utils.address("https://backend.cardealer.example/Public/Mobile/CarAdminMobile.svc");
	public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		Log.d("URL", "URL " + getAbsolute(url));
		client.setTimeout(120000);
		client.get(getAbsolute(url),responseHandler);
	}

    public static void post(Context context, String url, String contentType, StringEntity entity, AsyncHttpResponseHandler responseHandler) {
    	Log.d("", "Updated Url " + getAbsolute(url));
		client.setTimeout(120000);
    	client.post(context, getAbsolute(url), entity, contentType, responseHandler);
    }
	
	/**
	 * Plain concatenation adds no separator, so url must carry its own leading slash; for example,
	 * "/Vehicles" is appended straight onto the base address.
	 */
	private static String getAbsolute(String url) 
	{
		return RestUrl + url;
	}
	
}
