/*
 * Registers a new account by posting a username and email to the server, then turns the returned
 * success code into AppState.statusMessage and the account flags. createUser first clears
 * accountCreated and sets an interim message, so a run that stops before the reply is read leaves
 * that message in place. Code 1 reads uid and passes it to saveUserId. Codes 2 and 3 get their own
 * messages. Code 0, any unlisted code and any JSON failure go through onCreateUserFailed.
 * accountBusy is cleared on every branch of the try.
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

class CreateUserTask extends AsyncTask<String, Void, String> {

    /**
     * Only the success path calls this; accountCreated becomes true here and nowhere else in this
     * class.
     */
    public static void saveUserId(int uid) {
        AppState.accountId = uid;
        AppState.accountCreated = true;
        AppState.accountBusy = false;
    }

    /**
     * Arguments are positional: username first, then email. The form fields are sent in the
     * opposite order.
     */
    protected String createUser(String... user){
        AppState.accountCreated = false;
        AppState.statusMessage = "Didn't finish?";

        String username = user[0];
        String email = user[1];
        String api_key = "YOUR_API_KEY";

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user_email", email));
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("api_key", api_key));

        JSONObject json = AppState.apiClient.request(AppState.createUserUrl, "POST", params);

        Log.d("Create Response", json.toString() );

        // The value -1 is only an initial value. The success path overwrites it, and the catch
        // path does not use it.
        int success = -1;

        try {
            success = json.getInt("success");
            if (success == 1) {
                // uid is read before statusMessage changes. If uid is missing, getInt throws, the
                // catch sets its own message, and accountCreated stays false.
                int uid = json.getInt("uid");
                AppState.statusMessage = "No error";
                saveUserId(uid);

            } else if (success == 2) {
                AppState.statusMessage = "Username already exists - Please try again";
                onCreateUserFailed();
            } else if (success == 3) {
                AppState.statusMessage = "You already have an account! (Exit the app and try again)";
                onCreateUserFailed();
            } else if (success == 0) {
                AppState.statusMessage = "Unknown Error - ???";
                onCreateUserFailed();
            } else {
                AppState.statusMessage = "Unknown Error - ???";
                onCreateUserFailed();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            AppState.statusMessage = "Error #0094 - Catch thrown, CreateAccount";
            onCreateUserFailed();
        }
        return null;
    }

    /**
     * Resets the account flags after any unsuccessful outcome. The caller sets statusMessage
     * before calling this method, and this method leaves the message unchanged.
     */
    public void onCreateUserFailed() {
        System.out.println("Failed to create user...");
        AppState.accountCreated = false;
        AppState.accountBusy = false;
    }
    @Override
    protected String doInBackground(String... userData) {
        return createUser(userData);
    }
}
