/*
 * Wraps the remote operations for vehicles, customers and test drives behind one blocking Java
 * method each. Every public method builds a SoapObject named after one operation, adds its
 * arguments as named properties, and sends it in a SOAP 1.1 envelope to the endpoint in Utils.URL.
 * Most methods then read the envelope's first response value as text, and either return that text,
 * its bytes, or what the shared Gson instance parses from it as JSON. Each call creates its own
 * request, envelope and transport, so mGson and the constants are the only state shared between
 * calls. Every call waits for the network, so callers must run these methods away from the Android
 * main thread.
 */
package com.pelvatix.autodesktop.webservices.soap;

import android.util.Base64;
import android.util.Log;

import com.pelvatix.autodesktop.helpers.Utils;
import com.pelvatix.autodesktop.model.AppliactionIds;
import com.pelvatix.autodesktop.model.CprObject;
import com.pelvatix.autodesktop.model.Customer;
import com.pelvatix.autodesktop.model.GetCarModelListResult;
import com.pelvatix.autodesktop.model.LiscenseNumber;
import com.pelvatix.autodesktop.model.LocationObject;
import com.pelvatix.autodesktop.model.Manufacturer;
import com.pelvatix.autodesktop.model.SalePerson;
import com.pelvatix.autodesktop.model.TestDrive;
import com.pelvatix.autodesktop.tmp.Tester;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;
import org.ksoap2.transport.HttpTransportSE;

public final class IAutoItMobile {

	/**
	 * Namespace of every request element and the base of every action string; one edit here
	 * changes all operations at once.
	 */
	private static final String NAMESPACE = "http://tempuri.org/";
	/**
	 * Action prefix that each method extends with its operation name, so GetCustomer is sent with
	 * the action NAMESPACE + "IAutoItMobile/GetCustomer"; in every method the same METHOD_NAME
	 * string names both the action and the SoapObject.
	 */
	private static final String SOAP_ACTION = NAMESPACE + "IAutoItMobile/";
	public static final int TIMEOUT = 1000*10;
	
	/**
	 * One Gson shared by all methods; Gson keeps no per-call state, so reusing it across calls and
	 * threads needs no locking.
	 */
	private Gson mGson = new Gson();
	
	/**
	 * Sends GetReportDocument with the token and report id, and returns the bytes of the reply
	 * text in the platform default charset, without the Base64 decoding that getVehicleImage
	 * applies.
	 */
	public byte [] getReportDocument(String authenenticationToken, Integer reportId)  throws Exception{ 	
		final String METHOD_NAME = "GetReportDocument"; 
		final SoapObject client = new SoapObject(NAMESPACE, METHOD_NAME);
		client.addProperty("authenenticationToken", authenenticationToken);  		
		client.addProperty("reportId", reportId); 
		// dotNet switches ksoap2 to the encoding that .NET style services expect; both bodyOut and
		// this flag must be set before call(), which serialises the envelope at that point.
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); //110 
		envelope.bodyOut = client;
		envelope.dotNet = true; 
		final AndroidHttpTransport soapTransport = new AndroidHttpTransport(Utils.URL);
		// call() waits for the HTTP reply and fills the envelope body; an I/O error from call() or
		// a SOAP fault raised by getResponse() leaves this method as an exception.
		soapTransport.call(SOAP_ACTION + METHOD_NAME, envelope);
		// Appending "" converts the first response value to text and turns a null response into
		// the four-character string "null".
		String responce  = envelope.getResponse()+"";
		
		byte[] documentData = responce.getBytes();
		return documentData;
	}
	
	/**
	 * Sends name and phone as search filters and parses the JSON array reply into customers. The
	 * type token names Collection, but Gson builds an ArrayList for that interface, which is why
	 * the result can be held as a List.
	 */
	public List<Customer> getCustomerList(String authenenticationToken, String name, String phone)  throws Exception{ 	
		String METHOD_NAME = "GetCustomerList"; 
		SoapObject client = new SoapObject(NAMESPACE, METHOD_NAME);
		client.addProperty("authenenticationToken", authenenticationToken);  		
		client.addProperty("name", name); 
		client.addProperty("phone", phone); 
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); //110 
		envelope.dotNet = true; 
		// setOutputSoapObject sets bodyOut, the same effect as the direct assignment the other
		// methods use.
		envelope.setOutputSoapObject(client);
		AndroidHttpTransport soapTransport = new AndroidHttpTransport(Utils.URL);
		soapTransport.call(SOAP_ACTION + METHOD_NAME, envelope);
		Type collectionType = new TypeToken<Collection<Customer>>(){}.getType();
		// A reply of "[]" yields an empty list, while a null response becomes the text "null",
		// which Gson parses to null, so callers must handle both an empty list and null.
		List<Customer> customerList = mGson.fromJson(envelope.getResponse()+"",collectionType);
		// getResponse() is read a second time only for this debug line; it returns the same value
		// that was just parsed.
		Log.d("Customer","Customer Result ::: ==> "+envelope.getResponse());
		return customerList;
	}
	
	/**
	 * Fetches one customer by id and maps the JSON object onto Customer by field name; Gson skips
	 * keys with no matching field and leaves fields without a key at their defaults.
	 */
	public Customer getCustomer(String authenenticationToken, Integer customerId)  throws Exception{ 	
		final String METHOD_NAME = "GetCustomer"; 
		final SoapObject client = new SoapObject(NAMESPACE, METHOD_NAME);
		client.addProperty("authenenticationToken", authenenticationToken);  		
		client.addProperty("customerId", customerId); 
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); //110 
		envelope.bodyOut = client;
		envelope.dotNet = true; 
		final AndroidHttpTransport soapTransport = new AndroidHttpTransport(Utils.URL);
		soapTransport.call(SOAP_ACTION + METHOD_NAME, envelope);
		Customer customer = mGson.fromJson(envelope.getResponse()+"",Customer.class);
		return customer;
	}
	
	/**
	 * Takes only the token and returns the license numbers parsed from a JSON array reply.
	 */
	public List<LiscenseNumber> getLicenseNumbers(String authenenticationToken)  throws Exception{ 	
		final String METHOD_NAME = "GetLicenseNumbers"; 
		final SoapObject client = new SoapObject(NAMESPACE, METHOD_NAME);
		client.addProperty("authenenticationToken", authenenticationToken);  
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); //110
		envelope.bodyOut = client;
		envelope.dotNet = true; 
		final AndroidHttpTransport soapTransport = new AndroidHttpTransport(Utils.URL);
		soapTransport.call(SOAP_ACTION + METHOD_NAME, envelope);
		String responce  = envelope.getResponse()+"";
		// The raw reply is handed to Tester.logInfo before parsing, so that call happens even when
		// the parse that follows throws.
		Tester.logInfo("getLicenseNumbers", "getLicenseNumbers "+responce);
		Type collectionType = new TypeToken<Collection<LiscenseNumber>>(){}.getType();
		final List<LiscenseNumber> licenseNumbers = mGson.fromJson(responce,collectionType);
	
		return licenseNumbers;
	}
	
	/**
	 * Same request shape as getVehicleMakeListByCompanyId but without a company filter; the reply
	 * array becomes Manufacturer objects.
	 */
	public List<Manufacturer> getVehicleMakeList(String authenenticationToken) throws Exception{ 	
		final String METHOD_NAME = "GetVehicleMakeList"; 
		final SoapObject client = new SoapObject(NAMESPACE, METHOD_NAME);
		client.addProperty("authenenticationToken", authenenticationToken);  
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); //110
		envelope.bodyOut = client;
		envelope.dotNet = true; 
		final AndroidHttpTransport soapTransport = new AndroidHttpTransport(Utils.URL);
		soapTransport.call(SOAP_ACTION + METHOD_NAME, envelope);
		String responce  = envelope.getResponse()+"";
		Type collectionType = new TypeToken<Collection<Manufacturer>>(){}.getType();
		final List<Manufacturer> manufacturerList = mGson.fromJson(responce,collectionType);
	
		return manufacturerList;
	}
	
	/**
	 * Lists the vehicles of one make; makeId is a boxed Integer here, while
	 * getVehicleListByCompanyIdMakeId takes primitive ints.
	 */
	public List<GetCarModelListResult> getVehicleListByMakeId(String authenenticationToken, Integer makeId)  throws Exception{ 	
		final String METHOD_NAME = "GetVehicleListByMakeId"; 
		final SoapObject client = new SoapObject(NAMESPACE, METHOD_NAME);
		client.addProperty("authenenticationToken", authenenticationToken);  
		client.addProperty("makeId", makeId);
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); //110
		envelope.bodyOut = client;
		envelope.dotNet = true; 
		final AndroidHttpTransport soapTransport = new AndroidHttpTransport(Utils.URL);
		soapTransport.call(SOAP_ACTION + METHOD_NAME, envelope);
		
		// Building the type token before reading the response has no effect on the result;
		// getResponse() only needs call() to have finished.
		Type collectionType = new TypeToken<Collection<GetCarModelListResult>>(){}.getType();
		final String responce  = envelope.getResponse()+"";
		final List<GetCarModelListResult> vehicleList = mGson.fromJson(responce, collectionType);
	
		return vehicleList;
	}
	
	/**
	 * Fetches one vehicle by a Long id; the reply is a single JSON object, so it parses with
	 * GetCarModelListResult.class rather than a collection type.
	 */
	public GetCarModelListResult getVehicle(String authenenticationToken, Long vehicleId) throws Exception{ 	
		final String METHOD_NAME = "GetVehicle"; 
		final SoapObject client = new SoapObject(NAMESPACE, METHOD_NAME);
		client.addProperty("authenenticationToken", authenenticationToken);
		client.addProperty("vehicleId", vehicleId); 
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); //110 
		envelope.bodyOut = client;
		envelope.dotNet = true; 
		final AndroidHttpTransport soapTransport = new AndroidHttpTransport(Utils.URL);
		soapTransport.call(SOAP_ACTION + METHOD_NAME, envelope);
		String responce  = envelope.getResponse()+"";
		GetCarModelListResult vehicle = mGson.fromJson(responce, GetCarModelListResult.class);

	
		return vehicle;
	}
	
	/**
	 * Returns the reply text unparsed, so its format is left to the caller; a null response
	 * arrives as the string "null".
	 */
	public String getImagesForVehicle(String authenenticationToken, Long vehicleId) throws Exception{ 	
		final String METHOD_NAME = "GetImagesForVehicle"; 
		final SoapObject client = new SoapObject(NAMESPACE, METHOD_NAME);
		client.addProperty("authenenticationToken", authenenticationToken);
		client.addProperty("vehicleId", vehicleId); 
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); //110 
		envelope.bodyOut = client;
		envelope.dotNet = true; 
		final AndroidHttpTransport soapTransport = new AndroidHttpTransport(Utils.URL);
		soapTransport.call(SOAP_ACTION + METHOD_NAME, envelope);
		String responce  = envelope.getResponse()+"";
	
		return responce;
	}
	
	/**
	 * Fetches one image for a vehicle, passing maxsize along as text, and decodes the Base64 reply
	 * into raw bytes.
	 */
	public byte[] getVehicleImage(String authenenticationToken, Long vehicleId, String maxsize)  throws Exception{ 	
		final String METHOD_NAME = "GetVehicleImage"; 
		final SoapObject client = new SoapObject(NAMESPACE, METHOD_NAME);
		client.addProperty("authenenticationToken", authenenticationToken);  		
		client.addProperty("vehicleId", vehicleId);  		
		client.addProperty("maxsize", maxsize); 
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); //110 
		envelope.bodyOut = client;
		envelope.dotNet = true; 
		String responce;
		try {
			final AndroidHttpTransport soapTransport = new AndroidHttpTransport(Utils.URL);
			soapTransport.call(SOAP_ACTION + METHOD_NAME, envelope);
			// toString() is used here rather than appending "", so a null response throws a
			// NullPointerException inside the try and ends in the null return.
			responce = envelope.getResponse().toString();
			// Base64.DEFAULT tolerates line breaks in the encoded text; for example the text
			// "AAEC" decodes to the three bytes 0, 1 and 2.
			byte[] byteArray = Base64.decode(responce.getBytes(), Base64.DEFAULT);
			return byteArray;
		} catch (Exception e) {
			// Every failure inside the try, whether network error, SOAP fault, null response or
			// malformed Base64, is printed and turned into a null return, so despite the throws
			// clause this method reports failure only by returning null.
			e.printStackTrace();
			return null;
		}
		
	}
	
	/**
	 * Sends GetVehicleImageFromImageId with the same three properties as getVehicleImage, but
	 * keyed by image id instead of vehicle id.
	 */
	public byte [] getVehicleImageFromImageId(String authenenticationToken, Long imageId, String maxsize)  throws Exception{ 	
		final String METHOD_NAME = "GetVehicleImageFromImageId"; 
		final SoapObject client = new SoapObject(NAMESPACE, METHOD_NAME);
		client.addProperty("authenenticationToken", authenenticationToken);  		
		client.addProperty("imageId", imageId);  		
		client.addProperty("maxsize", maxsize); 
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); //110 
		envelope.bodyOut = client;
		envelope.dotNet = true; 
		final AndroidHttpTransport soapTransport = new AndroidHttpTransport(Utils.URL);
		soapTransport.call(SOAP_ACTION + METHOD_NAME, envelope);
		return null;
	}

	/**
	 * Books a test drive and returns the activity id that the reply carries. Dates travel as
	 * strings in whatever format the caller built, and the signature is sent as one more string
	 * property in the same body.
	 */
	public String createTestDrive(String authenenticationToken,	Integer vehicleid, Integer customerid, 
			String startDateTime, String endDateTime, String comment, Boolean canContactcustomer, 
			String signature, Integer licenceNumberPlate) throws Exception{ 	
		final String METHOD_NAME = "CreateTestDrive"; 
		final SoapObject client = new SoapObject(NAMESPACE, METHOD_NAME); 
		// Property names become the XML element names the service receives, so their exact
		// spelling and case, such as vehicleid and customerid, must be kept when editing.
		client.addProperty("authenenticationToken",  authenenticationToken);   
		client.addProperty("vehicleid",				 vehicleid);   
		client.addProperty("customerid",			 customerid);   
		client.addProperty("startDateTime",			 startDateTime);   
		client.addProperty("endDateTime",			 endDateTime);   
		client.addProperty("comment",				 comment);   
		client.addProperty("canContactcustomer",	 canContactcustomer);   
		client.addProperty("signature",			 	 signature); 
		client.addProperty("licenceNumberPlate",	 licenceNumberPlate); 
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); //110 
		envelope.bodyOut = client;
		envelope.dotNet = true; 
		final AndroidHttpTransport soapTransport = new AndroidHttpTransport(Utils.URL);
		soapTransport.call(SOAP_ACTION + METHOD_NAME, envelope);
		String response  = envelope.getResponse()+""; 
		
		Log.d("response", "response "+response);
		// The reply is a JSON object parsed into AppliactionIds, and only its activity id is
		// returned; the rest of the object is dropped.
		AppliactionIds ids = mGson.fromJson(response,AppliactionIds.class);
		return ids.getActivityId();
	}
	
	/**
	 * Records feedback for an existing activity. The activity id is taken as a Long, while
	 * createTestDrive returns it as a String, so a caller chaining the two converts between them.
	 * The activity id from the reply is returned.
	 */
	public String createTestDriveFeedBack(String authenenticationToken,	
			Long activityId, Integer rating, String result, 
			Boolean followupRequired, String followupdatetime, String followby) throws Exception{ 	
		final String METHOD_NAME = "CreateTestDriveFeedBack"; 
		final SoapObject client = new SoapObject(NAMESPACE, METHOD_NAME); 
		client.addProperty("authenenticationToken",  authenenticationToken);  
		client.addProperty("activityId",			 activityId);  
		client.addProperty("rating",				 rating);  
		client.addProperty("result",				 result);  
		client.addProperty("followupRequired",		 followupRequired);  
		client.addProperty("followupdatetime",		 followupdatetime);  
		client.addProperty("followby",				 followby); 
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); //110 
		envelope.bodyOut = client;
		envelope.dotNet = true; 
		final AndroidHttpTransport soapTransport = new AndroidHttpTransport(Utils.URL);
		soapTransport.call(SOAP_ACTION + METHOD_NAME, envelope);
		String responce  = envelope.getResponse()+""; 
		Log.d("response", "response "+responce);
		AppliactionIds ids = mGson.fromJson(responce ,AppliactionIds.class);
		
		
		return ids.getActivityId();
	}
	
	/**
	 * Sends the same properties as createTestDriveFeedBack plus salesPersonId, added last, to the
	 * follow-up operation, and returns the activity id from the reply.
	 */
	public String createTestDriveFollowUp(String authenenticationToken,	
			Long activityId, Integer rating, String result, 
			Boolean followupRequired, String followupdatetime, String followby, Integer salesPersonId) throws Exception{ 	
		final String METHOD_NAME = "CreateTestDriveFollowUp"; 
		final SoapObject client = new SoapObject(NAMESPACE, METHOD_NAME); 
		client.addProperty("authenenticationToken",  authenenticationToken);   
		client.addProperty("activityId",			 activityId);   
		client.addProperty("rating",				 rating);   
		client.addProperty("result",				 result);   
		client.addProperty("followupRequired",		 followupRequired);   
		client.addProperty("followupdatetime",		 followupdatetime);   
		client.addProperty("followby",			 	 followby);
		client.addProperty("salesPersonId",			 salesPersonId);
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); //110 
		envelope.bodyOut = client;
		envelope.dotNet = true; 
		final AndroidHttpTransport soapTransport = new AndroidHttpTransport(Utils.URL);
		soapTransport.call(SOAP_ACTION + METHOD_NAME, envelope);
		String responce  = envelope.getResponse()+""; 
		// Parsing runs before Tester.logInfo, so a reply that fails to parse throws before it
		// reaches that call.
		final AppliactionIds outComingId = mGson.fromJson(responce ,AppliactionIds.class);
		Tester.logInfo("flowup Responce ", "Flow up responce "+responce);
		return outComingId.getActivityId();
	}
	
	/**
	 * Lists every test drive the service returns for one vehicle, parsed from a JSON array.
	 */
	public List<TestDrive> getTestDrivesByVehicle(String authenenticationToken, Long vehicleId) throws Exception{ 	
		final String METHOD_NAME = "GetTestDrivesByVehicle"; 
		final SoapObject client = new SoapObject(NAMESPACE, METHOD_NAME);
		client.addProperty("authenenticationToken",  authenenticationToken);   
		client.addProperty("vehicleId",				 vehicleId); 
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); //110 
		envelope.bodyOut = client;
		envelope.dotNet = true; 
		final AndroidHttpTransport soapTransport = new AndroidHttpTransport(Utils.URL);
		soapTransport.call(SOAP_ACTION + METHOD_NAME, envelope);
		final String response  = envelope.getResponse()+""; 
		
		Type collectionType = new TypeToken<Collection<TestDrive>>(){}.getType();
		List<TestDrive> testDriveList = mGson.fromJson(response,collectionType);
		
		return testDriveList;
	}	
	
	/**
	 * Calls the same operation as getTestDrivesByVehicle and gives the first test drive of the
	 * list, or null when there is none.
	 */
	public TestDrive getTestDriveByVehicle(String authenenticationToken, Long vehicleId) throws Exception{ 	
		final String METHOD_NAME = "GetTestDrivesByVehicle"; 
		final SoapObject client = new SoapObject(NAMESPACE, METHOD_NAME);
		client.addProperty("authenenticationToken",  authenenticationToken); 
		client.addProperty("vehicleId",				 vehicleId); 
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); // 110
		envelope.bodyOut = client;
		envelope.dotNet = true; 
		final AndroidHttpTransport soapTransport = new AndroidHttpTransport(Utils.URL);
		soapTransport.call(SOAP_ACTION + METHOD_NAME, envelope);
		final String response  = envelope.getResponse()+"";
		Type collectionType = new TypeToken<Collection<TestDrive>>(){}.getType();
		final List<TestDrive> testDriveList = mGson.fromJson(response, collectionType);
		// For "[]" and for a "null" reply the result is null; for a two-element array only the
		// first element is returned and the second is dropped.
		return testDriveList == null || testDriveList.isEmpty() ? null : testDriveList.get(0);
	}

	/**
	 * Lists test drives between two dates given as strings; both strings pass through unchanged,
	 * so the format and range rules are whatever the service applies.
	 */
	public List<TestDrive> getTestDrivesByDate(String authenenticationToken, 
			String fromDate, String toDate) throws Exception{ 	
		String METHOD_NAME = "GetTestDrivesByDate"; 
		String response;
		SoapObject client = new SoapObject(NAMESPACE, METHOD_NAME);
		client.addProperty("authenenticationToken",  authenenticationToken); 
		client.addProperty("fromDate",				 fromDate); 
		client.addProperty("toDate",				 toDate); 
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); //110 
		envelope.bodyOut = client;
		envelope.dotNet = true; 
		AndroidHttpTransport soapTransport = new AndroidHttpTransport(Utils.URL);
		soapTransport.call(SOAP_ACTION + METHOD_NAME, envelope);
		response  = envelope.getResponse()+"";
		Type collectionType = new TypeToken<Collection<TestDrive>>(){}.getType();
		List<TestDrive> testDriveList = mGson.fromJson(response,collectionType);
		return testDriveList;
	}
	
	/**
	 * Same list parsing as the other test drive queries, with the token as the only input.
	 */
	public List<TestDrive> getAllTestDrives(String authenenticationToken)  throws Exception{ 
		final String METHOD_NAME = "GetAllTestDrives"; 
		final SoapObject client = new SoapObject(NAMESPACE, METHOD_NAME); 
		client.addProperty("authenenticationToken", authenenticationToken);
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); //110 
		envelope.bodyOut = client;
		envelope.dotNet = true; 
		final AndroidHttpTransport soapTransport = new AndroidHttpTransport(Utils.URL);
		soapTransport.call(SOAP_ACTION + METHOD_NAME, envelope);
		final String responce  = envelope.getResponse()+"";
		final Type collectionType = new TypeToken<Collection<TestDrive>>(){}.getType();
		final List<TestDrive> testDriveList = mGson.fromJson(responce,collectionType);
		return testDriveList;
	}
	
	/**
	 * Returns the text of the service result directly, without JSON parsing.
	 */
	public String generateTestDriveByActivity(String authenenticationToken, Long activityId)  throws Exception{ 	
		final String METHOD_NAME = "GenerateTestDriveByActivity"; 
		final SoapObject client = new SoapObject(NAMESPACE, METHOD_NAME);
		client.addProperty("authenenticationToken", authenenticationToken);
		client.addProperty("activityId", 			activityId);
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); //110 
		envelope.bodyOut = client;
		envelope.dotNet = true; 
		final AndroidHttpTransport soapTransport = new AndroidHttpTransport(Utils.URL);
		soapTransport.call(SOAP_ACTION + METHOD_NAME, envelope);
		final String responce = envelope.getResponse()+"";
		return responce;
	}
	
	/**
	 * Sends a signature along with the activity id and returns the print id from the JSON reply,
	 * where generateTestDriveByActivity returns the raw text instead.
	 */
	public String generateTestDriveByActivityWithSignature(String authenenticationToken, Long activityId, String signature) throws Exception{ 	
		final String METHOD_NAME = "GenerateTestDriveByActivityWithSignature"; 
		final SoapObject client = new SoapObject(NAMESPACE, METHOD_NAME);
		client.addProperty("authenenticationToken", authenenticationToken);
		client.addProperty("activityId", 			activityId);
		client.addProperty("signature", 			signature);
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); //110 
		envelope.bodyOut = client;
		envelope.dotNet = true; 
		final AndroidHttpTransport soapTransport = new AndroidHttpTransport(Utils.URL);
		soapTransport.call(SOAP_ACTION + METHOD_NAME, envelope);
		final String responce  = envelope.getResponse()+"";
		Log.d("response", "response "+responce);
		final AppliactionIds ids = mGson.fromJson(responce,AppliactionIds.class);
		// The raw reply is passed to Tester.logInfo after parsing, so a parse failure skips this
		// call.
		Tester.logInfo("getTestDrivesByVehicle", "getTestDrivesByVehicle "+responce);
		return ids.getPrintId();
	}

	/**
	 * Unlike the other customer calls, this one names its first property token rather than
	 * authenenticationToken and returns the reply text unparsed, not an extracted customer id.
	 */
	public String createCustomer(String token, String name, String socialsecuritynumber,
			String addressandnumber, String postalcode, String city, String email,
			String phonenumber,	String cellphonenumber, String workphonenumber,
			String cvrnumber, String driverslicensenumber)  throws Exception{ 	
		final String METHOD_NAME = "CreateCustomer"; 
		final SoapObject _client = new SoapObject(NAMESPACE, METHOD_NAME);
		_client.addProperty("token", token);
		_client.addProperty("name", name);
		_client.addProperty("socialsecuritynumber", socialsecuritynumber);
		_client.addProperty("addressandnumber", addressandnumber);
		_client.addProperty("postalcode", postalcode);
		_client.addProperty("city", city);
		_client.addProperty("email",email);
		_client.addProperty("phonenumber", phonenumber);
		_client.addProperty("cellphonenumber",	cellphonenumber);
		_client.addProperty("workphonenumber",	workphonenumber);
		_client.addProperty("cvrnumber", cvrnumber);
		_client.addProperty("driverslicensenumber", driverslicensenumber);
		final SoapSerializationEnvelope _envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); //110 
		_envelope.bodyOut = _client;
		_envelope.dotNet = true; 
		// The transport is declared as HttpTransportSE, which AndroidHttpTransport extends, so
		// call() behaves the same as in the methods that declare the subclass.
		final HttpTransportSE _androidHttpTransport = new AndroidHttpTransport(Utils.URL);
		_androidHttpTransport.call(SOAP_ACTION + METHOD_NAME, _envelope);
		final String responce = _envelope.getResponse()+"";
		return responce;
	}
	
	/**
	 * Updates the customer identified by customerid using a single name field, and returns the
	 * customer id parsed from the JSON reply.
	 */
	public String updateCustomer(String token, Integer customerid, String name, String socialsecuritynumber,
			String addressandnumber, String postalcode, String city, String email, String phonenumber,
			String cellphonenumber, String workphonenumber, String cvrnumber, String driverslicensenumber)
					throws Exception{
		final String METHOD_NAME = "UpdateCustomer"; 
		final SoapObject _client = new SoapObject(NAMESPACE, METHOD_NAME);
		_client.addProperty("token", token);
		_client.addProperty("customerid", customerid);
		_client.addProperty("name", name);
		_client.addProperty("socialsecuritynumber", socialsecuritynumber);
		_client.addProperty("addressandnumber", addressandnumber);
		_client.addProperty("postalcode", postalcode);
		_client.addProperty("city", city);
		_client.addProperty("email", email);
		_client.addProperty("phonenumber", phonenumber);
		_client.addProperty("cellphonenumber", cellphonenumber);
		_client.addProperty("workphonenumber", workphonenumber);
		_client.addProperty("cvrnumber", cvrnumber);
		_client.addProperty("driverslicensenumber",driverslicensenumber); 
		final SoapSerializationEnvelope _envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); //110 
		_envelope.bodyOut = _client;
		_envelope.dotNet = true; 
		final HttpTransportSE _androidHttpTransport = new AndroidHttpTransport(Utils.URL);
		_androidHttpTransport.call(SOAP_ACTION + METHOD_NAME, _envelope);
		final String response = _envelope.getResponse()+"";
		// Only the customer id of the parsed AppliactionIds is returned; other ids in the reply
		// are ignored.
		final AppliactionIds outComingId = mGson.fromJson(response, AppliactionIds.class);
		return outComingId.getCustomerId();
	}
	
	/**
	 * Creates a customer with separate first and last names and a driver license image sent as a
	 * string property, and returns the new customer id parsed from the reply.
	 */
	public String addCustomerV2(String authenenticationToken, String firstname, String lastname, 
			String socialsecuritynumber, String addressandnumber, String postalcode, String city,
			String email, String phonenumber, String cellphonenumber, String workphonenumber, 
			String cvrnumber, String driverslicensenumber, String driverLicenseImage)
					throws Exception{ 	
		final String METHOD_NAME = "AddCustomerV2"; 
		final SoapObject _client = new SoapObject(NAMESPACE, METHOD_NAME);
		_client.addProperty("authenenticationToken", 	authenenticationToken);   
		_client.addProperty("firstname", 				firstname);   
		_client.addProperty("lastname", 				lastname);   
		_client.addProperty("socialsecuritynumber", 	socialsecuritynumber);   
		_client.addProperty("addressandnumber", 		addressandnumber);   
		_client.addProperty("postalcode", 				postalcode);   
		_client.addProperty("city", 					city);   
		_client.addProperty("email", 					email);   
		_client.addProperty("phonenumber", 				phonenumber);   
		_client.addProperty("cellphonenumber", 			cellphonenumber);   
		_client.addProperty("workphonenumber", 			workphonenumber);   
		_client.addProperty("cvrnumber", 				cvrnumber); 
		_client.addProperty("driverslicensenumber", 	driverslicensenumber);
		_client.addProperty("driverLicenseImage", 		driverLicenseImage);
		final SoapSerializationEnvelope _envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); //110 
		_envelope.bodyOut = _client;
		_envelope.dotNet = true; 
		final HttpTransportSE _androidHttpTransport = new AndroidHttpTransport(Utils.URL);
		_androidHttpTransport.call(SOAP_ACTION + METHOD_NAME, _envelope);
		final String response = _envelope.getResponse()+"";
		final AppliactionIds outComingId = mGson.fromJson(response, AppliactionIds.class);
		return outComingId.getCustomerId();
	}
	
	/**
	 * Same as addCustomerV2 but without the driverLicenseImage property, sent to the AddCustomer
	 * operation instead.
	 */
	public String addCustomer(String authenenticationToken, String firstname, String lastname, String socialsecuritynumber,
			String addressandnumber, String postalcode, String city, String email, String phonenumber,
			String cellphonenumber, String workphonenumber, String cvrnumber, String driverslicensenumber)
					throws Exception{ 	
		final String METHOD_NAME = "AddCustomer";
		final SoapObject _client = new SoapObject(NAMESPACE, METHOD_NAME);
		_client.addProperty("authenenticationToken", 	authenenticationToken);   
		_client.addProperty("firstname", 				firstname);   
		_client.addProperty("lastname", 				lastname);   
		_client.addProperty("socialsecuritynumber", 	socialsecuritynumber);   
		_client.addProperty("addressandnumber", 		addressandnumber);   
		_client.addProperty("postalcode", 				postalcode);   
		_client.addProperty("city", 					city);   
		_client.addProperty("email", 					email);   
		_client.addProperty("phonenumber", 				phonenumber);   
		_client.addProperty("cellphonenumber", 			cellphonenumber);   
		_client.addProperty("workphonenumber", 			workphonenumber);   
		_client.addProperty("cvrnumber", 				cvrnumber); 
		_client.addProperty("driverslicensenumber", 	driverslicensenumber);
		final SoapSerializationEnvelope _envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); //110 
		_envelope.bodyOut = _client;
		_envelope.dotNet = true; 
		final HttpTransportSE _androidHttpTransport = new AndroidHttpTransport(Utils.URL);
		_androidHttpTransport.call(SOAP_ACTION + METHOD_NAME, _envelope);
		final String response = _envelope.getResponse()+"";
		final AppliactionIds outComingId = mGson.fromJson(response, AppliactionIds.class);
		return outComingId.getCustomerId();
	}
	
	/**
	 * Edits the customer identified by customerid with the same fields as addCustomerV2, including
	 * the license image string, and returns the customer id from the reply.
	 */
	public String editCustomerV2(String authenenticationToken,  Integer customerid, String firstname, String lastname, String socialsecuritynumber,
			String addressandnumber, String postalcode, String city, String email, String phonenumber, String cellphonenumber,
			String workphonenumber, String cvrnumber, String driverslicensenumber, String driverLicenseImage) throws Exception{ 	
		final String METHOD_NAME = "EditCustomerV2"; 
		final SoapObject client = new SoapObject(NAMESPACE, METHOD_NAME);
		client.addProperty("authenenticationToken", 	authenenticationToken);  
		client.addProperty("customerid", 				customerid);  
		client.addProperty("firstname", 				firstname);  
		client.addProperty("lastname", 					lastname);  
		client.addProperty("socialsecuritynumber", 		socialsecuritynumber);  
		client.addProperty("addressandnumber", 			addressandnumber);  
		client.addProperty("postalcode", 				postalcode);  
		client.addProperty("city", 						city);  
		client.addProperty("email", 					email);  
		client.addProperty("phonenumber", 				phonenumber);  
		client.addProperty("cellphonenumber", 			cellphonenumber);  
		client.addProperty("workphonenumber", 			workphonenumber);  
		client.addProperty("cvrnumber", 				cvrnumber);
		client.addProperty("driverslicensenumber", 		driverslicensenumber);
		client.addProperty("driverLicenseImage", 		driverLicenseImage);
		final SoapSerializationEnvelope _envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); //110 
		_envelope.bodyOut = client;
		_envelope.dotNet = true; 
		final HttpTransportSE androidHttpTransport = new AndroidHttpTransport(Utils.URL);
		androidHttpTransport.call(SOAP_ACTION + METHOD_NAME,_envelope);
		final String response = _envelope.getResponse()+"";
		// The raw reply goes to Tester.logInfo before parsing, so it is passed along even when the
		// parse then fails.
		Tester.logInfo("Edit Customer", "Edit Customer "+response);
		final AppliactionIds ids = mGson.fromJson(response, AppliactionIds.class);
		return ids.getCustomerId();
	}
	
	/**
	 * Looks up a person by social security number and maps the JSON object reply onto CprObject.
	 * The raw reply is handed to Tester.logInfo first.
	 */
	public CprObject getPersonFromSocialSecurityNumber(String authenenticationToken, String socialsecuritynumber) throws Exception{ 	
		final String METHOD_NAME = "GetPersonFromSocialSecurityNumber"; 
		final SoapObject client = new SoapObject(NAMESPACE, METHOD_NAME);
		client.addProperty("authenenticationToken", 	authenenticationToken);  
		client.addProperty("socialsecuritynumber", 		socialsecuritynumber);  
		final SoapSerializationEnvelope _envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); //110 
		_envelope.bodyOut = client;
		_envelope.dotNet = true; 
		final HttpTransportSE androidHttpTransport = new AndroidHttpTransport(Utils.URL);
		androidHttpTransport.call(SOAP_ACTION + METHOD_NAME, _envelope);
		final String response = _envelope.getResponse()+"";
		Tester.logInfo("CPR Responce ", "CPR REsponce "+response);
		final CprObject cprObject = mGson.fromJson(response, CprObject.class);
	
		return cprObject;
	}
	
	/**
	 * Takes only the token and parses the JSON array reply into SalePerson objects; a "null" reply
	 * gives null, not an empty list.
	 */
	public List<SalePerson> getSalesPersonList(String authenenticationToken)throws Exception{ 	
		final String METHOD_NAME = "GetSalesPersonList"; 
		final SoapObject client = new SoapObject(NAMESPACE, METHOD_NAME);
		client.addProperty("authenenticationToken", 	authenenticationToken); 
		final SoapSerializationEnvelope _envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); //110 
		_envelope.bodyOut = client;
		_envelope.dotNet = true; 
		final HttpTransportSE androidHttpTransport = new AndroidHttpTransport(Utils.URL);
		androidHttpTransport.call(SOAP_ACTION + METHOD_NAME, _envelope);
		final String response = _envelope.getResponse()+"";
		Type collectionType = new TypeToken<Collection<SalePerson>>(){}.getType();
		final List<SalePerson> salePersons = mGson.fromJson(response, collectionType);
	
		return salePersons;
	}
	
	/**
	 * Takes only the token and parses the JSON array reply into LocationObject instances.
	 */
	public List<LocationObject> getAllLocations(String authenenticationToken) throws Exception{ 	
		final String METHOD_NAME = "GetAllLocations"; 
		final SoapObject client = new SoapObject(NAMESPACE, METHOD_NAME);
		client.addProperty("authenenticationToken",  authenenticationToken);
		final SoapSerializationEnvelope _envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); //110 
		_envelope.bodyOut = client;
		_envelope.dotNet = true; 
		final HttpTransportSE androidHttpTransport = new AndroidHttpTransport(Utils.URL);
		androidHttpTransport.call(SOAP_ACTION + METHOD_NAME, _envelope);
		final String response = _envelope.getResponse()+"";
		Type collectionType = new TypeToken<Collection<LocationObject>>(){}.getType();
		final List<LocationObject> locList = mGson.fromJson(response, collectionType);
		return locList;
	}
	
	/**
	 * Lists makes restricted to one company id, parsing the JSON array into Manufacturer objects.
	 */
	public List<Manufacturer> getVehicleMakeListByCompanyId(String authenenticationToken, Integer companyId) throws Exception{ 	
		final String METHOD_NAME = "GetVehicleMakeListByCompanyId"; 
		final SoapObject client = new SoapObject(NAMESPACE, METHOD_NAME);
		client.addProperty("authenenticationToken", 	authenenticationToken); 
		client.addProperty("companyId", 				companyId);
		final SoapSerializationEnvelope _envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); //110 
		_envelope.bodyOut = client;
		_envelope.dotNet = true; 
		final HttpTransportSE androidHttpTransport = new AndroidHttpTransport(Utils.URL);
		androidHttpTransport.call(SOAP_ACTION + METHOD_NAME, _envelope);
		final String response = _envelope.getResponse()+"";
		Type collectionType = new TypeToken<Collection<Manufacturer>>(){}.getType();
		final List<Manufacturer> manufacturerList = mGson.fromJson(response,collectionType);
	
		return manufacturerList;
	}
	
	/**
	 * Adds a carType number to the company filter of getVehicleMakeListByCompanyId; both values
	 * are sent unchanged, and the parsed result has the same Manufacturer shape.
	 */
	public List<Manufacturer> getVehicleMakeListByCompanyIdAndCarType(String authenenticationToken, Integer companyId, Integer carType) throws Exception{ 	
		final String METHOD_NAME = "GetVehicleMakeListByCompanyIdAndCarType"; 
		final SoapObject _client = new SoapObject(NAMESPACE, METHOD_NAME);
		_client.addProperty("authenenticationToken", 	authenenticationToken); 
		_client.addProperty("companyId", 				companyId);
		_client.addProperty("carType", 					carType);
		final SoapSerializationEnvelope _envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); //110 
		_envelope.bodyOut = _client;
		_envelope.dotNet = true; 
		final HttpTransportSE androidHttpTransport = new AndroidHttpTransport(Utils.URL);
		androidHttpTransport.call(SOAP_ACTION + METHOD_NAME, _envelope);
		final String responce  = _envelope.getResponse()+"";
		Type collectionType = new TypeToken<Collection<Manufacturer>>(){}.getType();
		final List<Manufacturer> manufacturerList = mGson.fromJson(responce,collectionType);
		return manufacturerList;
	}
	
	/**
	 * Takes primitive ints, so companyId and makeId can never be null; they are boxed to Integer
	 * when added as properties. The raw reply is written to the debug log before parsing.
	 */
	public List<GetCarModelListResult> getVehicleListByCompanyIdMakeId(String authenenticationToken, int companyId, int makeId) throws Exception{ 	
		final String METHOD_NAME = "GetVehicleListByCompanyIdMakeId"; 
		final SoapObject client = new SoapObject(NAMESPACE, METHOD_NAME);
		client.addProperty("authenenticationToken", 	authenenticationToken); 
		client.addProperty("companyId", 				companyId); 
		client.addProperty("makeId", 					makeId);
		final SoapSerializationEnvelope _envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); //110 
		_envelope.bodyOut = client;
		_envelope.dotNet = true; 
		final HttpTransportSE androidHttpTransport = new AndroidHttpTransport(Utils.URL);
		androidHttpTransport.call(SOAP_ACTION + METHOD_NAME, _envelope);
		Type collectionType = new TypeToken<Collection<GetCarModelListResult>>(){}.getType();
		String responce = _envelope.getResponse()+"";
		Log.d("Vehicle", "Vehicle "+responce);
		final List<GetCarModelListResult> vehicleList = mGson.fromJson(responce, collectionType);
	
		return vehicleList;
	}
	
	
	/**
	 * Lists vehicles of one make through the enterprise operation; the request and parsing match
	 * getVehicleListByMakeId, and only the operation name differs.
	 */
	public List<GetCarModelListResult> getEnterpriseVehicleListByMakeId(String authenenticationToken, Integer makeId) throws Exception{ 	
		final String METHOD_NAME = "GetEnterpriseVehicleListByMakeId";
		final SoapObject _client = new SoapObject(NAMESPACE, METHOD_NAME);
		_client.addProperty("authenenticationToken", 	authenenticationToken);    		
		_client.addProperty("makeId", 					makeId); 
		final SoapSerializationEnvelope _envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); //110 
		_envelope.bodyOut = _client;
		_envelope.dotNet = true; 
		final HttpTransportSE androidHttpTransport = new AndroidHttpTransport(Utils.URL);
		androidHttpTransport.call(SOAP_ACTION + METHOD_NAME, _envelope);
		final String responce = _envelope.getResponse()+"";
		Type collectionType = new TypeToken<Collection<GetCarModelListResult>>(){}.getType();
		final List<GetCarModelListResult> vehicleList = mGson.fromJson(responce, collectionType);
		return vehicleList;
	}
	
	/**
	 * Filters by make name text instead of a make id, plus a carType number, and parses the JSON
	 * array reply into vehicles.
	 */
	public List<GetCarModelListResult> getEnterpriseVehicleListByMakeNameAndCarType(String authenenticationToken, String makeName, Integer carType) throws Exception{ 	
		final String METHOD_NAME = "GetEnterpriseVehicleListByMakeNameAndCarType";
		final SoapObject _client = new SoapObject(NAMESPACE, METHOD_NAME);
		_client.addProperty("authenenticationToken", 	authenenticationToken);    		
		_client.addProperty("makeName", 				makeName); 
		_client.addProperty("carType", 					carType);
		final SoapSerializationEnvelope _envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); //110 
		_envelope.bodyOut = _client;
		_envelope.dotNet = true; 
		final HttpTransportSE androidHttpTransport = new AndroidHttpTransport(Utils.URL);
		androidHttpTransport.call(SOAP_ACTION + METHOD_NAME, _envelope);
		final String responce = _envelope.getResponse()+"";
		Type collectionType = new TypeToken<Collection<GetCarModelListResult>>(){}.getType();
		final List<GetCarModelListResult> vehicleList = mGson.fromJson(responce, collectionType);
		return vehicleList;
	}
	
	/**
	 * Combines the company id, make name and carType filters in one request, and parses the JSON
	 * array reply into vehicles in the same way as the other vehicle lists.
	 */
	public List<GetCarModelListResult> getVehicleListByCompanyIdAndMakeName(String authenenticationToken, Integer companyId, String makeName, Integer carType) throws Exception{ 	
		final String METHOD_NAME = "GetVehicleListByCompanyIdAndMakeName";
		final SoapObject _client = new SoapObject(NAMESPACE, METHOD_NAME);
		_client.addProperty("authenenticationToken", 	authenenticationToken);    		
		_client.addProperty("companyId", 				companyId);  
		_client.addProperty("makeName", 				makeName); 
		_client.addProperty("carType", 					carType);
		final SoapSerializationEnvelope _envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); //110 
		_envelope.bodyOut = _client;
		_envelope.dotNet = true; 
		final HttpTransportSE androidHttpTransport = new AndroidHttpTransport(Utils.URL);
		androidHttpTransport.call(SOAP_ACTION + METHOD_NAME, _envelope);

		final String responce = _envelope.getResponse()+"";
		Type collectionType = new TypeToken<Collection<GetCarModelListResult>>(){}.getType();
		final List<GetCarModelListResult> vehicleList = mGson.fromJson(responce, collectionType);
		return vehicleList;
	}
	
}
