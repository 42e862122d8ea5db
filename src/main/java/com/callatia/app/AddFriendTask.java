/*
 * Sends a friend request between two user ids to AppState.friendUrl on an AsyncTask worker thread
 * and reports the outcome only through static AppState flags; the returned String is always null.
 * friendAdded is cleared first, then set true only when the JSON reply has success equal to 1, and
 * friendBusy is cleared on every path that reaches the JSON parse.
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

class AddFriendTask extends AsyncTask<String, String, String> {
	protected String addFriend(String... args) {
		
		AppState.friendAdded = false;

		    // args must hold at least two entries, since args[0] and args[1] are read as the two
		    // user ids.
		    String user_a = args[0];
		    String user_b = args[1];
		    
		    // Building Parameters
		    List<NameValuePair> params = new ArrayList<NameValuePair>();
		    params.add(new BasicNameValuePair("user_a", user_a));
		    params.add(new BasicNameValuePair("user_b", user_b));
		    params.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
		 
		    // getting JSON Object
		    JSONObject json = AppState.apiClient.request(AppState.friendUrl,
		                "POST", params);
		    
		    // check log cat for response
		    Log.d("Create Response", json.toString());
		    
		    int success = 0;
			try {
				success = json.getInt("success");
				
				if (success == 1){
					AppState.friendAdded = true;
					AppState.friendBusy = false;
			    }
			    else {
			    	AppUtils.log("NO FRIENDS FOR YOU");
					AppState.friendAdded = false;
					AppState.friendBusy = false;
			    }
				
			} catch (JSONException e) {
				e.printStackTrace();
			    AppState.friendAdded = false;
			    AppState.friendBusy = false;
			} 
		return null;
	}

	@Override
	protected String doInBackground(String... args) {
		return addFriend(args);
	}
}
