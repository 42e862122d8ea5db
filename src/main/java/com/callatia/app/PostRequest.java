/*
 * Callable that sends its stored URL and parameters as a POST through AppState's shared ApiClient.
 * AppState.post wraps it in a FutureTask and waits on the result, which is an empty object after
 * any failure.
 */
package com.callatia.app;

import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * One of AppState's own POST requests, sent on a pool thread so that no caller sends it on the
 * UI thread.
 */
class PostRequest implements Callable<JSONObject> {

	final private String url;
	final private List<NameValuePair> params;

	PostRequest(String url, List<NameValuePair> params) {
		this.url = url;
		this.params = params;
	}

	@Override
	public JSONObject call() {
		return AppState.apiClient.request(url, "POST", params);
	}
}
