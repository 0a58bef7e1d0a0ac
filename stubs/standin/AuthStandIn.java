// Part of the server stand-in (see SoapStandInServer): the authentication server's register and login operations,
// with the user names and session keys kept in memory.
package standin;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Replies `<result>` then `<errorMessage>` (the client reads them by position); success has an empty error message.
 */
public class AuthStandIn implements SoapStandInServer.Handler {
	private static final Set<String> _users = new HashSet<String>();
	private static final Map<String, String> _sessions = new HashMap<String, String>();

	public String handle(String op, LinkedHashMap<String, Object> params) throws SoapStandInServer.Fault {
		String username = (String) params.get("username");
		if ("register".equals(op)) {
			if ("".equals(username)) {
				return reply("", "Please enter a user name");
			}
			if (!_users.add(username)) {
				return reply("", "Username already taken");
			}
			return reply("OK", "");
		}
		if ("login".equals(op)) {
			if (!_users.contains(username)) {
				return reply("", "Unknown user name, please register");
			}
			String sessionKey = UUID.randomUUID().toString();
			_sessions.put(sessionKey, username);
			return reply(sessionKey, "");
		}
		throw new SoapStandInServer.Fault("Server", "Unknown operation " + op);
	}

	private static String reply(String result, String errorMessage) {
		return SoapStandInServer.leaf("result", result) + SoapStandInServer.leaf("errorMessage", errorMessage);
	}

	/** The user a session key was given to by login, or null. Called by handlers, inside the server's lock. */
	public static String userForKey(String sessionKey) {
		return _sessions.get(sessionKey);
	}
}
