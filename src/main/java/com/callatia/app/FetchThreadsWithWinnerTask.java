/*
 * Loads threads from archivedFriendThreadsUrl with a GET request for one user and stores each one
 * as a string map in AppState.threadRows. Every entry is expected to carry winner_id and img_url.
 * Entries do not include post_count, so rows built here have no such key. threadRows is replaced
 * before the request, so a failed reply leaves it empty. threadsBusy is cleared on every path
 * through the try, and the same fields are written by the other thread fetch tasks.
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

class FetchThreadsWithWinnerTask extends AsyncTask<String, Void, String> {

    protected String fetchThreadsWithWinner(String... userId) {
        AppState.threadRows = new ArrayList<HashMap<String, String>>();
        String user_id = userId[0];
        String api_key = "YOUR_API_KEY";

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uid", user_id));
        params.add(new BasicNameValuePair("api_key", api_key));

        JSONObject json = AppState.apiClient.request(AppState.archivedFriendThreadsUrl, "GET", params);

        Log.d("Create Response", json.toString() );

        try {
            if (json.getInt("success") == 1) {
                AppState.threadsJson = json.getJSONArray("threads");

                // A missing field in any entry makes getString throw. The loop stops, and the rows
                // already added stay in threadRows.
                for (int i = 0; i < AppState.threadsJson.length(); i++) {
                    JSONObject c = AppState.threadsJson.getJSONObject(i);

                    String author = c.getString("author_id");
                    String title = c.getString("t_title");
                    String tid = c.getString("tid");
                    String createdAt = c.getString("created_at");
                    String endTime = c.getString("end_time");
                    String winner_id = c.getString("winner_id");
                    // img_url is read for every entry, whatever winner_id holds, so an entry
                    // without it stops the loop.
                    String img_url = c.getString("img_url");

                    HashMap<String, String> threadRow = new HashMap<String, String>();

                    // No post_count is stored here, so get("post_count") on these rows returns
                    // null.
                    threadRow.put("author_id", author);
                    threadRow.put("t_title", title);
                    threadRow.put("tid", tid);
                    threadRow.put("winner_id", winner_id);
                    threadRow.put("img_url", img_url);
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
        return fetchThreadsWithWinner(userData);
    }
}
