package torroZo.game.lite.BlewTD.service;

/**
 * A server call error shown to the player. A numeric message is a SOAP fault code from the servers: 1 unknown
 * session and 2 expired session (the thread logs in again), 81 outdated game version (to be solved by the
 * player), 91 billing error; other codes are shown as a server error.
 */
public class ServiceException extends Exception {

	private int _code;

	public ServiceException(String message) {
		this(message, message.matches("\\d+") ? Integer.parseInt(message) : 0);
	}

	public ServiceException(String message, int code) {
		super(!message.equals(String.valueOf(code)) ? message
				: code == 1 ? "Unknown session"
				: code == 2 ? "Session expired"
				: code == 81 ? "This version of the game is outdated, please update it"
				: code == 91 ? "Billing error"
				: "Server error " + code);
		this._code = code;
	}

	public String get_message() {
		return getMessage();
	}

	public int get_code() {
		return _code;
	}

	public boolean get_shouldBeSolved() {
		return _code == 81;
	}
}
