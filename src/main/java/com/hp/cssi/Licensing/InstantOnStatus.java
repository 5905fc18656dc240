package com.hp.cssi.Licensing;

/**
 * InstantOn Status
 * Holds the status information regarding an InstantOn license.
 */
public class InstantOnStatus {

  private boolean runningWithInstantOn = false;
  private String expirationDate;
  private int daysLeft;

  /**
   * The fields are set only here, so an instance never changes after construction. Values are
   * stored as given, without any check on the date string or on daysLeft.
   */
  public InstantOnStatus(boolean runningWithInstantOn,
                         String expirationDate,
                         int daysLeft) {
    this.runningWithInstantOn = runningWithInstantOn;
    this.expirationDate = expirationDate;
    this.daysLeft = daysLeft;
  } // end constructor

  /**
   * Returns whether or not the system is using InstantOn or not
   */
  public boolean isRunningWithInstantOn() {
    return runningWithInstantOn;
  } // end isRunningWithInstantOn

  /**
   * Returns a String representation of the InstantOn expiration date
   */
  public String getExpirationDate() {
    return expirationDate;
  } // end getExpirationDate

  /**
   * Gets the number of days left before the InstantOn license expires
   */
  public int getDaysLeft() {
    return daysLeft;
  } // end getDaysLeft
  
} // end class
