package torroZo.game.lite.BlewTD;

import java.io.BufferedReader;
import java.io.FileReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.SoapStandInServer;

/**
 * The start command (README): the server stand-in, then BlewTD on the device stand-in, played with the commands
 * of the file in -Dstart.commands (default /dev/tty, the terminal).
 */
@RunWith(RobolectricTestRunner.class)
// the JDK's TLS, which trusts the stand-in's key store
public class Start {
	@Test
	public void start() throws Exception {
		SoapStandInServer.start();
		new RoboDevice().run(new BufferedReader(new FileReader(System.getProperty("start.commands", "/dev/tty"))), System.out);
	}
}
