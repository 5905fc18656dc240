package com.hp.cssi.Licensing;

import com.hp.cssi.Licensing.v1_1.LicenseEventListener_IF;

import java.util.Iterator;

/**
	 * A thread that dispatches events to all listeners.
	 *
	 */
	class LicenseServer$1EventThread extends Thread {
		private final String productName;
		private final int eventCode;
		private final LicenseServer server;

		/**
		* Constructor.
		* @param server the license server owning the listeners
		* @param productName the product generating the event
		* @param eventCode the code for this type of event
		*/
		LicenseServer$1EventThread(LicenseServer server, String productName, int eventCode) {
			this.server = server;
			this.productName = productName;
			this.eventCode = eventCode;
		}
		public void run() {
			synchronized (server.eventListeners) {
				Iterator listenerIt = server.eventListeners.iterator();

				while (listenerIt.hasNext()) {
					LicenseEventListener_IF listener = (LicenseEventListener_IF) listenerIt.next();

					try {
						listener.eventOccured(productName, eventCode);
					}
					catch (Exception e) {
						TraceLog.write("Unable to dispatch event: " + productName + ", " + eventCode
												 + ", " + listener);
					}
				}
			}
		}
	}
