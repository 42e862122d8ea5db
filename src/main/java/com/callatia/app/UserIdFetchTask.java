package com.callatia.app;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Looks up a user id by name. Results go to static AppState fields, not the return value, which
 * is always null.
 */
class UserIdFetchTask extends AsyncTask<String, String, String> {
	
	protected String fetchUserId(String... args) {

		// Reset first, so a caller reading userFound never sees an earlier lookup's result.
		AppState.userFound = false;
		
		String name = args[0];
		 
		    // Building Parameters
		    List params = new ArrayList();
		    params.add(new BasicNameValuePair("username", name));
		    params.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
		 
		    // getting JSON Object
		    JSONObject json = AppState.apiClient.request(AppState.userIdUrl,
		                "GET", params);
		    
		    // check log cat for response
		    Log.d("Create Response", json.toString());
		    
		    int success;
			try {
				success = json.getInt("success");
			
				if (success == 1) {
					// The uid arrives as a string and must be numeric.
					int value = Integer.parseInt(json.getString("uid"));
					
					// -50 marks an unknown user
					if (value != -50){
						// The id is stored before userFound turns true, so a poller that sees the
						// flag also sees the id.
						AppState.foundUserId = value;						
						AppState.userBusy = false;
						AppState.userFound = true;
					}
					else {
						onUserNameError();
					}

			    }
			    else {
			    	onUserNameError();
			    }
			} catch (JSONException e) {
				e.printStackTrace();
				onUserNameError();
			} 
		return null;
	}

	/**
	 * Any failure leaves foundUserId at 0 with userFound false. Clearing userBusy ends the lookup
	 * either way.
	 */
	public static void onUserNameError(){
		System.out.println("ERROR: Getting user name");
		AppState.foundUserId = 0;
		AppState.userBusy = false;
		AppState.userFound = false;
	}

	@Override
	protected String doInBackground(String... args) {
		return fetchUserId(args);
	}
}
