/*
 * Sends register and login requests for a user to the game's authentication web service over SOAP
 * 1.1, and turns each reply into an AuthenticationResponse. Both methods prefix the caller's
 * protocol string to the service namespace, endpoint and SOAP action, so that one value picks the
 * scheme for all three. They send the same username and phoneid fields, and login adds appVersion.
 * They read the reply the same way, taking properties 0 and 1 as the result and the error message.
 * They differ on failure: register turns a SOAP fault into a ServiceException, while login returns
 * faults, and any error on an https call, as a response value.
 */
package torroZo.game.lite.BlewTD.soapCall;

import torroZo.game.lite.BlewTD.business.AuthenticationResponse;
import torroZo.game.lite.BlewTD.service.ServiceException;

import java.util.ArrayList;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AuthenticationSoapCall {
    /**
     * Throws rather than returning on any failure, including a SOAP fault, so callers must catch
     * both ServiceException and transport errors.
     */
    public static AuthenticationResponse registerUser(String protocol, final String username, final String phoneId) throws Exception
    {
        SoapObject request = new SoapObject(protocol + "www.game-server.example/BlewTDAuthenticationServer/WebService/server.php", "register");

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);

        request.addProperty("username", username);
        request.addProperty("phoneid", phoneId);

        HttpTransportSE transport = new HttpTransportSE(protocol + "www.game-server.example/BlewTDAuthenticationServer/WebService/server.php?wsdl");

        try {

            ArrayList<HeaderProperty> hpList = new ArrayList<HeaderProperty>();
            // Asks the server to close the HTTP connection after each reply instead of keeping it
            // open for reuse.
            hpList.add(new HeaderProperty("Connection", "close"));
            transport.call(protocol + "www.game-server.example/BlewTDAuthenticationServer/WebService/blewAuthenticator#register",
                   envelope,
                   hpList);

            SoapObject result;
            try
            {
                // getResponse is cast to SoapObject; if the reply has another shape, the cast
                // fails and the ClassCastException branch below falls back to the whole response
                // body.
                Object obj = envelope.getResponse();
                result = (SoapObject) obj;
            }
            catch (SoapFault fault)
            {
                // The fault code read from the response body becomes the exception message; the
                // outer catch then prints it and throws it again.
                throw (new ServiceException(((SoapFault) envelope.bodyIn).faultcode));
            }
            catch (ClassCastException e)
            {
                result = (SoapObject) envelope.bodyIn;
            }

            // The reply's properties are read by position, not by name, so the server must send
            // the result first and the error message second.
            String attrResult = result.getProperty(0).toString();
            String attrErrMessage = result.getProperty(1).toString();

            AuthenticationResponse authenticationResponse = new AuthenticationResponse(attrResult, attrErrMessage);

            return authenticationResponse;
        }

        catch (Exception ex)
        {
            // The stack trace is printed before the same exception is thrown again, so it leaves
            // the method unchanged.
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * Unlike registerUser, it reports SOAP faults through the returned response, with an empty
     * result and the fault code as the message.
     */
    public static AuthenticationResponse loginUser(String protocol, final String username, final String phoneId, final String appVersion) throws Exception
    {
        SoapObject request = new SoapObject(protocol + "www.game-server.example/BlewTDAuthenticationServer/WebService/server.php", "login");

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);

        request.addProperty("username", username);
        request.addProperty("phoneid", phoneId);
        request.addProperty("appVersion", appVersion);

        HttpTransportSE transport = new HttpTransportSE(protocol + "www.game-server.example/BlewTDAuthenticationServer/WebService/server.php?wsdl");

        try {

            ArrayList<HeaderProperty> hpList = new ArrayList<HeaderProperty>();
            hpList.add(new HeaderProperty("Connection", "close"));
            transport.call(protocol + "www.game-server.example/BlewTDAuthenticationServer/WebService/blewAuthenticator#login",
                   envelope,
                   hpList);

            SoapObject result;
            try
            {
                Object obj = envelope.getResponse();
                result = (SoapObject) obj;
            }
            catch (SoapFault fault)
            {
                AuthenticationResponse authenticationResponse = new AuthenticationResponse("", ((SoapFault) envelope.bodyIn).faultcode);
                return authenticationResponse;
            }
            catch (ClassCastException e)
            {
                result = (SoapObject) envelope.bodyIn;
            }

            String attrResult = result.getProperty(0).toString();
            String attrErrMessage = result.getProperty(1).toString();

            AuthenticationResponse authenticationResponse = new AuthenticationResponse(attrResult, attrErrMessage);

            return authenticationResponse;
        }

        catch (Exception ex)
        {
            AuthenticationResponse authenticationResponse;
            ex.printStackTrace();

            if (!"https://".equals(protocol)) {
                throw ex;
            }
            else {
                authenticationResponse = new AuthenticationResponse("UNKNOWN", ex.getMessage());
                return authenticationResponse;
            }
        }
    }
}
