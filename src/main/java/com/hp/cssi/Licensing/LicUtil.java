/*
 * Command-line tool that performs one license-server operation per run, chosen by the first
 * argument and the exact argument count. executeCommand dispatches each command. Listing and
 * refresh use a LicenseServer_IF obtained through LicenseClient, while per-product commands build
 * a LicenseClient from a "host:product" string in getLicenseClient. Several -x commands build
 * their query from positional arguments through getLicenseRequest, which reads the shared args
 * array directly. Results are printed either with localized labels (printLicenseData) or with
 * every raw field (xPrintLicenseData). A completed command exits 0 and bad usage exits 1, while
 * server, remote or I/O failures are printed and the method then returns without an explicit exit.
 */
package com.hp.cssi.Licensing;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * LicUtil is a commandline utility for interacting with the License Manager.
 * LicUtil supports:
 * <ul>
 *   <li>listing products registered with the License Manager</li>
 *   <li>displaying current license keys for a product</li>
 *   <li>installing new license keys for a product</li>
 *   <li>removing current license keys for a product</li>
 * </ul>
 */
public class LicUtil
{
  String[] args  =  null;      // command line arguments
  int numArgs;
  private ResourceBundle rb;     // resource bundle

  /**
   * The args array is kept as passed, not copied, so the rewrite of a "*" feature ID in
   * getLicenseRequest changes the caller's array too.
   */
  public LicUtil (String[] args) {
    rb = ResourceBundle.getBundle ("com.hp.cssi.Licensing.licutil");
    this.args = args;
    this.numArgs = args.length;    
  } // end constructor

  /**
   * Executes the appropriate command
   */
  public void executeCommand () {
    // With no arguments cmd stays "error", matches nothing, and falls to the usage branch with
    // exit 1.
    String cmd = "error";
    if (numArgs >= 1) {
      cmd = args[0];
    }

    try {
      // Supported commands:
      
      if (cmd.equals ("-?") && numArgs == 1) {
        System.out.println (rb.getString ("USAGE"));
        
      } else if (cmd.equals ("-l") && numArgs > 0 && numArgs <= 2) {
        LicenseServer_IF licServer = null;
        // An optional second argument names the host; without it the no-argument getLicenseServer
        // is used.
        if (numArgs == 2) {
          String host = args[1];
          licServer =  LicenseClient.getLicenseServer (host);
        } else {
          licServer =  LicenseClient.getLicenseServer ();
        }

        // List registered products
        Vector names = licServer.getRegisteredProducts ();
        Iterator namesIt = names.iterator ();
        System.out.println(rb.getString("PRODUCT_NAME_HEADER"));        
        while (namesIt.hasNext ()) {
          String name = (String) namesIt.next ();

          // The server may only implement the older LicenseServer_IF, so the
          // localized name is looked up only if the newer interface is available.
          String fullName = null;
          try {
            fullName = ((com.hp.cssi.Licensing.v1_1.LicenseServer_IF) licServer).getLocalizedProductName (name, Locale.getDefault ());
          } catch (Exception ex) {
            // older LicenseServer_IF without localized product names
          } // end catch

          if (fullName != null) {
            // Names are padded to 25 columns so the localized names line up; a 4-character name
            // gets 21 spaces appended.
            System.out.println ("  " + rightPad (name, 25, ' ') + "(" + fullName + ")");
          } else {
            System.out.println ("  " + name);
          }
        } // end while

      } else if (cmd.equals ("-d") && numArgs == 2) {
        // Display licenses      
        String productID = args[1];
        LicenseClient licClient = getLicenseClient (productID);
        Vector lics = licClient.getAllLicenses ();
        System.out.println(rb.getString("DISPLAY_LICENSES_HEADER"));
        printLicenseData (lics);

      } else if (cmd.equals ("-i") && numArgs == 3) {
        // Install new keys
        String fileName = args[1];
        // For -i the file name comes before the product ID, unlike the other per-product commands,
        // where the product ID is args[1].
        String productID = args[2];
        LicenseClient licClient = getLicenseClient (productID);
        Vector keys = licClient.installLicenseKeys (fileName);

        System.out.println(rb.getString("INSTALLED_KEYS_HEADER"));
        Iterator keysIt = keys.iterator ();
        while (keysIt.hasNext ()) {
          System.out.println ("  " + (String) keysIt.next () + "\n");
        }

      } else if (cmd.equals ("-r") && numArgs == 2) {
        // Remove keys
        String productID = args[1];
        LicenseClient licClient = getLicenseClient (productID);
        // -r passes a request with no fields set, unlike -xremoveKeys, which fills its request
        // from the arguments.
        LicenseRequest licReq = new LicenseRequest ();
        Vector lics = licClient.removeLicenseKeys (licReq);        
        System.out.println(rb.getString("REMOVE_KEYS_HEADER"));
        printLicenseData (lics);

      } else if (cmd.equals ("-xusage") && numArgs == 1) {
        System.out.println (rb.getString ("DEV_USAGE"));    
        
      } else if (cmd.equals ("-xrefresh") && numArgs > 0 && numArgs <= 2) {
        // Refresh a LicenseServer
        LicenseServer_IF licServer = null;
        if (numArgs == 2) {
          String host = args[1];
          licServer =  LicenseClient.getLicenseServer (host);
        } else {
          licServer =  LicenseClient.getLicenseServer ();
        }
        // Only asks the server to refresh; nothing is printed on success.
        licServer.refresh();
        
      } else if (cmd.equals ("-xgetKey") && numArgs == 2) {
        LicenseClient licClient = getLicenseClient (args[1]);
        licClient.launchLicenseInstallationGUI ();

      } else if (cmd.equals ("-xinstallKeyFromServer") && numArgs == 3) {
        LicenseClient licClient = getLicenseClient (args[1]);
        licClient.installLicenseKeyFromServer (args[2]);
        
      } else if (cmd.equals ("-xremoveKeys") && numArgs >= 2) {
        // Arguments from position 2 onward become request criteria in getLicenseRequest; with only
        // two arguments the request has nothing set.
        LicenseRequest licReq = getLicenseRequest ();
        LicenseClient licClient = getLicenseClient (args[1]);
        Vector lics = licClient.removeLicenseKeys (licReq);
        xPrintLicenseData (lics);

      } else if (cmd.equals ("-xgetAllLicenses") && numArgs == 2) {
        LicenseClient licClient = getLicenseClient (args[1]);
        Vector lics = licClient.getAllLicenses ();
        xPrintLicenseData (lics);

      } else if (cmd.equals ("-xgetLicenses") && numArgs >= 2) {
        LicenseClient licClient = getLicenseClient (args[1]);
        LicenseRequest licReq = getLicenseRequest ();
        Vector lics = licClient.getLicenses (licReq);
        xPrintLicenseData (lics);

      } else if (cmd.equals ("-xgetAggLicense") && numArgs >= 3) {
        // -xgetAggLicense needs at least three arguments, so a feature ID is always supplied, and
        // it returns a single aggregated LicenseData rather than a Vector.
        LicenseClient licClient = getLicenseClient (args[1]);
        LicenseRequest licReq = getLicenseRequest ();
        LicenseData lics = licClient.getAggregateLicenseData (licReq);
        xPrintLicenseData (lics);

      } else if (cmd.equals ("-xgetAggLicenses") && numArgs >= 2) {
        LicenseClient licClient = getLicenseClient (args[1]);
        LicenseRequest licReq = getLicenseRequest ();
        Vector lics = licClient.getAggregateLicenseDataVector (licReq);
        xPrintLicenseData (lics);

      } else if (cmd.equals ("-xgetLicStatus") && numArgs >= 3) {
        LicenseClient licClient = getLicenseClient (args[1]);
        try {
          // This branch builds its own request with a shorter layout than getLicenseRequest:
          // feature ID, version, lock value, LTUs and capacity at positions 2 to 6, with no
          // lock-type argument.
          LicenseRequest licReq = new LicenseRequest (Integer.parseInt (args[2]));
          if (numArgs >= 4) {
            licReq.setVersion (args[3]);
          }
          if (numArgs >= 5) {
            licReq.setLockValue (args[4]);
          }
          if (numArgs >= 6) {
            licReq.setNumLTUs (Integer.parseInt (args[5]));
          }
          if (numArgs >= 7) {
            licReq.setCapacity (Integer.parseInt (args[6]));
          }

          LicenseStatus licStatus = licClient.getLicenseStatus (licReq);
          xPrintLicenseStatus (licStatus);
        } catch (NumberFormatException e) {
          // A non-numeric argument is printed and no status is requested; control still reaches
          // the exit 0 below.
          System.out.println (e.toString ());
        }
        
      } else {
        System.out.println (rb.getString ("USAGE"));
        System.exit (1);
      }
      // Reached after every handled command, including one whose number parsing failed, so those
      // runs also exit with status 0.
      System.exit (0);
      
    } catch (LicenseServerException e) {
      // Each handler prints a localized prefix plus the exception message, and the method then
      // returns instead of calling System.exit.
      System.out.println (rb.getString ("LICENSE_SERVER_ERROR") + e.getMessage ());      
    } catch (RemoteException e) {
      System.out.println (rb.getString ("REMOTE_ERROR") + e.getMessage ());    
    } catch (IOException e) {
      System.out.println (rb.getString ("IO_ERROR") + e.getMessage ());          
    } // end catch
  } // end executeCommand

  /**
   * The LicenseServerException from creating the client propagates to executeCommand, which
   * reports it in its catch block.
   */
  public LicenseClient getLicenseClient (String productID) throws LicenseServerException {
    LicenseClient licClient = null;

    // Only the first colon splits: "srv1:prodA" targets product "prodA" on host "srv1", "a:b:c"
    // gives host "a" and product "b:c", and both ":prodA" and "prodA" use the host-less
    // constructor with "prodA".
    int colonIndex = productID.indexOf (":");
    if (colonIndex > 0) {
      String host = productID.substring (0, colonIndex);
      String product = productID.substring (colonIndex + 1);
      licClient =  new LicenseClient (product, host);
    } else {
      String product = productID;
      if (colonIndex == 0) {
        product = product.substring (1, product.length ());
      }
      licClient =  new LicenseClient (product); 
    }
    return licClient;
  } // end getLicenseClient

  /**
   * Fills a query from optional arguments 2 to 7: feature ID, version, lock type, lock value, LTU
   * count or include-expired flag, and capacity. Missing trailing arguments leave those fields
   * unset.
   */
  public LicenseRequest getLicenseRequest () {
    LicenseRequest licReq = new LicenseRequest();

    try {
      int numArgs = args.length;

      if (numArgs >= 3) {
        // A "*" feature ID is rewritten to "0" in the args array itself, so later reads of args[2]
        // see "0".
        if (args[2].equals ("*")) {
          args[2] = "0";
        }
        licReq.setFeatureID (Integer.parseInt (args[2]));
      }
      if (numArgs >= 4) {
        licReq.setVersion (args[3]);
      }
      if (numArgs >= 5) {
        // Lock-type keywords match case-insensitively; any other word still sets the lock type,
        // but to LOCK_TYPE_NOT_SET.
        int lockType = LicenseRequest.LOCK_TYPE_NOT_SET;
        String type = args[4];
        if (type.equalsIgnoreCase ("device")) {
          lockType = LicenseData.DEVICE_ID_LOCK;
        }
        if (type.equalsIgnoreCase ("host")) {
          lockType = LicenseData.HOST_ID_LOCK;
        }
        if (type.equalsIgnoreCase ("ip")) {
          lockType = LicenseData.IP_ADDRESS_LOCK;
        }
        if (type.equalsIgnoreCase ("mac")) {
          lockType = LicenseData.MAC_ADDRESS_LOCK;
        }

        licReq.setLockType (lockType);
      }
      if (numArgs >= 6) {
        licReq.setLockValue (args[5]);
      }
      if (numArgs >= 7) {
        // Position 6 is an LTU count when the command is -xgetLicStatus; otherwise it is the
        // include-expired flag, which is true only for "y" or "Y".
        if (args[0].equals ("-xgetLicStatus")) {
          licReq.setNumLTUs (Integer.parseInt (args[6]));
        } else {
          licReq.setIncludeExpired ((args[6].equalsIgnoreCase ("y")) ? true : false);
        }
      }
      if (numArgs >= 8) {
        licReq.setCapacity (Integer.parseInt (args[7]));
      }
    } catch (NumberFormatException e) {
      // A bad number stops parsing. Fields set before it stay on the returned request, and later
      // positions are ignored.
      System.out.println (e.toString ());
    } 

    return licReq;
  } // end getLicenseRequest

  /**
   * Static, unlike the other printers. State or action codes outside the known constants print as
   * "error", and a null status prints nothing.
   */
  public static void xPrintLicenseStatus (LicenseStatus licStatus) {
    if (licStatus != null) {
      String stateString = "error";
      String actionString = "error";

      int state = licStatus.getState ();
      int action = licStatus.getEnforcementAction ();

      if (state == LicenseStatus.COMPLIANT) {
        stateString = "Compliant";
      } else if (state == LicenseStatus.WARNING) {
        stateString = "Warning";
      } else if (state == LicenseStatus.EXCEEDED) {
        stateString = "Exceeded";
      } else if (state == LicenseStatus.EXPIRED) {
        stateString = "Expired";
      } else if (state == LicenseStatus.NO_LICENSE) {
        stateString = "No License";
      }

      if (action == LicenseStatus.NO_ACTION) {
        actionString = "None";
      } else if (action == LicenseStatus.NAG) {
        actionString = "Nag";
      } else if (action == LicenseStatus.DISABLE) {
        actionString = "Disable";
      }

      System.out.println ("State: " + stateString);
      System.out.println ("Action: " + actionString);
      System.out.println ("Message: " + licStatus.getMessage ());
    }
  } // end xPrintLicenseStatus

  public void xPrintLicenseData (LicenseData licData) {
    if (licData != null) {
      System.out.println ("   Name: " + licData.getProductName ());
      System.out.println ("   Product #: " + licData.getProductNumber ());
      System.out.println ("   ID: " + licData.getFeatureID ());
      System.out.println ("   ID type: " + licData.getFeatureIDType ());
      System.out.println ("   Version: " + licData.getFeatureVersion ());
      System.out.println ("   Description: " + licData.getFeatureDescription ());
      System.out.println ("   LTUs: " + licData.getNumLTUs ());
      System.out.println ("   Capacity: " + licData.getCapacity ());
      System.out.println ("   LockType: " + licData.getLockType ());
      System.out.println ("   LockValue: " + licData.getLockValue ());
      // The millisecond expiration is shown through Date.toString in the JVM's default time zone,
      // next to the string form supplied by LicenseData.
      System.out.println ("   ExpirationDate_ms: " + new Date (licData.getExpirationDate_ms ()).toString ());
      System.out.println ("   ExpirationDate: " + licData.getExpirationDate ());
      System.out.println ("   Days Left: " + licData.getDaysLeft ());
      System.out.println ("   LicType: " + licData.getLicenseType ());
      System.out.println ("   Raw Key: " + licData.getRawLicenseKey ());
      System.out.println ("   Annotation: " + licData.getLicenseKeyAnnotation ());
      System.out.println ();
    }
  } // end xPrintLicenseData
  
  /**
   * Localized summary showing a subset of the fields that xPrintLicenseData prints; a null entry
   * prints nothing.
   */
  public void printLicenseData (LicenseData licData) {
    if (licData != null)
    {
      System.out.println(rb.getString ("PRODUCT_LABEL") + licData.getProductName ());
      System.out.println(rb.getString ("DESCRIPTION_LABEL") + licData.getFeatureDescription ());
      System.out.println(rb.getString ("ANNOTATION_LABEL") + licData.getLicenseKeyAnnotation ());
      System.out.println(rb.getString ("LTU_LABEL") + licData.getNumLTUs ());
      System.out.println(rb.getString ("CAPACITY_LABEL") + licData.getCapacity ());
      System.out.println(rb.getString ("LOCK_LABEL") + licData.getLockValue ());
      System.out.println(rb.getString ("EXPIRATION_LABEL") + licData.getExpirationDate ());
      System.out.println(rb.getString ("RAW_KEY_LABEL") + licData.getRawLicenseKey ());
      System.out.println ();
    }
  } // end printLicenseData
  
  /**
   * Each element is cast to LicenseData, so a Vector holding any other type throws
   * ClassCastException.
   */
  public void xPrintLicenseData (Vector licenses) {
    if (licenses != null) {
      Iterator licIt = licenses.iterator ();
      while (licIt.hasNext ()) {
        LicenseData licData = (LicenseData) licIt.next ();
        xPrintLicenseData (licData);
      } // end while
    }
  } // end xPrintLicenseData
  
  public void printLicenseData (Vector licenses) {
    if (licenses != null) {
      Iterator licIt = licenses.iterator ();
      while (licIt.hasNext ()) {
        LicenseData licData = (LicenseData) licIt.next ();
        printLicenseData (licData);
      } // end while
    }
  } // end printLicenseData
  
  /**
   * A string already at or beyond the length is returned unchanged, not truncated; "ab" padded to
   * 5 with '.' becomes "ab...".
   */
  public String rightPad (String s, int length, char pad) {
    if (s.length () >= length) return s;
    StringBuffer buffer = new StringBuffer (s);
    for (int i=length-s.length(); i>0; i--) {
      buffer.append (pad);
    } // end for
    return buffer.toString ();
  } // end rightPad

  /**
   * The main that gets called from the command line
   */
  public static void main (String[] args) {
    LicUtil licUtil = new LicUtil (args);
    licUtil.executeCommand ();
  } // end main

} // end class LicUtil
