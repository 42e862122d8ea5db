/*
 * Sends one new post to the server as a POST through the shared API client and records the outcome
 * in static AppState flags. doInBackground passes its arguments straight to submitPost. submitPost
 * clears postCreated, sends the author id, thread id, image name, encoded bitmap and api key, and
 * sets postCreated to true once a response object comes back. A success value of 1 only clears
 * postBusy, so postCreated stays true. Any other value, or a response that cannot be read, goes
 * through onPostFailed, which resets both flags.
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

class CreatePostTask extends AsyncTask<String, Void, String> {

    /**
     * Arguments are positional: user id, thread id, image name, encoded bitmap. With fewer than
     * four, an ArrayIndexOutOfBoundsException is thrown before any request is made.
     */
    protected String submitPost(String... thread) {
        // Clearing the flag first means postCreated reads false for as long as the request is in
        // flight.
        AppState.postCreated = false;
        String userId = thread[0];
        String tid = thread[1];
        String imgName = thread[2];
        String encodedBmp = thread[3];
        String api_key = "YOUR_API_KEY";

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("post_author", userId));
        params.add(new BasicNameValuePair("tid", tid));
        params.add(new BasicNameValuePair("img_name", imgName));
        params.add(new BasicNameValuePair("encodedBmp", encodedBmp));
        params.add(new BasicNameValuePair("api_key", api_key));

        // The call blocks until it returns; doInBackground runs this method off the UI thread.
        JSONObject json = AppState.apiClient.request(AppState.createPostUrl, "POST", params);

        AppState.postCreated = true;

        Log.d("Create Response", json.toString() );

        try {
            if (json.getInt("success") == 1) {
                System.out.println("Post successful");
                AppState.postBusy = false;
            } else {
                onPostFailed();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onPostFailed();
        }
        return null;
    }
    /**
     * Sets postCreated back to false and ends the busy state, so a rejected or unparseable
     * response ends with it false.
     */
    public void onPostFailed() {
        System.out.println("Failed to create post...");
        AppState.postCreated = false;
        AppState.postBusy = false;
    }
    @Override
    protected String doInBackground(String... threadData) {
        return submitPost(threadData);
    }
}
