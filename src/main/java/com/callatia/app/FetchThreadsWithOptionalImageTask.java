/*
 * Loads a user's threads from inactiveUserThreadsUrl with a GET request and stores each one as a
 * string map in AppState.threadRows. The reply is expected to carry the same fields as the plain
 * thread list plus winner_id. img_url is read only for threads whose winner_id is a positive
 * number. threadRows is replaced before the request, so a failed reply leaves it empty.
 * threadsBusy is cleared on success, rejection and JSON failure. The fields written here are
 * shared with the other thread fetch tasks.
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

class FetchThreadsWithOptionalImageTask extends AsyncTask<String, Void, String> {

    protected String fetchThreadsWithOptionalImage(String... postData) {
        // Replacing the list means rows from an earlier thread fetch do not mix with these.
        AppState.threadRows = new ArrayList<HashMap<String, String>>();
        String uid = postData[0];
        String api_key = "YOUR_API_KEY";

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uid", uid));
        params.add(new BasicNameValuePair("api_key", api_key));

        JSONObject json = AppState.apiClient.request(AppState.inactiveUserThreadsUrl, "GET", params);

        Log.d("Create Response", json.toString() );

        try {
            if (json.getInt("success") == 1) {
                AppState.threadsJson = json.getJSONArray("threads");

                for (int i = 0; i < AppState.threadsJson.length(); i++) {
                    JSONObject c = AppState.threadsJson.getJSONObject(i);

                    String author = c.getString("author_id");
                    String title = c.getString("t_title");
                    String tid = c.getString("tid");
                    String createdAt = c.getString("created_at");
                    String endTime = c.getString("end_time");
                    String winner_id = c.getString("winner_id");
                    String postCount = c.getString("post_count");
                    // only threads that already have a winner carry an image url
                    String img_url = null;
                    // For example, winner_id "7" parses to 7, so img_url is read, while "0" or
                    // "-1" leaves it null. A non-numeric winner_id makes parseInt throw
                    // NumberFormatException, which is not a JSONException and so is not handled by
                    // the catch below.
                    if (Integer.parseInt(winner_id) > 0) {
                        // When winner_id is positive, the entry must contain img_url; otherwise
                        // getString throws and the loop ends.
                        img_url = c.getString("img_url");
                    }

                    HashMap<String, String> threadRow = new HashMap<String, String>();

                    threadRow.put("author_id", author);
                    threadRow.put("t_title", title);
                    threadRow.put("tid", tid);
                    threadRow.put("winner_id", winner_id);
                    // For threads without a winner, a null value is stored, so get("img_url")
                    // returns null for them.
                    threadRow.put("img_url", img_url);
                    threadRow.put("post_count", postCount);
                    threadRow.put("created_at", createdAt);
                    threadRow.put("end_time", endTime);

                    AppState.threadRows.add(threadRow);
                }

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
        return fetchThreadsWithOptionalImage(userData);
    }
}
