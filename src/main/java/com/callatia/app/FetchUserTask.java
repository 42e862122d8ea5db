/*
 * Fetches one user's name, points and profile picture with a GET request and copies them into
 * AppState. fetchUser clears userFound first, so the flag reads false until a reply is accepted.
 * Only the first object of the returned user array is read. A rejected reply or a JSON failure
 * calls resetUserDetails, which sets default values and clears both flags.
 */
package com.callatia.app;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FetchUserTask extends AsyncTask<String, Void, String> {

    /**
     * Sets userName to the four-letter string "NULL" rather than a null reference and sets
     * userPoints to 0. profilePic is not changed, so it keeps any earlier value.
     */
    public static void resetUserDetails(){
        System.out.println("ERROR: Getting user details");
        AppState.userName = "NULL";
        AppState.userPoints = 0;
        AppState.userBusy = false;
        AppState.userFound = false;
    }

    protected String fetchUser(String... user) {
        AppState.userFound = false;
        String uid = user[0];
        String api_key = "YOUR_API_KEY";

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uid", uid));
        params.add(new BasicNameValuePair("api_key", api_key));

        JSONObject json = AppState.apiClient.request(AppState.userDetailsUrl, "GET", params);

        Log.d("Create Response", json.toString() );

        try {
            if (json.getInt("success") == 1) {
                JSONArray userJson = json.getJSONArray("user");
                // An empty user array makes getJSONObject(0) throw, which leads to
                // resetUserDetails.
                JSONObject c = userJson.getJSONObject(0);

                String username = c.getString("username");
                String points = c.getString("points");
                String pic = c.getString("prof_pic");

                System.out.println("user found successfully :)");
                AppState.userName = username;
                // points arrives as a string. For example, "42" becomes 42. A non-numeric value
                // throws NumberFormatException after userName has already been assigned, and that
                // exception is not handled by the JSONException catch.
                AppState.userPoints = Integer.parseInt(points);
                AppState.profilePic = pic;

                AppState.userBusy = false;
                AppState.userFound = true;
            } else {
                resetUserDetails();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            resetUserDetails();
        }
        return null;
    }
    @Override
    protected String doInBackground(String... userData) {
        return fetchUser(userData);
    }
}
