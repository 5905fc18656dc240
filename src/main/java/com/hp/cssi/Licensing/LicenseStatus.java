package com.hp.cssi.Licensing;

import java.io.Serializable;

/**
 * This class encapsulates the results of a license fulfillment request.
 *
 * It contains the LicenseData object holding the
 * license information and additional values describing the license status.
 */
public class LicenseStatus
	implements Serializable
{
	// Define license states
	public static final int COMPLIANT	= 0;			// System is in compliance... no problems found
	/**
	 * States use steps of 10 on their own scale. They share the values 0, 10 and 20 with the
	 * action constants below, so a state must never be compared with an action constant.
	 */
	public static final int WARNING		= 10;			// A problem was found but it is allowed to run
	public static final int EXCEEDED	= 20;			// user count, device count, or something is exceeded
	public static final int EXPIRED		= 30;			// The license is expired
	public static final int NO_LICENSE	= 40;			// No license info was found

	// Define actions that can/should be taken to correct a license
	// related problem.
	public static final int NO_ACTION	= 0;			// No action needs to be taken... everything is happy
	/**
	 * NAG still lets the action complete. isAllowedToRun returns false only for DISABLE, so any
	 * other action value, including an unknown one, counts as allowed to run.
	 */
	public static final int NAG			= 10;			// warn user about problem and complete the action
	public static final int DISABLE		= 20;			// prevent action from running and display message


	/**
	 * Holds one of the state constants above, but the value is not checked. The constructor stores
	 * whatever it is given.
	 */
	private int state;			// license state
	private int action;			// What client should do about any problems
	private String message;		// Detail message regarding any problem.  May not be
								// suitable for displaying to the user but it will give them or a
								// CSE useful details.
	private LicenseData licData;		// Current license data
	
	/**
	 * Fields are stored as passed, with no validation. Any of message or licData may be null, and
	 * getters will return that null.
	 */
	public LicenseStatus(int state, int action, String message, LicenseData licData) {
		this.state = state;
		this.action = action;
		this.message = message;
		this.licData = licData;
	}

	/**
	 * Returns an identifier describing the state of the license.
	 *
	 * @return		int value defining the state of the license.
	 */
	public int getState()		{ return state; }

	/**
	 * Returns the action (NAG, etc.) an application should take to correct a license problem.
	 *
	 * @return		int value defining the action that should be taken to correct any problems.
	 */
	public int getEnforcementAction()	{ return action; }

	/**
	 * Returns a detailed message describing the problem with the license.
	 * This message is suitable for use by a CSE or error log.
	 */
	public String getMessage()	{ return message; }

	/**
	 * Returns the license data object that was used to arrive at the status result.
	 *
	 * @return		LicenseData object.
	 */
	public LicenseData getLicenseData()	{ return licData; }

	/**
	 * Returns true if client code should check the action field and take steps to
	 * correct the action (i.e., check the "state" and "licData" for more information)
	 *
	 * @return		true if a corrective action should be taken.
	 */
	public boolean isEnforcementRequired()	{ return (action != NO_ACTION) ? true : false; }

	/**
	 * Returns true if license is allowed to run, otherwise false.
	 * <br>
	 * An application should check this value to see if it is allowed to continue running.
	 *
	 * @return		true or false.
	 */
	public boolean isAllowedToRun()	{ return (action != DISABLE) ? true : false; }

}
