/*
 * Uploads an encoded profile picture for a user as a POST and tracks the result in
 * AppState.thumbnailPostCreated and thumbnailBusy. doInBackground passes its arguments to
 * uploadPicture. uploadPicture clears the created flag, sends the request and sets the flag true
 * when a response returns. A success value of 1 clears only the busy flag, and any other outcome
 * goes through onUploadFailed.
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

class UploadPictureTask extends AsyncTask<String, Void, String> {

    /**
     * Arguments are positional: user id, image name, encoded bitmap. The user id is sent as uid.
     */
    protected String uploadPicture(String... pictureData) {
        AppState.thumbnailPostCreated = false;

        String userId = pictureData[0];
        String imgName = pictureData[1];
        String encodedBmp = pictureData[2];
        String api_key = "YOUR_API_KEY";

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("uid", userId));
        params.add(new BasicNameValuePair("img_name", imgName));
        params.add(new BasicNameValuePair("encodedBmp", encodedBmp));
        params.add(new BasicNameValuePair("api_key", api_key));

        JSONObject json = AppState.apiClient.request(AppState.profilePictureUrl, "POST", params);

        // On success the flag stays true. Both failure paths reset it to false in onUploadFailed.
        AppState.thumbnailPostCreated = true;

        Log.d("Create Response", json.toString() );

        try {
            if (json.getInt("success") == 1) {
                AppState.thumbnailBusy = false;

            } else {
                onUploadFailed();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onUploadFailed();
        }
        return null;
    }
    /**
     * Clears both thumbnail flags so the state after a rejected or unreadable reply matches the
     * state before the request began.
     */
    public void onUploadFailed() {
        System.out.println("Failed to create picture...");
        AppState.thumbnailPostCreated = false;
        AppState.thumbnailBusy = false;
    }
    @Override
    protected String doInBackground(String... threadData) {
        return uploadPicture(threadData);
    }
}
