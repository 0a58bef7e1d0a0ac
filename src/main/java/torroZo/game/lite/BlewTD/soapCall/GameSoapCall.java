/*
 * Sends game actions and queries from the client to a remote SOAP web service and turns each reply
 * into a boolean or a client object. Every public static method runs the same sequence. It derives
 * namespace, endpoint and action strings from the caller's protocol prefix, fills a SoapObject
 * with named parameters (mostly through the private PropertyInfo helpers at the end), wraps it in
 * a SOAP 1.1 envelope and posts it with a fresh HttpTransportSE. It then reads the reply body
 * back. Server faults become ServiceException carrying the fault code, and all other failures are
 * printed and rethrown. The class has no fields, so calls share no state and need no particular
 * order, but each one blocks until the server answers.
 */
package torroZo.game.lite.BlewTD.soapCall;

import android.content.Context;

import torroZo.game.lite.BlewTD.business.gameSettings.PlayerSettings;
import torroZo.game.lite.BlewTD.business.soap.GameBasicSettingsType;
import torroZo.game.lite.BlewTD.business.soap.StructureType;
import torroZo.game.lite.BlewTD.service.ServiceException;
import torroZo.game.lite.BlewTD.service.SoapTransformer;
import torroZo.game.lite.BlewTD.townBusiness.pvp.DuelOpponent;
import torroZo.game.lite.BlewTD.townBusiness.quests.Quest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.MarshalDate;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Every method performs a synchronous HTTP round trip, and Android refuses network access on its
 * main thread, so callers have to invoke these methods from a background thread.
 */
public class GameSoapCall {
	
	/**
	 * Sends only the session key and turns the reply into PlayerSettings through
	 * SoapTransformer.toPlayerSettings with the caller's Context, the same conversion
	 * getPlayerSettings uses. Whatever the transformer builds is returned as is, with no extra
	 * checks here.
	 */
	public static PlayerSettings pingServer(String protocol, String sessionkey, Context context) throws ServiceException, Exception {
		final String NAMESPACE = protocol + "www.towergame.example/GameServer/WebService/server.php";
        final String URL = protocol + "www.towergame.example/GameServer/WebService/server.php?wsdl";
        // In SOAP 1.1 this value travels as the SOAPAction HTTP header; the part after '#' names
        // the operation and has to agree with METHOD_NAME, which becomes the request element's
        // name.
        final String SOAP_ACTION = protocol + "www.towergame.example/GameServer/WebService/gameServiceWSDL#pingServer";
        final String METHOD_NAME = "pingServer";

        // A new transport object is created on every call; nothing is pooled or reused between
        // methods.
        HttpTransportSE ht = new HttpTransportSE(URL);
              
        SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
        // The two-argument addProperty lets ksoap2 infer the type from the String value. The
        // element name is lower-case "sessionkey" here, while several later methods send
        // "sessionKey"; each spelling is sent exactly as written and XML names are case-sensitive.
        Request.addProperty("sessionkey", sessionkey);
         
        // VER11 selects the SOAP 1.1 envelope namespaces; the server has to accept 1.1 envelopes
        // for any of these calls to work.
        SoapSerializationEnvelope envelope =new SoapSerializationEnvelope(SoapEnvelope.VER11);               
        envelope.setOutputSoapObject(Request);
        
        PlayerSettings response;
        SoapObject result;
        try{
        	List<HeaderProperty> headerList=new ArrayList<HeaderProperty>(); 
    		// The Connection: close header asks the server to drop the TCP connection after this
    		// response, so no keep-alive socket outlives the call; only the three billing methods
    		// at the end skip this header.
    		headerList.add(new HeaderProperty("Connection", "close"));
        	// Blocks until the full HTTP response has been parsed into envelope.bodyIn; I/O and
        	// XML parsing errors thrown here go straight to the generic handler below.
        	ht.call(SOAP_ACTION, envelope, headerList);
            
            try {
            	// getResponse throws SoapFault when the body holds a fault, and the handler then
            	// reads the fault code from bodyIn. When the first body child is not a SoapObject,
            	// the cast fails and the ClassCastException branch takes over.
            	result = (SoapObject)envelope.getResponse();             
            } 
            catch(SoapFault e){
            	//fault
            	throw new ServiceException(((SoapFault)envelope.bodyIn).faultcode);          
            }
            catch(ClassCastException e){
            	// Fallback for a reply whose first child is a primitive value: the whole body
            	// object is used instead, so its property 0 is that primitive. This is what lets
            	// the boolean methods always read getProperty(0).
            	result = (SoapObject)envelope.bodyIn;
            }
            
            // The transformer receives either the first body child or, after the fallback, the
            // whole body object, so it may see two shapes depending on which branch ran.
            response = SoapTransformer.toPlayerSettings(result, context);    
         }
        catch(ServiceException sEx){
        	// ServiceException is caught ahead of the generic handler, so a server fault code
        	// reaches the caller unchanged and without a printed stack trace.
        	throw sEx;
        }
        catch (Exception ex) {    
        	//connector exception
	        ex.printStackTrace();	           
            // Any other failure (network, parsing, a cast, a transformer error) is printed and
            // rethrown unchanged. The method never swallows an error and never returns a partial
            // result.
            throw ex;
        }
        
        // This point is reached only after the transformer has succeeded; every failure path above
        // ends in a throw.
        return response;
	}
	
	/**
	 * Identical to pingServer apart from the operation name, and the reply goes through the same
	 * toPlayerSettings conversion with the caller's Context.
	 */
	public static PlayerSettings getPlayerSettings(String protocol, String sessionkey, Context context) throws ServiceException, Exception {
	      final String NAMESPACE = protocol + "www.towergame.example/GameServer/WebService/server.php";
	      final String URL = protocol + "www.towergame.example/GameServer/WebService/server.php?wsdl";
	      final String SOAP_ACTION = protocol + "www.towergame.example/GameServer/WebService/gameServiceWSDL#getPlayerSettings";
	      final String METHOD_NAME = "getPlayerSettings";
	     
	      SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
	      Request.addProperty("sessionkey", sessionkey);

	      SoapSerializationEnvelope envelope =new SoapSerializationEnvelope(SoapEnvelope.VER11);	             
	      envelope.setOutputSoapObject(Request);   
	      
	      // The transport is built after the envelope here and before it in pingServer; the order
	      // has no effect because nothing is sent until ht.call.
	      HttpTransportSE ht = new HttpTransportSE(URL);      
	              
	      PlayerSettings response;
	      SoapObject result;
	      try{
        	List<HeaderProperty> headerList=new ArrayList<HeaderProperty>(); 
    		headerList.add(new HeaderProperty("Connection", "close"));
    		// A single request per call, with no retry; a timeout or a refused connection surfaces
    		// as the exception rethrown below.
    		ht.call(SOAP_ACTION, envelope, headerList);
            
            try {
            	result = (SoapObject)envelope.getResponse();             
            } 
            catch(SoapFault e){
            	throw new ServiceException(((SoapFault)envelope.bodyIn).faultcode);          
            }
            catch(ClassCastException e){
            	// bodyIn is cast without a type check, so a body of another type would raise a
            	// second ClassCastException here, which the outer handler prints and rethrows.
            	result = (SoapObject)envelope.bodyIn;
            }
            
            // PlayerSettings is built only from the reply; the Context is passed through for
            // whatever the transformer needs from the platform.
            response = SoapTransformer.toPlayerSettings(result, context);
	      }
	      catch(ServiceException sEx){
	        	throw sEx;
	      }
	      catch (Exception ex) {  
		        ex.printStackTrace();	           
	            throw ex;
	      }
	      
	      return response;
	}

	/**
	 * Uploads a GameBasicSettingsType under the element name "gamesettings" and reports whether
	 * the server answered with the value 1.
	 */
	public static boolean saveGameSettings(String protocol, String sessionkey, GameBasicSettingsType gameSettings) throws ServiceException, Exception {
	      final String NAMESPACE = protocol + "www.towergame.example/GameServer/WebService/server.php";
	      final String URL = protocol + "www.towergame.example/GameServer/WebService/server.php?wsdl";
	      final String SOAP_ACTION = protocol + "www.towergame.example/GameServer/WebService/gameServiceWSDL#saveGameSettings";
	      final String METHOD_NAME = "saveGameSettings";
	     
	      SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
	      
			 // This explicit PropertyInfo with type String.class is equivalent to what the private
			 // helper toStringPI builds for later methods.
			 PropertyInfo sessionkey_pi = new PropertyInfo();
		        sessionkey_pi.setName("sessionkey");
		        sessionkey_pi.setValue(sessionkey);
		        sessionkey_pi.setType(String.class);
		        Request.addProperty(sessionkey_pi);
		        
		        PropertyInfo gamesettings_pi=new PropertyInfo();
		        gamesettings_pi.setName("gamesettings");
		        gamesettings_pi.setValue(gameSettings);
		        // The settings object itself is passed as the value and declared with its own
		        // class as the type; how it is written into XML is up to ksoap2 and
		        // GameBasicSettingsType.
		        gamesettings_pi.setType(GameBasicSettingsType.class);
		        Request.addProperty(gamesettings_pi);

	      SoapSerializationEnvelope envelope =new SoapSerializationEnvelope(SoapEnvelope.VER11);	             
	      envelope.setOutputSoapObject(Request);   
	      
	      HttpTransportSE ht = new HttpTransportSE(URL);     		  	        
	      
	      // The false default is never returned on a failure path, because every failure throws;
	      // the returned value always comes from the parse below.
	      boolean response = false;
	      SoapObject result;
	      try{

	    	List<HeaderProperty> headerList=new ArrayList<HeaderProperty>(); 
	         	headerList.add(new HeaderProperty("Connection", "close"));
	            // Parameters are written in the order they were added, so the request carries
	            // sessionkey before gamesettings.
	            ht.call(SOAP_ACTION, envelope, headerList);
	            
	            try {
	            	result = (SoapObject)envelope.getResponse();             
	            } 
	            catch(SoapFault e){
	                	//fault
	                	throw new ServiceException(((SoapFault)envelope.bodyIn).faultcode);          
	            }
	            catch(ClassCastException e){
	                	result = (SoapObject)envelope.bodyIn;
	            }

	        	// Reads the first property as text and compares its integer value with 1. For
	        	// example a reply of "1" gives true, while "0" or "2" gives false. Text such as
	        	// "true" throws NumberFormatException, which the generic handler prints and
	        	// rethrows rather than returning false.
	        	response = (Integer.parseInt(result.getProperty(0).toString())==1);
	      }
	      catch(ServiceException sEx){
	        	throw sEx;
	      }
	      catch (Exception ex) {  
		        ex.printStackTrace();	           
	            throw ex;
	      }
	      return response;
	}
	
	/**
	 * Reports a finished single-player game: thirteen parameters in total, the session key
	 * followed by twelve integers, including two booleans sent as 1 or 0.
	 */
	public static boolean saveGameResult(String protocol, String sessionkey, boolean isSuccess, int killCount, int time, boolean isStoryMode,
			int levelId, int gainedXp, int gainedAlphaResources, int gainedBravoResources, int gainedCharlyResources, int gainedDeltaResources, int gainedEchoResources, int gainedBlewPoints) throws ServiceException, Exception {
	      final String NAMESPACE = protocol + "www.towergame.example/GameServer/WebService/server.php";
	      final String URL = protocol + "www.towergame.example/GameServer/WebService/server.php?wsdl";
	      final String SOAP_ACTION = protocol + "www.towergame.example/GameServer/WebService/gameServiceWSDL#saveGameResult";
	      final String METHOD_NAME = "saveGameResult";
	     
	      SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

	        PropertyInfo sessionkey_pi = new PropertyInfo();
	        sessionkey_pi.setName("sessionkey");
	        sessionkey_pi.setValue(sessionkey);
	        sessionkey_pi.setType(String.class);
	        // The session key is added first, so it is the first element in the request body.
	        Request.addProperty(sessionkey_pi);
	        
	        // The server receives an integer rather than xsd:boolean; for example isSuccess true
	        // becomes 1 and false becomes 0.
	        Request.addProperty(toIntPI("issuccess", isSuccess?1:0 ));
	        
	        Request.addProperty(toIntPI("killcount", killCount));
	        
	        Request.addProperty(toIntPI("time", time));
	        
	        // The story-mode flag follows the same 1/0 convention as issuccess.
	        Request.addProperty(toIntPI("isstorymode", isStoryMode?1:0));
	        
	        Request.addProperty(toIntPI("levelid", levelId));
	        
	        // From here on the element names switch to mixed case; they are sent exactly as
	        // written, so each must match the server's parameter name including case.
	        Request.addProperty(toIntPI("gainedXp", gainedXp ));
	        
	        Request.addProperty(toIntPI("gainedAlphaResources", gainedAlphaResources ));
	        
	        Request.addProperty(toIntPI("gainedBravoResources", gainedBravoResources ));
	        
	        Request.addProperty(toIntPI("gainedCharlyResources", gainedCharlyResources ));
	        
	        Request.addProperty(toIntPI("gainedDeltaResources", gainedDeltaResources ));
	        
	        Request.addProperty(toIntPI("gainedEchoResources", gainedEchoResources ));
	        
	        // Each gained amount is sent exactly as passed; this method neither checks ranges nor
	        // rejects negative values.
	        Request.addProperty(toIntPI("gainedBlewPoints", gainedBlewPoints ));
	        
	        SoapSerializationEnvelope envelope =new SoapSerializationEnvelope(SoapEnvelope.VER11);	             
	        envelope.setOutputSoapObject(Request);
	        
	        HttpTransportSE ht = new HttpTransportSE(URL);        
	              
	        boolean response = false;
	        SoapObject result;
	      try{

	    	List<HeaderProperty> headerList=new ArrayList<HeaderProperty>(); 
	         	headerList.add(new HeaderProperty("Connection", "close"));
	         	// The envelope is fully built before this call; adding properties to Request
	         	// afterwards would not affect what was sent.
	         	ht.call(SOAP_ACTION, envelope, headerList);
	            
	            try {
	            	result = (SoapObject)envelope.getResponse();             
	            } 
	            catch(SoapFault e){
	                	//fault
	                	throw new ServiceException(((SoapFault)envelope.bodyIn).faultcode);          
	            }
	            catch(ClassCastException e){
	                	result = (SoapObject)envelope.bodyIn;
	            }
	
	            // The outcome uses the same rule as the other save calls: true only when the first
	            // reply property parses to exactly 1.
	            response = (Integer.parseInt(result.getProperty(0).toString())==1); 
	            
	      }
	      catch(ServiceException sEx){
	    	  throw sEx;
	      }
	      catch (Exception ex) {  
		      ex.printStackTrace();	           
	          throw ex;
	      }
	      return response;
	}
	
	/**
	 * Reports a finished PvP duel. Besides integers it sends a Date and a long, which is why this
	 * method alone registers a date marshal on its envelope.
	 */
	public static boolean saveDuelGameResult(String protocol, String sessionkey, Date duelDate, int defenderId, int duelResult,
			int killedCreatureCount, int totalCreatureCount, long attackDuration, int attackerGainedXp, int defenderGainedXp,
			int attackerUsedDeltaResources, int livesTaken, int wavesCount) throws ServiceException, Exception {
	final String NAMESPACE = protocol + "www.towergame.example/GameServer/WebService/server.php";
        final String URL = protocol + "www.towergame.example/GameServer/WebService/server.php?wsdl";
        final String SOAP_ACTION = protocol + "www.towergame.example/GameServer/WebService/gameServiceWSDL#saveDuelGameResult";
        final String METHOD_NAME = "saveDuelGameResult";
       
        SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

        PropertyInfo sessionkey_pi = new PropertyInfo();
        sessionkey_pi.setName("sessionkey");
        sessionkey_pi.setValue(sessionkey);
        sessionkey_pi.setType(String.class);
        // The session key goes first, then the duel fields in the order below, which is also their
        // order in the XML body.
        Request.addProperty(sessionkey_pi);
        
        // The Date property can only be written because MarshalDate is registered on this envelope
        // before ht.call; marshals are consulted while the request is serialized.
        Request.addProperty(toDatePI("duelDate", duelDate ));
        
        Request.addProperty(toIntPI("defenderId", defenderId));
        
        // The duel outcome is passed through as a plain integer; its encoding is decided by the
        // caller and the server, not here.
        Request.addProperty(toIntPI("duelResult", duelResult));
        
        Request.addProperty(toIntPI("killedCreatureCount", killedCreatureCount));
        
        Request.addProperty(toIntPI("totalCreatureCount", totalCreatureCount));
        
        // The duration is a long, so it is declared with Long.class through toLongPI rather than
        // squeezed into an int.
        Request.addProperty(toLongPI("attackDuration", attackDuration ));
        
        Request.addProperty(toIntPI("attackerGainedXp", attackerGainedXp ));
        
        Request.addProperty(toIntPI("defenderGainedXp", defenderGainedXp ));
        
        Request.addProperty(toIntPI("attackerUsedDeltaResources", attackerUsedDeltaResources ));
        
        Request.addProperty(toIntPI("livesTaken", livesTaken ));
        
        Request.addProperty(toIntPI("wavesCount", wavesCount ));
        
        SoapSerializationEnvelope envelope =new SoapSerializationEnvelope(SoapEnvelope.VER11);	             
        envelope.setOutputSoapObject(Request);
        
        MarshalDate md = new MarshalDate(); // needed to serialize the Date property
        // Registration only affects this envelope object, and it must happen before ht.call, when
        // the outgoing XML is produced.
        md.register(envelope);		
        
        HttpTransportSE ht = new HttpTransportSE(URL);        
              
        boolean response = false;
        SoapObject result;
      try{

    	List<HeaderProperty> headerList=new ArrayList<HeaderProperty>(); 
         	headerList.add(new HeaderProperty("Connection", "close"));
         	// The header list is rebuilt on every call; it holds only the Connection: close
         	// header.
         	ht.call(SOAP_ACTION, envelope, headerList);
            
            try {
            	result = (SoapObject)envelope.getResponse();             
            } 
            catch(SoapFault e){
                	//fault
                	throw new ServiceException(((SoapFault)envelope.bodyIn).faultcode);          
            }
            catch(ClassCastException e){
                	result = (SoapObject)envelope.bodyIn;
            }

            // A reply such as "1" yields true; any other integer yields false.
            response = (Integer.parseInt(result.getProperty(0).toString())==1); 
            
      }
      catch (ServiceException sEx) {  
    	  // A fault code from the server is handed back to the caller unchanged.
    	  throw sEx;
      }
      catch (Exception ex) {  
	      ex.printStackTrace();	           
          throw ex;
      }
      return response;
	}
	
	/**
	 * Saves six toolbar slots. structures.get(0) to get(5) become structure1 to structure6, so the
	 * list needs at least six entries. A shorter list throws IndexOutOfBoundsException before any
	 * network traffic, outside the try block, and entries beyond the sixth are never sent.
	 */
	public static boolean saveStructureToolbar(String protocol, ArrayList<StructureType> structures, String sessionkey) throws ServiceException, Exception {
	      final String NAMESPACE = protocol + "www.towergame.example/GameServer/WebService/server.php";
	      final String URL = protocol + "www.towergame.example/GameServer/WebService/server.php?wsdl";
	      final String SOAP_ACTION = protocol + "www.towergame.example/GameServer/WebService/gameServiceWSDL#saveStructureToolbar";
	      final String METHOD_NAME = "saveStructureToolbar";
	     
	      SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

	        PropertyInfo sessionkey_pi = new PropertyInfo();
	        sessionkey_pi.setName("sessionkey");
	        sessionkey_pi.setValue(sessionkey);
	        sessionkey_pi.setType(String.class);
	        Request.addProperty(sessionkey_pi);
	        
	        PropertyInfo structure1_pi=new PropertyInfo();
	        structure1_pi.setName("structure1");
	        // Slot positions are fixed by list index: index 0 always goes out as structure1, so
	        // reordering the list reorders the toolbar sent to the server.
	        structure1_pi.setValue(structures.get(0));
	        structure1_pi.setType(StructureType.class);
	        Request.addProperty(structure1_pi);
	        
	        PropertyInfo structure2_pi=new PropertyInfo();
	        structure2_pi.setName("structure2");
	        structure2_pi.setValue(structures.get(1));
	        structure2_pi.setType(StructureType.class);
	        Request.addProperty(structure2_pi);
	        
	        PropertyInfo structure3_pi=new PropertyInfo();
	        structure3_pi.setName("structure3");
	        structure3_pi.setValue(structures.get(2));
	        structure3_pi.setType(StructureType.class);
	        Request.addProperty(structure3_pi);
	        
	        PropertyInfo structure4_pi=new PropertyInfo();
	        structure4_pi.setName("structure4");
	        structure4_pi.setValue(structures.get(3));
	        structure4_pi.setType(StructureType.class);
	        Request.addProperty(structure4_pi);
	        
	        PropertyInfo structure5_pi=new PropertyInfo();
	        structure5_pi.setName("structure5");
	        structure5_pi.setValue(structures.get(4));
	        structure5_pi.setType(StructureType.class);
	        Request.addProperty(structure5_pi);
	        
	        PropertyInfo structure6_pi=new PropertyInfo();
	        structure6_pi.setName("structure6");
	        structure6_pi.setValue(structures.get(5));
	        structure6_pi.setType(StructureType.class);
	        // After this line the request carries seven elements: the session key and six
	        // structures.
	        Request.addProperty(structure6_pi);

	      SoapSerializationEnvelope envelope =new SoapSerializationEnvelope(SoapEnvelope.VER11);	             
	      envelope.setOutputSoapObject(Request);   
	      
	      HttpTransportSE ht = new HttpTransportSE(URL);        
	              
	      boolean response = false;
	      SoapObject result;
	      try{

	    	List<HeaderProperty> headerList=new ArrayList<HeaderProperty>(); 
         	headerList.add(new HeaderProperty("Connection", "close"));
         	// Transport errors from this call are printed and rethrown by the generic handler, as
         	// in the other methods.
         	ht.call(SOAP_ACTION, envelope, headerList);
	            
            try {
            	result = (SoapObject)envelope.getResponse();             
            } 
            catch(SoapFault e){
                	//fault
                	throw new ServiceException(((SoapFault)envelope.bodyIn).faultcode);          
            }
            catch(ClassCastException e){
                	result = (SoapObject)envelope.bodyIn;
            }
            
            // The result reflects only what the server reports; nothing on the client is changed
            // by this method.
            response = (Integer.parseInt(result.getProperty(0).toString())==1); 
	      }
	      catch (ServiceException sEx) {  
	    	 throw sEx;
		  }
	      catch (Exception ex) {  
		      ex.printStackTrace();	           
	          throw ex;
	      }
	      return response;
	}
	
	
	/**
	 * Sends six skill slots: the first three defensive ids become skill1 to skill3 and the first
	 * three offensive ids become skill4 to skill6. For example defSkillIds {4,7,9} and offSkillIds
	 * {2,5,8} send skill1=4 through skill6=8. Either array shorter than three throws
	 * ArrayIndexOutOfBoundsException before anything is sent, and extra entries are ignored.
	 */
	public static boolean saveSkillToolbar(String protocol, int[] defSkillIds, int[] offSkillIds, String sessionkey) throws ServiceException, Exception {
	      final String NAMESPACE = protocol + "www.towergame.example/GameServer/WebService/server.php";
	      final String URL = protocol + "www.towergame.example/GameServer/WebService/server.php?wsdl";
	      final String SOAP_ACTION = protocol + "www.towergame.example/GameServer/WebService/gameServiceWSDL#saveSkillToolbar";
	      final String METHOD_NAME = "saveSkillToolbar";
	     
	      SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

	        PropertyInfo sessionkey_pi = new PropertyInfo();
	        sessionkey_pi.setName("sessionkey");
	        sessionkey_pi.setValue(sessionkey);
	        sessionkey_pi.setType(String.class);
	        Request.addProperty(sessionkey_pi);
	        
	        PropertyInfo skill1_pi=new PropertyInfo();
	        skill1_pi.setName("skill1");
	        // The int is autoboxed to Integer, which matches the Integer.class type declared on
	        // the next lines.
	        skill1_pi.setValue(defSkillIds[0]);
	        skill1_pi.setType(Integer.class);
	        Request.addProperty(skill1_pi);
	        
	        PropertyInfo skill2_pi=new PropertyInfo();
	        skill2_pi.setName("skill2");
	        skill2_pi.setValue(defSkillIds[1]);
	        skill2_pi.setType(Integer.class);
	        Request.addProperty(skill2_pi);
	        
	        PropertyInfo skill3_pi=new PropertyInfo();
	        skill3_pi.setName("skill3");
	        skill3_pi.setValue(defSkillIds[2]);
	        skill3_pi.setType(Integer.class);
	        Request.addProperty(skill3_pi);
	        
	        PropertyInfo skill4_pi=new PropertyInfo();
	        skill4_pi.setName("skill4");
	        // The offensive array starts at index 0 again, so skill4 is its first entry.
	        skill4_pi.setValue(offSkillIds[0]);
	        skill4_pi.setType(Integer.class);
	        Request.addProperty(skill4_pi);
	        
	        PropertyInfo skill5_pi=new PropertyInfo();
	        skill5_pi.setName("skill5");
	        skill5_pi.setValue(offSkillIds[1]);
	        skill5_pi.setType(Integer.class);
	        Request.addProperty(skill5_pi);
	        
	        PropertyInfo skill6_pi=new PropertyInfo();
	        skill6_pi.setName("skill6");
	        skill6_pi.setValue(offSkillIds[2]);
	        skill6_pi.setType(Integer.class);
	        Request.addProperty(skill6_pi);

	      SoapSerializationEnvelope envelope =new SoapSerializationEnvelope(SoapEnvelope.VER11);	             
	      envelope.setOutputSoapObject(Request);   
	      
	      HttpTransportSE ht = new HttpTransportSE(URL);        
	              
	      boolean response = false;
	      SoapObject result;
	      try{
	    	List<HeaderProperty> headerList=new ArrayList<HeaderProperty>(); 
         	headerList.add(new HeaderProperty("Connection", "close"));
         	// The request is sent only once all six slots have been added.
         	ht.call(SOAP_ACTION, envelope, headerList);
	            
            try {
            	result = (SoapObject)envelope.getResponse();             
            } 
            catch(SoapFault e){
                	//fault
                	throw new ServiceException(((SoapFault)envelope.bodyIn).faultcode);          
            }
            catch(ClassCastException e){
                	result = (SoapObject)envelope.bodyIn;
            }
           
            // Reply 1 gives true and any other integer gives false; a non-numeric reply is
            // rethrown as an exception.
            response = (Integer.parseInt(result.getProperty(0).toString())==1); 
	      }
	      catch (ServiceException sEx) {  
			throw sEx;
		  }
	      catch (Exception ex) {  
		      ex.printStackTrace();	           
	          throw ex;
	      }
	      return response;
	}
	

	/**
	 * Records a building purchase on a base tile, with the payment choice sent as the 1/0 flag
	 * isPayingWithBP.
	 */
	public static boolean saveBuildingPurchase(String protocol, String sessionkey, int baseId, int buildingRefId, int buildingTypeId, int tileNumber, boolean isPayingWithBP) throws ServiceException, Exception {
	      final String NAMESPACE = protocol + "www.towergame.example/GameServer/WebService/server.php";
	      final String URL = protocol + "www.towergame.example/GameServer/WebService/server.php?wsdl";
	      final String SOAP_ACTION = protocol + "www.towergame.example/GameServer/WebService/gameServiceWSDL#saveBuildingPurchase";
	      final String METHOD_NAME = "saveBuildingPurchase";
	     
	      SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

	        PropertyInfo sessionkey_pi = new PropertyInfo();
	        sessionkey_pi.setName("sessionkey");
	        sessionkey_pi.setValue(sessionkey);
	        sessionkey_pi.setType(String.class);
	        Request.addProperty(sessionkey_pi);
	        
	        // Element order follows these addProperty calls rather than the parameter list, so
	        // buildingTypeId precedes buildingRefId in the request even though the signature lists
	        // them the other way round.
	        Request.addProperty(toIntPI("baseId", baseId));
	        
	        Request.addProperty(toIntPI("buildingTypeId", buildingTypeId));
	        
	        Request.addProperty(toIntPI("buildingRefId", buildingRefId));
	        
	        Request.addProperty(toIntPI("tileNumber", tileNumber));
	        
	        // For example paying with BP sends isPayingWithBP=1; otherwise 0 is sent.
	        Request.addProperty(toIntPI("isPayingWithBP", isPayingWithBP?1:0));
	        
	      SoapSerializationEnvelope envelope =new SoapSerializationEnvelope(SoapEnvelope.VER11);	             
	      envelope.setOutputSoapObject(Request);   
	      
	      HttpTransportSE ht = new HttpTransportSE(URL);        
	              
	      boolean response = false;
	      SoapObject result;
	      try{
	    	List<HeaderProperty> headerList=new ArrayList<HeaderProperty>(); 
         	headerList.add(new HeaderProperty("Connection", "close"));
	    	// The call blocks until the server has processed the purchase and replied.
	    	ht.call(SOAP_ACTION, envelope, headerList);
	            
            try {
            	result = (SoapObject)envelope.getResponse();             
            } 
            catch(SoapFault e){
                	//fault
                	throw new ServiceException(((SoapFault)envelope.bodyIn).faultcode);          
            }
            catch(ClassCastException e){
                	result = (SoapObject)envelope.bodyIn;
            }
            
           
            // True only for a reply of exactly 1.
            response = (Integer.parseInt(result.getProperty(0).toString())==1); 
	      }
	      catch (ServiceException sEx) {  
			throw sEx;
		  }
	      catch (Exception ex) {  
		      ex.printStackTrace();	           
	          throw ex;
	      }
	      return response;
	}


	/**
	 * Requests an upgrade for an existing building, identified by its type id and buildingDbId,
	 * with the same 1/0 payment flag as the purchase call.
	 */
	public static boolean saveBuildingUpgrade(String protocol, String sessionkey, int buildingTypeId,
			int buildingDbId, boolean isPayingWithBP) throws ServiceException, Exception {
	      final String NAMESPACE = protocol + "www.towergame.example/GameServer/WebService/server.php";
	      final String URL = protocol + "www.towergame.example/GameServer/WebService/server.php?wsdl";
	      final String SOAP_ACTION = protocol + "www.towergame.example/GameServer/WebService/gameServiceWSDL#saveBuildingUpgrade";
	      final String METHOD_NAME = "saveBuildingUpgrade";
	     
	      SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

	        PropertyInfo sessionkey_pi = new PropertyInfo();
	        sessionkey_pi.setName("sessionkey");
	        sessionkey_pi.setValue(sessionkey);
	        sessionkey_pi.setType(String.class);
	        Request.addProperty(sessionkey_pi);

	        // buildingTypeId is sent before buildingDbId, the same order as in the signature.
	        Request.addProperty(toIntPI("buildingTypeId", buildingTypeId));

	        Request.addProperty(toIntPI("buildingDbId", buildingDbId));
	        
	        Request.addProperty(toIntPI("isPayingWithBP", isPayingWithBP?1:0));

	      SoapSerializationEnvelope envelope =new SoapSerializationEnvelope(SoapEnvelope.VER11);	             
	      envelope.setOutputSoapObject(Request);   
	      
	      HttpTransportSE ht = new HttpTransportSE(URL);        
	              
	      boolean response = false;
	      SoapObject result;
	      try{
	    	List<HeaderProperty> headerList=new ArrayList<HeaderProperty>(); 
         	headerList.add(new HeaderProperty("Connection", "close"));
	    	// This method sends the Connection: close header like the other non-billing calls.
	    	ht.call(SOAP_ACTION, envelope, headerList);
	            
            try {
            	result = (SoapObject)envelope.getResponse();             
            } 
            catch(SoapFault e){
                	//fault
                	throw new ServiceException(((SoapFault)envelope.bodyIn).faultcode);          
            }
            catch(ClassCastException e){
                	result = (SoapObject)envelope.bodyIn;
            }
            
           
            // The server's reply alone decides the result; the client does not check it against
            // local state here.
            response = (Integer.parseInt(result.getProperty(0).toString())==1); 
	      }
	      catch (ServiceException sEx) {  
			throw sEx;
		  }
	      catch (Exception ex) {  
		      ex.printStackTrace();	           
	          throw ex;
	      }
	      return response;
	}

	/**
	 * Asks the server to finish a running building upgrade at once. The session key goes out as
	 * "sessionKey" with a capital K, unlike saveBuildingUpgrade.
	 */
	public static boolean saveBuildingUpgradeQuickFinish(String protocol, String sessionKey, int buildingTypeId,
			int buildingDbId, int buildingRefId) throws ServiceException, Exception {
	      final String NAMESPACE = protocol + "www.towergame.example/GameServer/WebService/server.php";
	      final String URL = protocol + "www.towergame.example/GameServer/WebService/server.php?wsdl";
	      final String SOAP_ACTION = protocol + "www.towergame.example/GameServer/WebService/gameServiceWSDL#saveBuildingUpgradeQuickFinish";
	      final String METHOD_NAME = "saveBuildingUpgradeQuickFinish";
	     
	      SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

	        // toStringPI declares the type String.class, the same as the hand-built sessionkey
	        // PropertyInfo in earlier methods; only the element name differs.
	        Request.addProperty(toStringPI("sessionKey", sessionKey));
	        
	        Request.addProperty(toIntPI("buildingTypeId", buildingTypeId));
	        
	        Request.addProperty(toIntPI("buildingDbId", buildingDbId));
		        
	        // buildingRefId is sent last, after the two ids shared with saveBuildingUpgrade.
	        Request.addProperty(toIntPI("buildingRefId", buildingRefId));
		  
	      SoapSerializationEnvelope envelope =new SoapSerializationEnvelope(SoapEnvelope.VER11);	             
	      envelope.setOutputSoapObject(Request);   
	      
	      HttpTransportSE ht = new HttpTransportSE(URL);        
	              
	      boolean response = false;
	      SoapObject result;
	      try{
	    	List<HeaderProperty> headerList=new ArrayList<HeaderProperty>(); 
         	headerList.add(new HeaderProperty("Connection", "close"));
	    	ht.call(SOAP_ACTION, envelope, headerList);
	            
	         	try {
	         		result = (SoapObject)envelope.getResponse();             
	         	} 
	         	catch(SoapFault e){
	               	//fault
	               	throw new ServiceException(((SoapFault)envelope.bodyIn).faultcode);          
	         	}
	         	catch(ClassCastException e){
	               	result = (SoapObject)envelope.bodyIn;
	         	}
            
           
            // A reply of 1 gives true; a reply of 0 gives false without any exception.
            response = (Integer.parseInt(result.getProperty(0).toString())==1); 
	      }
		  catch (ServiceException sEx) {  
			throw sEx;
		  }
	      catch (Exception ex) {  
		      ex.printStackTrace();	           
	          throw ex;	          
	      }
	      return response;
	}
	
	
	/**
	 * Records a research purchase tied to a building; researchClientId is sent alongside the
	 * building and research type ids, with the payment flag last.
	 */
	public static boolean saveResearchPurchase(String protocol, String sessionkey, int researchClientId, int buildingDbId, int researchTypeId, boolean isPayingWithBP) throws ServiceException, Exception {
	      final String NAMESPACE = protocol + "www.towergame.example/GameServer/WebService/server.php";
	      final String URL = protocol + "www.towergame.example/GameServer/WebService/server.php?wsdl";
	      final String SOAP_ACTION = protocol + "www.towergame.example/GameServer/WebService/gameServiceWSDL#saveResearchPurchase";
	      final String METHOD_NAME = "saveResearchPurchase";
	     
	      SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

	        PropertyInfo sessionkey_pi = new PropertyInfo();
	        sessionkey_pi.setName("sessionkey");
	        sessionkey_pi.setValue(sessionkey);
	        sessionkey_pi.setType(String.class);
	        Request.addProperty(sessionkey_pi);
	        
	        // The four integer parameters are added in signature order, so the XML order matches
	        // the parameter list.
	        Request.addProperty(toIntPI("researchClientId", researchClientId));
	        
	        Request.addProperty(toIntPI("buildingDbId", buildingDbId));
	        
	        Request.addProperty(toIntPI("researchTypeId", researchTypeId));
	        
	        // The boolean is converted to 1 or 0 before sending, as in the building calls.
	        Request.addProperty(toIntPI("isPayingWithBP", isPayingWithBP?1:0));
	        
	      SoapSerializationEnvelope envelope =new SoapSerializationEnvelope(SoapEnvelope.VER11);	             
	      envelope.setOutputSoapObject(Request);   
	      
	      HttpTransportSE ht = new HttpTransportSE(URL);        
	              
	      boolean response = false;
	      SoapObject result;
	      try{
	    	List<HeaderProperty> headerList=new ArrayList<HeaderProperty>(); 
         	headerList.add(new HeaderProperty("Connection", "close"));
	    	ht.call(SOAP_ACTION, envelope, headerList);
	            
	    	try {
	    		result = (SoapObject)envelope.getResponse();             
	    	} 
	    	catch(SoapFault e){
	           	//fault
	           	throw new ServiceException(((SoapFault)envelope.bodyIn).faultcode);          
	        }
	        catch(ClassCastException e){
	           	result = (SoapObject)envelope.bodyIn;
	         }
           
            // Same rule as the other save calls: only 1 counts as success.
            response = (Integer.parseInt(result.getProperty(0).toString())==1); 
	      }
	      catch (ServiceException sEx) {  
			throw sEx;
		  }
	      catch (Exception ex) {  
		      ex.printStackTrace();	           
	          throw ex;
	      }
	      return response;
	}
	
	/**
	 * Asks the server to finish the research running at a building at once; only the session key
	 * ("sessionKey") and buildingDbId are sent.
	 */
	public static boolean saveResearchPurchaseQuickFinish(String protocol, String sessionKey, int buildingDbId) throws ServiceException, Exception {
	      final String NAMESPACE = protocol + "www.towergame.example/GameServer/WebService/server.php";
	      final String URL = protocol + "www.towergame.example/GameServer/WebService/server.php?wsdl";
	      final String SOAP_ACTION = protocol + "www.towergame.example/GameServer/WebService/gameServiceWSDL#saveResearchPurchaseQuickFinish";
	      final String METHOD_NAME = "saveResearchPurchaseQuickFinish";
	     
	      SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

	        Request.addProperty(toStringPI("sessionKey", sessionKey));
	        
	        // The building's database id is the only value identifying the research; no research
	        // id is sent.
	        Request.addProperty(toIntPI("buildingDbId", buildingDbId));
	        
	      SoapSerializationEnvelope envelope =new SoapSerializationEnvelope(SoapEnvelope.VER11);	             
	      envelope.setOutputSoapObject(Request);   
	      
	      HttpTransportSE ht = new HttpTransportSE(URL);        
	              
	      boolean response = false;
	      SoapObject result;
	      try{
	    	List<HeaderProperty> headerList=new ArrayList<HeaderProperty>(); 
         	headerList.add(new HeaderProperty("Connection", "close"));
	    	ht.call(SOAP_ACTION, envelope, headerList);
	            
	    	try {
	    		result = (SoapObject)envelope.getResponse();             
	    	} 
	    	catch(SoapFault e){
	           	//fault
	           	throw new ServiceException(((SoapFault)envelope.bodyIn).faultcode);          
	        }
	        catch(ClassCastException e){
	           	result = (SoapObject)envelope.bodyIn;
	         }
           
            // A reply such as "0" yields false; a reply that cannot be parsed becomes an
            // exception.
            response = (Integer.parseInt(result.getProperty(0).toString())==1); 
	      }
	      catch (ServiceException sEx) {  
			throw sEx;
		  }
	      catch (Exception ex) {  
		      ex.printStackTrace();	           
	          throw ex;
	      }
	      return response;
	}
	
	
	/**
	 * The Java name differs from the remote operation: this calls saveDefenseLineSetup and sends
	 * the composition string under the element name "towerSetup".
	 */
	public static boolean updateDefenseLine(String protocol, String sessionKey, int baseId, String defenseLineComposition) throws ServiceException, Exception {
	      final String NAMESPACE = protocol + "www.towergame.example/GameServer/WebService/server.php";
	      final String URL = protocol + "www.towergame.example/GameServer/WebService/server.php?wsdl";
	      final String SOAP_ACTION = protocol + "www.towergame.example/GameServer/WebService/gameServiceWSDL#saveDefenseLineSetup";
	      final String METHOD_NAME = "saveDefenseLineSetup";
	     
	      SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

	        Request.addProperty(toStringPI("sessionKey", sessionKey));
	        
	        // baseId selects which base's defense line is replaced.
	        Request.addProperty(toIntPI("baseId", baseId));
	        
	        // The composition string is passed through untouched; its format is not checked or
	        // parsed on this side.
	        Request.addProperty(toStringPI("towerSetup", defenseLineComposition));
	        
	      SoapSerializationEnvelope envelope =new SoapSerializationEnvelope(SoapEnvelope.VER11);	             
	      envelope.setOutputSoapObject(Request);   
	      
	      HttpTransportSE ht = new HttpTransportSE(URL);        
	              
	      boolean response = false;
	      SoapObject result;
	      try{
	    	List<HeaderProperty> headerList=new ArrayList<HeaderProperty>(); 
         	headerList.add(new HeaderProperty("Connection", "close"));
	    	ht.call(SOAP_ACTION, envelope, headerList);
	            
	         	try {
	         		result = (SoapObject)envelope.getResponse();             
	         	} 
	         	catch(SoapFault e){
	               	//fault
	               	throw new ServiceException(((SoapFault)envelope.bodyIn).faultcode);          
	         	}
	         	catch(ClassCastException e){
	               	result = (SoapObject)envelope.bodyIn;
	         	}
            
           
            // True only when the server answers with 1.
            response = (Integer.parseInt(result.getProperty(0).toString())==1); 
	      }
	      catch (ServiceException sEx) {  
			throw sEx;
		  }
	      catch (Exception ex) {  
		      ex.printStackTrace();	           
	          throw ex;
	      }
	      return response;
	}
	
	
	/**
	 * Submits a quest through the remote operation submitQuest and converts the reply with
	 * SoapTransformer.toQuest; the Quest returned is built entirely from the server's answer.
	 */
	public static Quest checkQuest(String protocol, int questId, String sessionkey, Context context) throws ServiceException, Exception {
      final String NAMESPACE = protocol + "www.towergame.example/GameServer/WebService/server.php";
      final String URL = protocol + "www.towergame.example/GameServer/WebService/server.php?wsdl";
      final String SOAP_ACTION = protocol + "www.towergame.example/GameServer/WebService/gameServiceWSDL#submitQuest";
      final String METHOD_NAME = "submitQuest";

      SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

	        // Sent as lower-case "sessionkey", followed by the quest id.
	        Request.addProperty(toStringPI("sessionkey", sessionkey));
	        
	        Request.addProperty(toIntPI("questId", questId));
  
	      SoapSerializationEnvelope envelope =new SoapSerializationEnvelope(SoapEnvelope.VER11);	             
	      envelope.setOutputSoapObject(Request);   
	      
	      HttpTransportSE ht = new HttpTransportSE(URL);        
	              
	      Quest response;
	      SoapObject result;
	      try{
	    	List<HeaderProperty> headerList=new ArrayList<HeaderProperty>(); 
         	headerList.add(new HeaderProperty("Connection", "close"));
	    	ht.call(SOAP_ACTION, envelope, headerList);
	            
         	try {
         		result = (SoapObject)envelope.getResponse();             
         	} 
         	catch(SoapFault e){
               	//fault
               	throw new ServiceException(((SoapFault)envelope.bodyIn).faultcode);          
         	}
         	catch(ClassCastException e){
               	result = (SoapObject)envelope.bodyIn;
         	}
            
           
         	// Unlike the player-settings and duel conversions, toQuest is called without a
         	// Context.
         	response = SoapTransformer.toQuest(result);
	      }
		  catch (ServiceException sEx) {  
			throw sEx;
		  }
	      catch (Exception ex) {  
		      ex.printStackTrace();	           
	          throw ex;
	      }
	      return response;
	}
	
	
	/**
	 * Asks the remote operation findDuelOpponent for an opponent, sending the number of attack
	 * points being spent, and converts the reply with SoapTransformer.toDuelOpponent together with
	 * the caller's Context.
	 */
	public static DuelOpponent findPvpDuelOpponent(String protocol, int usedAttackPoints, String sessionkey, Context context) throws ServiceException, Exception {
      final String NAMESPACE = protocol + "www.towergame.example/GameServer/WebService/server.php";
      final String URL = protocol + "www.towergame.example/GameServer/WebService/server.php?wsdl";
      final String SOAP_ACTION = protocol + "www.towergame.example/GameServer/WebService/gameServiceWSDL#findDuelOpponent";
      final String METHOD_NAME = "findDuelOpponent";

      SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

	        Request.addProperty(toStringPI("sessionkey", sessionkey));
	        
	        // usedAttackPoints is sent as an integer exactly as passed; no range check happens on
	        // this side.
	        Request.addProperty(toIntPI("usedAttackPoints", usedAttackPoints));
  
	      SoapSerializationEnvelope envelope =new SoapSerializationEnvelope(SoapEnvelope.VER11);	             
	      envelope.setOutputSoapObject(Request);   
	      
	      HttpTransportSE ht = new HttpTransportSE(URL);        
	              
	      DuelOpponent response;
	      SoapObject result;
	      try{
	    	List<HeaderProperty> headerList=new ArrayList<HeaderProperty>(); 
         	headerList.add(new HeaderProperty("Connection", "close"));
	    	ht.call(SOAP_ACTION, envelope, headerList);
	            
         	try {
         		result = (SoapObject)envelope.getResponse();             
         	} 
         	catch(SoapFault e){
                 //fault
                 throw new ServiceException(((SoapFault)envelope.bodyIn).faultcode);          
          	}
          	catch(ClassCastException e){
                 result = (SoapObject)envelope.bodyIn;
          	}
            
           
         	// The transformer receives either the first body child or the whole body, depending on
         	// which branch above ran.
         	response = SoapTransformer.toDuelOpponent(result, context);
	      }
		  catch (ServiceException sEx) {  
			throw sEx;
		  }
	      catch (Exception ex) {  
		      ex.printStackTrace();	           
	          throw ex;
	      }
	      return response;
	}
	
	
	/**
	 * Records a billing purchase request under the remote name savePurchaseRequest: SKU, request
	 * code and payload string, keyed by "sessionKey".
	 */
	public static boolean saveBillingPurchaseRequest(String protocol, String sessionkey, String SKU, int requestCode, String purchasePayload) throws ServiceException, Exception {
	      final String NAMESPACE = protocol + "www.towergame.example/GameServer/WebService/server.php";
	      final String URL = protocol + "www.towergame.example/GameServer/WebService/server.php?wsdl";
	      final String SOAP_ACTION = protocol + "www.towergame.example/GameServer/WebService/gameServiceWSDL#savePurchaseRequest";
	      final String METHOD_NAME = "savePurchaseRequest";

	      SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

	        Request.addProperty(toStringPI("sessionKey", sessionkey));
	        
	        // The SKU and payload go out as plain strings under the names purchaseSKU and
	        // purchasePayloadCode.
	        Request.addProperty(toStringPI("purchaseSKU", SKU));
	        
	        // The request code is the only integer in this request.
	        Request.addProperty(toIntPI("purchaseRequestCode", requestCode));
	        
	        Request.addProperty(toStringPI("purchasePayloadCode", purchasePayload));
  
	      SoapSerializationEnvelope envelope =new SoapSerializationEnvelope(SoapEnvelope.VER11);	             
	      envelope.setOutputSoapObject(Request);   
	      
	      HttpTransportSE ht = new HttpTransportSE(URL);        
	              
	      boolean response = false;
	      SoapObject result;
	      try{
	    	// The two-argument call sends no custom headers, so the Connection: close header used
	    	// by the other methods is absent here and in the two billing methods that follow.
	    	ht.call(SOAP_ACTION, envelope);
	            
         	try {
         		result = (SoapObject)envelope.getResponse();             
         	} 
         	catch(SoapFault e){
               	//fault
               	throw new ServiceException(((SoapFault)envelope.bodyIn).faultcode);          
         	}
         	catch(ClassCastException e){
               	result = (SoapObject)envelope.bodyIn;
         	}
         	
            
            // A reply of 1 gives true; any other integer gives false.
            response = (Integer.parseInt(result.getProperty(0).toString())==1); 
	     }
		  catch (ServiceException sEx) {  
			throw sEx;
		  }
	      catch (Exception ex) {  
		      ex.printStackTrace();	           
	          throw ex;
	      }
	      return response;
	}
	
	/**
	 * Records the consumption of a purchased item through saveConsumptionRequest, identified by
	 * SKU and payload string.
	 */
	public static boolean saveBillingConsumptionRequest(String protocol, String sessionkey, String SKU, String purchasePayload) throws ServiceException, Exception {
	      final String NAMESPACE = protocol + "www.towergame.example/GameServer/WebService/server.php";
	      final String URL = protocol + "www.towergame.example/GameServer/WebService/server.php?wsdl";
	      final String SOAP_ACTION = protocol + "www.towergame.example/GameServer/WebService/gameServiceWSDL#saveConsumptionRequest";
	      final String METHOD_NAME = "saveConsumptionRequest";

	      SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

	        Request.addProperty(toStringPI("sessionKey", sessionkey));
	        
	        Request.addProperty(toStringPI("purchaseSKU", SKU));
	        
	        Request.addProperty(toStringPI("purchasePayloadCode", purchasePayload));
  
	      SoapSerializationEnvelope envelope =new SoapSerializationEnvelope(SoapEnvelope.VER11);	             
	      envelope.setOutputSoapObject(Request);   
	      
	      HttpTransportSE ht = new HttpTransportSE(URL);        
	              
	      boolean response = false;
	      SoapObject result;
	      try{
	    	// Like the purchase request, this call uses the overload without a header list.
	    	ht.call(SOAP_ACTION, envelope);
	            
         	try {
         		result = (SoapObject)envelope.getResponse();             
         	} 
         	catch(SoapFault e){
               	//fault
               	throw new ServiceException(((SoapFault)envelope.bodyIn).faultcode);          
         	}
         	catch(ClassCastException e){
               	result = (SoapObject)envelope.bodyIn;
         	}
         	
            
            // The boolean result follows the same first-property-equals-1 rule.
            response = (Integer.parseInt(result.getProperty(0).toString())==1); 
	     }
		  catch (ServiceException sEx) {  
			throw sEx;
		  }
	      catch (Exception ex) {  
		      ex.printStackTrace();	           
	          throw ex;
	      }
	      return response;
	}
	
	/**
	 * Asks the server through checkBillingPayload whether the payload string matches the SKU for
	 * this session; true means the server answered 1.
	 */
	public static boolean checkBillingPayload(String protocol, String sessionkey, String SKU, String purchasePayload) throws ServiceException, Exception {
	      final String NAMESPACE = protocol + "www.towergame.example/GameServer/WebService/server.php";
	      final String URL = protocol + "www.towergame.example/GameServer/WebService/server.php?wsdl";
	      final String SOAP_ACTION = protocol + "www.towergame.example/GameServer/WebService/gameServiceWSDL#checkBillingPayload";
	      final String METHOD_NAME = "checkBillingPayload";

	      SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

	        Request.addProperty(toStringPI("sessionKey", sessionkey));
	        
	        Request.addProperty(toStringPI("purchaseSKU", SKU));
	        
	        Request.addProperty(toStringPI("purchasePayloadCode", purchasePayload));
  
	      SoapSerializationEnvelope envelope =new SoapSerializationEnvelope(SoapEnvelope.VER11);	             
	      envelope.setOutputSoapObject(Request);   
	      
	      HttpTransportSE ht = new HttpTransportSE(URL);        
	              
	      boolean response = false;
	      SoapObject result;
	      try{
	    	// Sent without the Connection: close header, like the other two billing calls.
	    	ht.call(SOAP_ACTION, envelope);
	            
         	try {
         		result = (SoapObject)envelope.getResponse();             
         	} 
         	catch(SoapFault e){
               	//fault
               	throw new ServiceException(((SoapFault)envelope.bodyIn).faultcode);          
         	}
         	catch(ClassCastException e){
               	result = (SoapObject)envelope.bodyIn;
         	}
         	
            
            // A reply of 0 returns false rather than throwing, so callers must check the returned
            // value; only faults and transport or parse errors throw.
            response = (Integer.parseInt(result.getProperty(0).toString())==1); 
	     }
		  catch (ServiceException sEx) {  
			throw sEx;
		  }
	      catch (Exception ex) {  
		      ex.printStackTrace();	           
	          throw ex;
	      }
	      return response;
	}
	
	
	/**
	 * Builds a named integer parameter. The int is autoboxed to Integer, and declaring
	 * Integer.class makes ksoap2 write it as an integer element. A fresh PropertyInfo is returned
	 * on each call, so no instance is shared between requests.
	 */
	private static PropertyInfo toIntPI(String Name, int value){
		PropertyInfo pi = new PropertyInfo();
	        pi.setName(Name);
	        pi.setValue(value);
	        pi.setType(Integer.class);
	        
	        return pi;
	}
	
	/**
	 * Builds a Date parameter typed Date.class. ksoap2 can only write it when a MarshalDate is
	 * registered on the envelope, as saveDuelGameResult does before sending.
	 */
	private static PropertyInfo toDatePI(String Name, Date value){
		PropertyInfo pi = new PropertyInfo();
	        pi.setName(Name);
	        pi.setValue(value);
	        pi.setType(Date.class);
	        
	        return pi;
	}
	
	/**
	 * Builds a String parameter with an explicit String.class type; it is equivalent to the
	 * hand-built session-key PropertyInfo objects in several methods above.
	 */
	private static PropertyInfo toStringPI(String Name, String value){
		PropertyInfo pi = new PropertyInfo();
	        pi.setName(Name);
	        pi.setValue(value);
	        pi.setType(String.class);
	        
	        return pi;
	}
	
	/**
	 * Builds a long parameter typed Long.class, so values beyond the int range are sent without
	 * truncation.
	 */
	private static PropertyInfo toLongPI(String Name, long value){
		PropertyInfo pi = new PropertyInfo();
	        pi.setName(Name);
	        pi.setValue(value);
	        pi.setType(Long.class);
	        
	        return pi;
	}

}
