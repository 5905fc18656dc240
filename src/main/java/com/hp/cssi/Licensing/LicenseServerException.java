package com.hp.cssi.Licensing;

/**
 * LicenseServerException is thrown by in the event that a failure occurs with License Server
 * operations. They should be caught by the user as they arise.
 *
 */
public class LicenseServerException extends Exception {

	//arising from getAll
	public static final int INVALID_PRODUCT_NAME = 10;

	//arising from registration
	public static final int MODULE_ALREADY_REGISTERED = 20;

	//arising from AutoPass
	public static final int AUTOPASS_ERROR = 30;
	
	//arising from connecting to the server
	public static final int LICENSE_SERVER_UNAVAILABLE = 40;
	/**
	 * LicenseClient throws SERVER_NOT_LOCAL for local-only operations and
	 * LICENSE_SERVER_UNAVAILABLE when no server reference is obtained.
	 */
	public static final int SERVER_NOT_LOCAL = 50;
	
	//arising from licensing arguments in the server
	public static final int INVALID_LICENSE_REQUEST = 60;
	
	//arising from IO errors
	public static final int IO_ERROR = 70;
	
	//arising from finding default properties file for registering
	public static final int PROPERTIES_FILE_NOT_FOUND = 80;

	//FIELDS
	private int errorCode;
	
	/**
	 * Constructor.
	 * @param errorCode the error code of this exception
	 * @param message the message for this exception
	 */
	public LicenseServerException(int errorCode, String message) {
		// The error code is not checked against the constants above; callers should branch on
		// getErrorCode() rather than the message text.
		super(message);
		this.errorCode = errorCode;
	}
	
	/**
	 * Gets the error code.
	 * @return the error code 
	 */
	public int getErrorCode() {
		return errorCode;
	}

}
