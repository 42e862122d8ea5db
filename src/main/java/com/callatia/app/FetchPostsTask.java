/*
 * Loads the posts of one thread, identified by tid, with a GET request into AppState.postRows. The
 * list is replaced with an empty one before the request, so only rows from this reply can appear
 * in it. On success, the raw array is kept in AppState.postsJson, and each entry's pid, creation
 * time, author id and image url are copied into a string map under the same key names.
 * postListBusy is cleared on every path through the try. Only a parse failure prints an error; a
 * rejected reply does not.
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

class FetchPostsTask extends AsyncTask<String, Void, String> {

    protected String fetchPosts(String... threadId) {
        AppState.postRows = new ArrayList<HashMap<String, String>>();
        String tid = threadId[0];
        String api_key = "YOUR_API_KEY";

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tid", tid));
        params.add(new BasicNameValuePair("api_key", api_key));

        JSONObject json = AppState.apiClient.request(AppState.threadPostsUrl, "GET", params);

        Log.d("Create Response", json.toString() );

        try {
            if (json.getInt("success") == 1) {
                // postsJson is assigned before the loop. If the loop stops early, postsJson can
                // hold entries that never reach postRows.
                AppState.postsJson = json.getJSONArray("posts");

                // If entry i is missing one of the four fields, getString throws, the loop stops
                // and rows 0 to i-1 are kept.
                for (int i = 0; i < AppState.postsJson.length(); i++) {
                    JSONObject c = AppState.postsJson.getJSONObject(i);

                    String pid = c.getString("pid");
                    String createdAt = c.getString("created_at");
                    String authorId = c.getString("author_id");
                    String imgUrl = c.getString("img_url");

                    HashMap<String, String> postRow = new HashMap<String, String>();

                    postRow.put("pid", pid);
                    postRow.put("created_at", createdAt);
                    postRow.put("author_id", authorId);
                    postRow.put("img_url", imgUrl);

                    AppState.postRows.add(postRow);
                }
                AppState.postListBusy = false;
            } else {
                AppState.postListBusy = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            System.out.println("ERROR: Getting post list");
            AppState.postListBusy = false;
        }
        return null;
    }
    @Override
    protected String doInBackground(String... userData) {
        return fetchPosts(userData);
    }
}
