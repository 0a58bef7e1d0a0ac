/*
 * Plain holder for an authentication outcome: a result string and an error message, set through
 * the two-argument constructor or the setters; the no-argument constructor leaves both null.
 */
package torroZo.game.lite.BlewTD.business;

public class AuthenticationResponse {

	private String _result;
	private String _errorMessage;
	
	public void set_result(String _result) {
		this._result = _result;
	}
	public String get_result() {
		return _result;
	}
	public void set_errorMessage(String _errorMessage) {
		this._errorMessage = _errorMessage;
	}
	public String get_errorMessage() {
		return _errorMessage;
	}
	
	public AuthenticationResponse(){}; //default constructor
	public AuthenticationResponse(String result, String errorMessage)
	{
		this._result = result;
		this._errorMessage = errorMessage;
	}
}
