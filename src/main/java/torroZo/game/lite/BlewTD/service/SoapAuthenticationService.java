/*
 * Thin static wrapper over AuthenticationSoapCall for registering and logging in a user, passing
 * each argument through unchanged except null strings.
 */
package torroZo.game.lite.BlewTD.service;

import torroZo.game.lite.BlewTD.business.AuthenticationResponse;
import torroZo.game.lite.BlewTD.soapCall.AuthenticationSoapCall;

public class SoapAuthenticationService {
	/**
	 * A null user name or phone id becomes an empty string. Any exception from the call propagates
	 * to the caller.
	 */
	public static AuthenticationResponse registerUser(String protocol, String userName, String phoneId) throws Exception {
		return AuthenticationSoapCall.registerUser(protocol,
				userName != null? userName : "",
				phoneId != null? phoneId : "");
	}

	public static AuthenticationResponse loginUser(String protocol, String userName, String phoneId, String appVersion) throws Exception {
		return AuthenticationSoapCall.loginUser(protocol, 
				userName != null? userName : "", 
				phoneId != null? phoneId : "", 
				appVersion != null ? appVersion : "");
	}
}
