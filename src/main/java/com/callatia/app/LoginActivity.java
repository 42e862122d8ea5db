/*
 * Drives the login screen: onCreate sets up AppUtils, ThreadMapHolder, fonts and logo, then starts
 * an InternetCheckTask, whose result comes back through onInternetChecked to submitLogin on the UI
 * thread. submitLogin starts a LoginThread when isOnline is set, or shows a dialog with
 * ExitDialogListener when it isn't. createAccount checks the name and the terms box before
 * starting a CreateAccountThread. login fills the static MainActivity session, and goToMain
 * replaces this screen with MainActivity. The static flags are shared across the process with the
 * worker threads and other screens.
 */
package com.callatia.app;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.regex.Pattern;

public class LoginActivity extends Activity {

	/**
	 * Static, so these flags keep their values across screens and are read by code outside this
	 * activity.
	 */
	public static boolean keepLoggedIn = false;
	public static boolean isOnline = false;
	public static boolean refreshOnLogin = true;

	public static boolean cancelled = false;
	public static boolean loggingIn = false;

	/**
	 * Stays "Hi" until loginWithName copies the login_name text.
	 */
	public static String userName = "Hi";
	public String email;

	public void submitLogin(){
		if (LoginActivity.isOnline){
			// Passing false only prints; the UI changes only for true.
			showWaiting(false);
			LoginThread lthread = new LoginThread(this);
			lthread.start();


		}else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Error");
			builder.setMessage("Internet connection is required");
			builder.setCancelable(true);
			builder.setNeutralButton(android.R.string.ok,
					new ExitDialogListener(this));
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/** Called by InternetCheckTask off the UI thread once isOnline is known. */
	public void onInternetChecked(){
		runOnUiThread(new LoginSubmitRunnable(this));
	}

	public void prepareLogin(){
		// Nothing in this class clears the flag.
		LoginActivity.loggingIn = true;
	}

	public void loginWithName(int id){
		TextView username = (TextView)findViewById(R.id.login_name);
		if (username != null){
			// When the name field is not in the layout, the previous userName is kept.
			LoginActivity.userName = username.getText().toString();
		}
		login(id, true);
		
	}
	
	public void login(int id, boolean isNewAccount){
		
		// The user is fetched and points are read only for a new account. An existing account
		// starts the session with 0 points.
		int points = 0;
		if (isNewAccount){
			AppState.fetchUserById(id, "Login");
			points = AppState.getPoints();
		}
		
		// The level comes from the points, so an existing account starts at the level for 0
		// points.
		MainActivity.setSession(id, AppState.getUserName(id),points, LevelCalculator.getLevel(points), AppState.getProfilePic(), true);

		if (!refreshOnLogin){
			// With refreshOnLogin at its default of true, this refresh is skipped.
			MainActivity.session.refresh();
		}
	}
	
	public void showError(String str){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Error");
		builder.setMessage(str);
		builder.setCancelable(true);
		builder.setNeutralButton(android.R.string.ok,
				new CancelDialogListener(this));

		AlertDialog alert = builder.create();
		alert.show();
	}

	public void showWaiting(boolean b){
		System.out.println("Waiting.....");
		// True disables the submit button and hides the keyboard from the name field.
		if (b){
			Button b1 = (Button) findViewById(R.id.login_submit);
			b1.setEnabled(false);
			
			InputMethodManager imm = (InputMethodManager)getSystemService(
				      Context.INPUT_METHOD_SERVICE);
			
			imm.hideSoftInputFromWindow(findViewById(R.id.login_name).getWindowToken(), 0);
			
		}
	}

	public void showLoginFragment(){
		ProgressBar pb = (ProgressBar) findViewById(R.id.login_progress_bar);
		// The progress bar is hidden before LoginFragment is added to login_layout.
		pb.setVisibility(View.INVISIBLE);
		LoginFragment fragment = new LoginFragment();

		getFragmentManager().beginTransaction().add(R.id.login_layout, fragment)
		.commit();
	}
	
	public void showDone(){ 
		System.out.println("Done!");
	}
	
	public void createAccount(View v){
		TextView username = (TextView)findViewById(R.id.login_name);
		CheckBox tc = (CheckBox)findViewById(R.id.login_tc);
		// matches("") is true only for an empty name, so a name of one space passes; when both
		// checks fail, the name error is shown.
		if (tc.isChecked() && !username.getText().toString().matches("")){

			System.out.println("Username: " +  username.getText().toString());
			
			LoginFragment fragment = (LoginFragment) getFragmentManager().findFragmentById(R.id.login_layout);
			
			showWaiting(true);
			CreateAccountThread lthread = new CreateAccountThread(this, username, fragment);
			lthread.start();

		}else if (username.getText().toString().matches("")){
			showError("Please enter another username");

		}else if (!tc.isChecked()){
			showError("Please accept the Terms and Conditions");

		}
	}

	public void goToMain(){
		Intent i = new Intent(this, MainActivity.class);
		startActivity(i);
		// Finishing keeps back in MainActivity from returning to this login screen.
		finish();
	}

	public String findGoogleEmail() {
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		AccountManager manager = AccountManager.get(this);
		Account[] accounts = manager.getAccountsByType("com.google");
		String res = null;
		// The last Google account whose name matches the email pattern wins; with none, null is
		// returned.
		for (Account account : accounts) {
			if (emailPattern.matcher(account.name).matches()) {
				res = account.name;
			}
		}

		System.out.println("Email: " + res);

		return res;
	}

	public void loadLogo(){
		ActionBar ab = getActionBar();
		BitmapDrawable bit = AppUtils.getLogo();
		// The action bar logo is set only when showLogo is true. login_image is always set.
		if (AppUtils.showLogo){
			ab.setLogo(bit);	
		}
		ImageView view = (ImageView) findViewById(R.id.login_image);
		view.setImageDrawable(AppUtils.getLogo());
	}

	public void loadTitleFont(){
		TextView tv = (TextView) findViewById(R.id.login_title);
		tv.setTypeface(AppUtils.titleFont);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Constructed first, before loadTitleFont and loadLogo read AppUtils fonts and logo; the
		// instances are not kept.
		new AppUtils(this);
		new ThreadMapHolder();
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);

		loadTitleFont();


		loadLogo();

		// The check runs asynchronously, so onCreate returns before isOnline is known.
		new InternetCheckTask(this).execute();
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.new_thread, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// No item is handled here.
		return super.onOptionsItemSelected(item);
	}

	public void openTC(View v){
		// ACTION_VIEW hands the terms page to whatever app opens web links.
		Intent i = new Intent(Intent.ACTION_VIEW,
				  Uri.parse("https://terms.example/terms-and-conditions"));
		startActivity(i);
	}
}
