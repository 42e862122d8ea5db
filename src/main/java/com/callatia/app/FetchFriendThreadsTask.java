/*
 * AsyncTask whose background step sends a GET with uid and api_key to the friend-threads endpoint
 * through the shared ApiClient. It copies each returned thread into a string map in
 * AppState.threadRows. The return value is always null, so callers learn the outcome only from
 * AppState fields after AppState.run has waited on the task.
 */
package com.callatia.app;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads threads from friendThreadsUrl for the given uid into AppState.threadRows, one string map
 * per thread.
 */
class FetchFriendThreadsTask extends AsyncTask<String, Void, String> {

    protected String fetchFriendThreads(String... userId) {
        // Replacing the list first means a failed or empty response leaves it empty instead of
        // holding earlier rows.
        AppState.threadRows = new ArrayList<HashMap<String, String>>();
        // Only the first argument is used; calling with none throws ArrayIndexOutOfBoundsException
        // on the pool thread, which AppState.run prints.
        String user_id = userId[0];
        String api_key = "YOUR_API_KEY";

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uid", user_id));
        params.add(new BasicNameValuePair("api_key", api_key));

        // A failed request returns an empty object, whose getInt("success") throws JSONException
        // and lands in the catch below.
        JSONObject json = AppState.apiClient.request(AppState.friendThreadsUrl, "GET", params);

        // Logs the whole response, including {} when the request failed.
        Log.d("Create Response", json.toString() );

        try {
            // A success value other than 1 goes to the else branch; a missing or non-numeric one
            // throws and goes to the catch.
            if (json.getInt("success") == 1) {
                // The raw array stays in AppState.threadsJson alongside the copied rows.
                AppState.threadsJson = json.getJSONArray("threads");
                // A missing key in any entry throws and stops the loop; rows already added remain.
                for (int i = 0; i < AppState.threadsJson.length(); i++) {
                    JSONObject c = AppState.threadsJson.getJSONObject(i);

                    String author = c.getString("author_id");
                    String title = c.getString("t_title");
                    String tid = c.getString("tid");
                    String createdAt = c.getString("created_at");
                    String endTime = c.getString("end_time");
                    String postCount = c.getString("post_count");

                    // Values are stored as strings only; post_count is not parsed here.
                    HashMap<String, String> threadRow = new HashMap<String, String>();

                    threadRow.put("author_id", author);
                    threadRow.put("t_title", title);
                    threadRow.put("tid", tid);
                    threadRow.put("post_count", postCount);
                    threadRow.put("created_at", createdAt);
                    threadRow.put("end_time", endTime);

                    // Rows keep the order of the JSON array.
                    AppState.threadRows.add(threadRow);
                }

                // threadsBusy is cleared on every path: success, error code or parse failure.
                AppState.threadsBusy = false;
            } else {
                System.out.println("ERROR: Getting thread list");
                AppState.threadsBusy = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            System.out.println("ERROR: Getting thread list");
            AppState.threadsBusy = false;
        }
        return null;
    }
    @Override
    protected String doInBackground(String... userData) {
        // Delegates directly, so the work runs on whichever executor thread AppState.run chose.
        return fetchFriendThreads(userData);
    }
}
