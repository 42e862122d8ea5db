/*
 * Loads one user's friend list with a GET request and flattens each entry into a string map in
 * AppState.friendRows. fetchFriends first replaces friendRows with a new empty list, so a rejected
 * or unreadable reply leaves the list empty rather than holding the last result. On success, the
 * raw array is also kept in AppState.friendsJson, and four fields of each object are copied under
 * new key names. friendsBusy is cleared on success, rejection and parse failure alike.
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

class FetchFriendsTask extends AsyncTask<String, Void, String> {

    protected String fetchFriends(String... userId) {
        AppState.friendRows = new ArrayList<HashMap<String, String>>();
        String uid = userId[0];
        String api_key = "YOUR_API_KEY";

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uid", uid));
        params.add(new BasicNameValuePair("api_key", api_key));

        JSONObject json = AppState.apiClient.request(AppState.userFriendsUrl, "GET", params);

        Log.d("Create Response", json.toString() );

        try {
            if (json.getInt("success") == 1) {
                AppState.friendsJson = json.getJSONArray("friends");
                // If an entry lacks any of the four fields, getString throws and the catch ends
                // the loop. Rows added before that entry remain. For example, a failure at index 2
                // leaves rows 0 and 1 in friendRows.
                for (int i = 0; i < AppState.friendsJson.length(); i++) {
                    JSONObject c = AppState.friendsJson.getJSONObject(i);

                    String userB = c.getString("user_b");
                    String username = c.getString("username");
                    String points = c.getString("points");
                    String prof_pic = c.getString("prof_pic");

                    // creating new HashMap
                    HashMap<String, String> friend_row = new HashMap<String, String>();

                    // Keys are renamed: user_b becomes friend_id, username becomes friend_name and
                    // points becomes friend_points. prof_pic keeps its name.
                    friend_row.put("friend_id", userB);
                    friend_row.put("friend_name", username);
                    friend_row.put("friend_points", points);
                    friend_row.put("prof_pic", prof_pic);

                    AppState.friendRows.add(friend_row);
                }

                AppState.friendsBusy = false;
            } else {
                System.out.println("ERROR: Getting friend list");
                AppState.friendsBusy = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            System.out.println("ERROR: Getting friend list");
            AppState.friendsBusy = false;
        }
        return null;
    }
    @Override
    protected String doInBackground(String... userData) {
        return fetchFriends(userData);
    }
}
