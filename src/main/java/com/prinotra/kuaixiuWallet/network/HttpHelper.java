package com.prinotra.kuaixiuWallet.network;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.a;
import com.loopj.android.http.l;

public class HttpHelper {

	private static String baseUrl = null;
	private static a client = new a();
	static{
		client.a(5000);
	}
	
	public static void request(String url , RequestParams params , l handler){
		client.a(url, params, handler);
	}
}
