/*
 * Serves remote calls on a LicenseServer object by turning each incoming call into an operation
 * number, reading that operation's arguments from the call stream, invoking the matching
 * LicenseServer method and writing any return value back. dispatch does all the work for one call:
 * it resolves the number, reads arguments in declared order, releases the input stream, calls the
 * server and then opens the result stream. getOperations publishes the descriptors whose array
 * index is the same operation number dispatch switches on. The descriptor order, the
 * hash-to-number table and the switch cases must stay aligned, or calls reach the wrong method.
 */
package com.hp.cssi.Licensing;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;
import java.util.Locale;
import java.util.Vector;

// RMI skeleton: unmarshals the arguments of a LicenseServer call, invokes the server and marshals the result.

public final class LicenseServer_Skel
    implements Skeleton
{
    /**
     * The index of each descriptor is its operation number, running 0 to 12, and it must match the
     * case of the same number in dispatch and the number each method hash maps to.
     */
    private static final Operation[] operations = {
	new Operation("com.hp.cssi.Licensing.LicenseData getAggregateLicenseData(java.lang.String, com.hp.cssi.Licensing.LicenseRequest)"),
	new Operation("java.util.Vector getAggregateLicenseDataVector(java.lang.String, com.hp.cssi.Licensing.LicenseRequest)"),
	new Operation("java.util.Vector getAllLicenses(java.lang.String)"),
	new Operation("com.hp.cssi.Licensing.LicenseStatus getLicenseStatus(java.lang.String, com.hp.cssi.Licensing.LicenseRequest)"),
	new Operation("java.util.Vector getLicenses(java.lang.String, com.hp.cssi.Licensing.LicenseRequest)"),
	new Operation("java.lang.String getLocalizedProductName(java.lang.String)"),
	new Operation("java.lang.String getLocalizedProductName(java.lang.String, java.util.Locale)"),
	new Operation("java.util.Vector getRegisteredProducts()"),
	new Operation("void installLicenseKeyFromServer(java.lang.String, java.lang.String)"),
	new Operation("void installLicenseKeys(java.lang.String, java.util.Vector)"),
	new Operation("void launchLicenseInstallationGUI(java.lang.String)"),
	new Operation("void refresh()"),
	new Operation("java.util.Vector removeLicenseKeys(java.lang.String, com.hp.cssi.Licensing.LicenseRequest)")
    };
    
    /**
     * Compared only when the caller supplies a nonnegative operation number, so a caller built
     * against a different interface is rejected instead of being dispatched by position.
     */
    private static final long interfaceHash = 3810761277829672264L;
    
    /**
     * Returns a copy of the array so callers cannot replace entries in the shared static table;
     * the copy is shallow, so the Operation objects themselves are shared.
     */
    public Operation[] getOperations() {
	return (Operation[]) operations.clone();
    }
    
    /**
     * Runs one remote call end to end. Argument read failures become UnmarshalException and result
     * write failures become MarshalException, but exceptions thrown by the server method itself
     * are not caught here and leave dispatch unchanged.
     */
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
	throws Exception
    {
	// A negative number means the caller identified the method by hash instead. Each known hash
	// selects one operation; for example, -6065613956106758009L becomes 0, which is
	// getAggregateLicenseData.
	if (opnum < 0) {
	    if (hash == -6065613956106758009L) {
		opnum = 0;
	    } else if (hash == -4520946251102486717L) {
		opnum = 1;
	    } else if (hash == -2681515983684897530L) {
		opnum = 2;
	    } else if (hash == -8423057682172341385L) {
		opnum = 3;
	    } else if (hash == -9080613103534261816L) {
		opnum = 4;
	    } else if (hash == 4627990587377974144L) {
		opnum = 5;
	    } else if (hash == 917350323669321133L) {
		opnum = 6;
	    } else if (hash == -1864083311777046487L) {
		opnum = 7;
	    } else if (hash == -1054529460544782512L) {
		opnum = 8;
	    } else if (hash == 2153891078084600315L) {
		opnum = 9;
	    } else if (hash == 544501200725714270L) {
		opnum = 10;
	    } else if (hash == -1839555486148286050L) {
		opnum = 11;
	    } else if (hash == 5804255814022388716L) {
		opnum = 12;
	    } else {
		// An unknown hash is rejected before any argument is read or any server method is called.
		throw new UnmarshalException("invalid method hash");
	    }
	} else {
	    // Here the number comes from the caller and is not range-checked. A value outside 0 to 12
	    // passes this test and is rejected only by the default case of the switch.
	    if (hash != interfaceHash)
		throw new SkeletonMismatchException("interface hash mismatch");
	}
	
	// Throws ClassCastException if the target object is not a LicenseServer, before any arguments
	// are read.
	LicenseServer server = (LicenseServer) obj;
	switch (opnum) {
	case 0:
	    {
		String $param_String_1;
		LicenseRequest $param_LicenseRequest_2;
		try {
		    ObjectInput in = call.getInputStream();
		    // Arguments must be read in the same order the caller wrote them, first the String and
		    // then the LicenseRequest. Swapping the reads would fail the casts or mix up the
		    // values.
		    $param_String_1 = (String) in.readObject();
		    $param_LicenseRequest_2 = (LicenseRequest) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    // The finally block releases the input stream on both success and failure, so the
		    // server method only runs after every argument has been consumed.
		    call.releaseInputStream();
		}
		// Outside any try block, so an exception from the server propagates as-is and no result
		// stream is opened.
		LicenseData $result = server.getAggregateLicenseData($param_String_1, $param_LicenseRequest_2);
		try {
		    // Passing true requests the stream for a normal return, as opposed to an exceptional
		    // one.
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (IOException e) {
		    // The server method has already run at this point, so a marshalling failure here does
		    // not undo its effects.
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 1:
	    {
		String $param_String_1;
		LicenseRequest $param_LicenseRequest_2;
		try {
		    ObjectInput in = call.getInputStream();
		    $param_String_1 = (String) in.readObject();
		    $param_LicenseRequest_2 = (LicenseRequest) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		// Same argument layout as operation 0; only the server method called and the declared
		// result type differ.
		Vector $result = server.getAggregateLicenseDataVector($param_String_1, $param_LicenseRequest_2);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 2:
	    {
		String $param_String_1;
		try {
		    ObjectInput in = call.getInputStream();
		    $param_String_1 = (String) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		// Single-argument form: the stream carries one String and nothing else.
		Vector $result = server.getAllLicenses($param_String_1);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 3:
	    {
		String $param_String_1;
		LicenseRequest $param_LicenseRequest_2;
		try {
		    ObjectInput in = call.getInputStream();
		    $param_String_1 = (String) in.readObject();
		    $param_LicenseRequest_2 = (LicenseRequest) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		LicenseStatus $result = server.getLicenseStatus($param_String_1, $param_LicenseRequest_2);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 4:
	    {
		String $param_String_1;
		LicenseRequest $param_LicenseRequest_2;
		try {
		    ObjectInput in = call.getInputStream();
		    $param_String_1 = (String) in.readObject();
		    $param_LicenseRequest_2 = (LicenseRequest) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		Vector $result = server.getLicenses($param_String_1, $param_LicenseRequest_2);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 5:
	    {
		String $param_String_1;
		try {
		    ObjectInput in = call.getInputStream();
		    $param_String_1 = (String) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		String $result = server.getLocalizedProductName($param_String_1);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 6:
	    {
		String $param_String_1;
		// This overload takes a Locale as its second argument. It is a separate operation from 5,
		// so the hash or number chosen by the caller decides which overload runs.
		Locale $param_Locale_2;
		try {
		    ObjectInput in = call.getInputStream();
		    $param_String_1 = (String) in.readObject();
		    $param_Locale_2 = (Locale) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		String $result = server.getLocalizedProductName($param_String_1, $param_Locale_2);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 7:
	    {
		// No arguments are expected, so the input stream is released immediately, without reading
		// from it.
		call.releaseInputStream();
		Vector $result = server.getRegisteredProducts();
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 8:
	    {
		String $param_String_1;
		String $param_String_2;
		try {
		    ObjectInput in = call.getInputStream();
		    $param_String_1 = (String) in.readObject();
		    $param_String_2 = (String) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		// A void method: nothing is returned to write.
		server.installLicenseKeyFromServer($param_String_1, $param_String_2);
		try {
		    // The result stream is still opened so the caller receives a normal completion, even
		    // though no value is written to it.
		    ObjectOutput out = call.getResultStream(true);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 9:
	    {
		String $param_String_1;
		Vector $param_Vector_2;
		try {
		    ObjectInput in = call.getInputStream();
		    $param_String_1 = (String) in.readObject();
		    // The cast checks only that the object is a Vector; the types of its elements are not
		    // checked here.
		    $param_Vector_2 = (Vector) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		server.installLicenseKeys($param_String_1, $param_Vector_2);
		try {
		    ObjectOutput out = call.getResultStream(true);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 10:
	    {
		String $param_String_1;
		try {
		    ObjectInput in = call.getInputStream();
		    $param_String_1 = (String) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		// Any effect of this call happens in the server process, not in the caller's.
		server.launchLicenseInstallationGUI($param_String_1);
		try {
		    ObjectOutput out = call.getResultStream(true);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 11:
	    {
		// Like operation 7, there are no arguments, so the stream is released before the call.
		call.releaseInputStream();
		server.refresh();
		try {
		    // Opening the result stream signals that refresh completed normally; an exception
		    // thrown by refresh skips this step.
		    ObjectOutput out = call.getResultStream(true);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 12:
	    {
		String $param_String_1;
		LicenseRequest $param_LicenseRequest_2;
		try {
		    ObjectInput in = call.getInputStream();
		    $param_String_1 = (String) in.readObject();
		    $param_LicenseRequest_2 = (LicenseRequest) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		// Uses the same argument layout as operations 0, 1, 3 and 4: a String, then a
		// LicenseRequest.
		Vector $result = server.removeLicenseKeys($param_String_1, $param_LicenseRequest_2);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	default:
	    // Reached only on the nonnegative-number path, because the hash path always sets a number
	    // from 0 to 12.
	    throw new UnmarshalException("invalid method number");
	}
    }
}
