/*
 * Wraps one shared AsyncHttpClient, given a 5000 ms timeout when the class loads, and sends every
 * request as a POST with form parameters, passing results to the caller's handler.
 */
package com.prinotra.kuaixiuWallet.network;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.ResponseHandlerInterface;

public class HttpHelper {

	private static String baseUrl = null;
	private static AsyncHttpClient client = new AsyncHttpClient();
	static{
		client.setTimeout(5000);
	}
	
	public static void request(String url , RequestParams params , ResponseHandlerInterface handler){
		client.post(url, params, handler);
	}
}
