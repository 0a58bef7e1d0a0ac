package torroZo.game.lite.BlewTD.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.SoapStandInServer;
import torroZo.game.lite.BlewTD.business.AuthenticationResponse;

@RunWith(RobolectricTestRunner.class)
public class SoapAuthenticationServiceTest {

	@BeforeClass
	public static void startServer() {
		SoapStandInServer.start();
	}

	@Test
	public void newNameRegistersOverHttpsAndLogsIn() throws Exception {
		String name = "player" + System.nanoTime();
		assertEquals("", SoapAuthenticationService.registerUser("https://", name, "phone1").get_errorMessage());
		AuthenticationResponse login = SoapAuthenticationService.loginUser("http://", name, "phone1", "1.0");
		assertEquals("", login.get_errorMessage());
		assertFalse(login.get_result().isEmpty());
	}

	@Test
	public void emptyNameGetsAnErrorMessage() throws Exception {
		assertFalse(SoapAuthenticationService.registerUser("http://", "", "phone1").get_errorMessage().isEmpty());
	}

	@Test
	public void unknownNameCannotLogIn() throws Exception {
		AuthenticationResponse login = SoapAuthenticationService.loginUser("http://", "nobody" + System.nanoTime(), "phone1", "1.0");
		assertFalse(login.get_errorMessage().isEmpty());
	}
}
