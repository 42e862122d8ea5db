package com.callatia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

	@Test
	public void knownEmailSignsInAndOpensMain() throws Exception {
		String name = unique("ann");
		int id = newUser(name);
		final LoginActivity login = launch(name + "@example.com");
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Login Successful", ShadowToast.getTextOfLatestToast());
		assertEquals(id, MainActivity.session.getId());
		assertEquals(name, MainActivity.session.getName());
	}
}
