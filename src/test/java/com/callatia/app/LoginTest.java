/*
 * Tests LoginActivity against the stub server. A known device email signs in and opens
 * MainActivity. An unknown or missing email shows the account form. An unreachable server shows a
 * dialog whose button closes the app. Form helpers type a name, set the terms box and submit.
 * error clears the dialog shadow first, so it reads only the dialog that this submit produced.
 */
package com.callatia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

	@Test
	public void knownEmailSignsInAndOpensMain() throws Exception {
		String name = unique("ann");
		int id = newUser(name);
		final LoginActivity login = launch(name + "@example.com");
		// Sign-in runs off the UI thread, so the test waits for the started intent.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Login Successful", ShadowToast.getTextOfLatestToast());
		// The session must hold the server's id and name for this email.
		assertEquals(id, MainActivity.session.getId());
		assertEquals(name, MainActivity.session.getName());
	}

	/** Waits for the account form that an unknown or missing email leads to. */
	static LoginActivity form(String email) throws Exception {
		final LoginActivity login = launch(email);
		// The name field exists only once the form is shown, so its appearance marks the end of
		// the email check.
		waitFor(() -> login.findViewById(R.id.login_name) != null);
		return login;
	}

	@Test
	public void unknownEmailShowsTheAccountForm() throws Exception {
		LoginActivity login = form(unique("nobody") + "@example.com");
		assertTrue(shown(login, R.id.login_submit));
		// No intent was started, so an unknown email does not sign in.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void noConnectionShowsADialogWhoseOkClosesTheApp() throws Exception {
		String server = AppState.server;
		// The .invalid top-level domain never resolves, which forces the connection failure. The
		// finally block restores the real address so later tests still reach the stub server.
		AppState.server = "http://no-such-host.invalid/";
		try {
			final LoginActivity login = launch(null);
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Internet connection is required", shadowOf(dialog).getMessage().toString());
			dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
			waitFor(() -> login.isFinishing());
		} finally {
			AppState.server = server;
		}
	}

	static void type(LoginActivity login, String name, boolean terms) {
		((EditText) login.findViewById(R.id.login_name)).setText(name);
		((CheckBox) login.findViewById(R.id.login_tc)).setChecked(terms);
		login.findViewById(R.id.login_submit).performClick();
	}

	@Test
	public void createAccountStripsSpacesAndOpensMain() throws Exception {
		String name = unique("new");
		String email = unique("fresh") + "@example.com";
		final LoginActivity login = form(email);
		// The name is typed with spaces, for example "new123" as " ne w123". The field must read
		// back without them, so spaces are stripped on submit.
		type(login, " " + name.substring(0, 2) + " " + name.substring(2), true);
		assertEquals(name, ((TextView) login.findViewById(R.id.login_name)).getText().toString());
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals(name, MainActivity.session.getName());
		assertTrue(AppState.emailExists(email));
		// After creation, the email is known to the server and AppState.emailMatchId holds the new
		// session's id.
		assertEquals(MainActivity.session.getId(), AppState.emailMatchId);
	}

	static String error(final LoginActivity login, String name, boolean terms) throws Exception {
		// Resetting first means the wait below cannot pass on a dialog left over from an earlier
		// call.
		ShadowAlertDialog.reset();
		type(login, name, terms);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void createAccountErrorsShowInADialog() throws Exception {
		String taken = unique("taken");
		newUser(taken);
		LoginActivity login = form(unique("other") + "@example.com");
		// The checks run in order: an empty name, then terms left unchecked, then a name that is
		// taken. The submit button stays enabled so the user can try again.
		assertEquals("Please enter another username", error(login, "", true));
		assertEquals("Please accept the Terms and Conditions", error(login, unique("x"), false));
		assertEquals("Error creating account:  Username already exists - Please try again", error(login, taken, true));
		assertTrue(login.findViewById(R.id.login_submit).isEnabled());

		String used = unique("used");
		newUser(used);
		login = form(unique("gone") + "@example.com");
		// Points the form at an email that already has an account, so creation fails on the email
		// rather than the name.
		login.email = used + "@example.com";
		assertEquals("Error creating account:  You already have an account! (Exit the app and try again)", error(login, unique("y"), true));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void termsLinkOpensAViewIntent() throws Exception {
		// A null email works here because a missing account also leads to the form.
		LoginActivity login = form(null);
		login.findViewById(R.id.login_button_tc).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertNotNull(intent.getData());
	}
}
