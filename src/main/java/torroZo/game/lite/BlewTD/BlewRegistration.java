/*
 * Registers the typed username for this device and hands it back to the calling activity. A button
 * click shows a progress dialog and starts a thread on run(). That thread calls the registration
 * service and then signals the handler with message 0. The handler runs on the UI thread, where it
 * shows an error or saves the name and finishes with RESULT_OK. _username and _result are written
 * by the worker and read by the handler only after that message.
 */
package torroZo.game.lite.BlewTD;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import torroZo.game.lite.BlewTD.business.AuthenticationResponse;
import torroZo.game.lite.BlewTD.service.DataService;
import torroZo.game.lite.BlewTD.service.SoapAuthenticationService;

public class BlewRegistration extends Activity implements Runnable {
	private String _username;
	private AuthenticationResponse _result;
	private ProgressDialog _progressDialog;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.blewregistration);
    	
        Button registerBtn = (Button) findViewById(R.id.button1);
        registerBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// The final false makes the dialog non-cancelable, so it stays until handleMessage
            	// dismisses it.
            	_progressDialog = ProgressDialog.show(BlewRegistration.this, "BlewTD", "Registering...", true, false);
				Thread thread = new Thread(BlewRegistration.this);
  				thread.start();
            }
        });
	}
	
	/**
	 * Finishing without setResult leaves the result at RESULT_CANCELED, which BlewTD handles like
	 * a back press.
	 */
	public void onBackPressed(){
		finish();
	}
	
	@Override
	public void run() {
		String phoneId = android.provider.Settings.Secure.getString(getBaseContext().getContentResolver(),
 			   android.provider.Settings.Secure.ANDROID_ID);
		TextView t = (TextView) findViewById(R.id.editText1);
		_username = t.getText().toString();
  		try{
  			_result = SoapAuthenticationService.registerUser("https://",_username,phoneId);
  		}
  		catch (Exception ex) {
  			ex.printStackTrace();
  			// Any failure, network or otherwise, leaves _result null, which the handler reports as
  			// a server error.
  			_result = null;
  		}
  		handler.sendEmptyMessage(0);
	}
	
	/**
	 * Created when the activity is constructed on the main thread, so handleMessage runs there and
	 * may touch the dialog and show toasts.
	 */
	private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
        	_progressDialog.dismiss();
        	if (_result == null) {
        		Toast toast = Toast.makeText(getApplicationContext(), R.string.registration_server_error, Toast.LENGTH_LONG);
				toast.show();
        	}
        	else if(!"".equals(_result.get_errorMessage())){
				Toast toast = Toast.makeText(getApplicationContext(), _result.get_errorMessage().toString(), Toast.LENGTH_LONG);
				toast.show();
			}
			else{
				DataService.saveUsername(_username,getApplicationContext());
				Toast toast = Toast.makeText(getApplicationContext(), R.string.registration_ok, Toast.LENGTH_LONG);
				toast.show();
				
				Intent returnIntent = new Intent();
				// BlewTD.onActivityResult copies this "username" extra into the session.
				returnIntent.putExtra("username",_username);
				setResult(RESULT_OK,returnIntent);        
				finish();
			}
		}
	};
}
