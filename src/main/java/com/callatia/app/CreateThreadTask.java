/*
 * Sends a new thread's details to the server as a POST and records in AppState whether the server
 * accepted it. doInBackground hands its arguments to submitThread. submitThread maps five
 * positional strings onto form fields, adds the api key and reads the integer success field from
 * the reply. Every outcome that reaches the try block clears threadBusy, whether the reply is
 * accepted, rejected or unreadable. threadCreated ends true only when success equals 1.
 */
package com.callatia.app;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class CreateThreadTask extends AsyncTask<String, Void, String> {

    /**
     * Arguments are positional: user id, end time, title, public flag, winner id. The form fields
     * are added in a different order. With fewer than five arguments, an exception is thrown
     * before the request.
     */
    protected String submitThread(String... thread) {
        String userId = thread[0];
        String endTime = thread[1];
        String title = thread[2];
        String isPublic = thread[3];
        String winnerId = thread[4];
        String api_key = "YOUR_API_KEY";

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("t_title", title));
        params.add(new BasicNameValuePair("author_id", userId));
        params.add(new BasicNameValuePair("end_time", endTime));
        params.add(new BasicNameValuePair("t_public", isPublic));
        params.add(new BasicNameValuePair("winner_id", winnerId));
        params.add(new BasicNameValuePair("api_key", api_key));

        JSONObject json = AppState.apiClient.request(AppState.createThreadUrl, "POST", params);

        Log.d("Create Response", json.toString() );

        try {
            // Only a success value of exactly 1 counts; any other number, or none, sets
            // threadCreated to false.
            if (json.getInt("success") == 1) {
                AppState.threadCreated = true;
                AppState.threadBusy = false;
            } else {
                AppState.threadCreated = false;
                AppState.threadBusy = false;
            }
        } catch (JSONException e) {
            // getInt throws when success is absent or cannot be read as a number, and the flags
            // are then reset exactly as for a rejection.
            e.printStackTrace();
            AppState.threadCreated = false;
            AppState.threadBusy = false;
        }
        return null;
    }
    @Override
    protected String doInBackground(String... threadData) {
        return submitThread(threadData);
    }
}
