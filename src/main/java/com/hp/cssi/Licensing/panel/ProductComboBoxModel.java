/*
 * Combo box model listing a license server's registered products, headed by a caller-supplied
 * default entry that starts selected. Product entries are ProductItem objects that display a
 * localized name where the server provides one and return the raw key through getKey.
 */
package com.hp.cssi.Licensing.panel;

import com.hp.cssi.Licensing.LicenseClient;
import com.hp.cssi.Licensing.LicenseServerException;
import com.hp.cssi.Licensing.LicenseServer_IF;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public class ProductComboBoxModel extends DefaultComboBoxModel
{
	private String licHost;

	public ProductComboBoxModel(String licHost, String defaultValue)
		throws LicenseServerException, RemoteException
	{
		this.licHost = licHost;
		this.addElement(defaultValue);
		Iterator products = getRegisteredProducts().iterator();
		while (products.hasNext())
		{
			this.addElement(new ProductItem((String) products.next()));
		}
		this.setSelectedItem(defaultValue);
	}

	/**
	 * Looks up and queries the server on every call; nothing is cached.
	 */
	public Vector getRegisteredProducts() throws LicenseServerException, RemoteException
	{
		LicenseServer_IF server =
			LicenseClient.getLicenseServer(licHost);
		return server.getRegisteredProducts();
	}


	/**
	 * Non-static, so each item reads the enclosing model's licHost for its own server lookup.
	 */
	public class ProductItem
	{
		private String key = null;
		private String name = null;

		public ProductItem(String key)
		{
			this.key = key;
			try
			{
				LicenseServer_IF server = LicenseClient.getLicenseServer(licHost);
				// A server not implementing the v1_1 interface fails this cast, and that failure,
				// like any other, falls back to the key.
				name =
					((com.hp.cssi.Licensing.v1_1.LicenseServer_IF) server).getLocalizedProductName(
						key,
						Locale.getDefault());
			}
			catch (Exception e)
			{
				// no localized name available; the key is used instead
			}
			if (name == null)
			{
				name = key;
			}
		}

		public String toString()
		{
			return name;
		}

		public String getKey()
		{
			return key;
		}
	}
}
