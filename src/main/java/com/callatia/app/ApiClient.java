/*
 * Builds one HTTP request from name-value pairs, sends it with HttpURLConnection and parses the
 * whole response body as one JSON object. Callers get a JSONObject in every case. Any exception
 * ends in an empty object, including a body that is not JSON and an error status, which makes
 * getInputStream throw.
 */
package com.callatia.app;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONObject;

/**
 * Sends one request to the web API: GET as a query, POST as a form. Any failure gives an empty
 * object, which the tasks read as an error.
 */
public class ApiClient {

	public JSONObject request(String url, String method, List<? extends NameValuePair> params) {
		try {
			// The same encoded string serves as the query for GET and the body for POST; for
			// example uid 7 and api_key k give uid=7&api_key=k.
			String form = URLEncodedUtils.format(params, "UTF-8");
			boolean get = method.equals("GET");
			HttpURLConnection connection = (HttpURLConnection) new URL(get ? url + "?" + form : url).openConnection();
			// Both timeouts are in milliseconds (10 s to connect, 30 s to read); either one
			// running out throws and so gives an empty object.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
			connection.setRequestMethod(method);
			if (!get) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			InputStream in = connection.getInputStream();
			// The \A delimiter matches only at the start of the input, so next() returns the whole
			// stream as one token; an empty body yields "", which JSONObject rejects, landing in
			// the catch.
			Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
			String body = scanner.hasNext() ? scanner.next() : "";
			in.close();
			return new JSONObject(body);
		} catch (Exception e) {
			AppUtils.log("Request failed: " + url + " " + e);
			return new JSONObject();
		}
	}
}
