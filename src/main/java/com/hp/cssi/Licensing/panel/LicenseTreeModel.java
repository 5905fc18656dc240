/*
 * Builds a Swing tree listing the licenses held on a license host. The root label comes from the
 * resource bundle. For each product name, a LicenseClient for that product and licHost fetches its
 * licenses, expired ones included only when the flag is set. Each license becomes a child of the
 * root, holding detail nodes. licHost and includeExpired must be stored before the loop because
 * addNodes reads both. A LicenseServerException or RemoteException for any product escapes the
 * constructor, so no model is built.
 */
package com.hp.cssi.Licensing.panel;

import com.hp.cssi.Licensing.LicenseClient;
import com.hp.cssi.Licensing.LicenseData;
import com.hp.cssi.Licensing.LicenseRequest;
import com.hp.cssi.Licensing.LicenseServerException;

import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * This is the specific tree model to display the license information.
 */
public class LicenseTreeModel extends DefaultTreeModel {
    private String licHost;
    private boolean includeExpired = false;
    static ResourceBundle res = ResourceBundle.getBundle("com.hp.cssi.Licensing.panel.LicensesPanelRes");

    /**
     * Each element of products is cast to String. Licenses appear under the root grouped by
     * product, in the collection's iteration order.
     */
    public LicenseTreeModel(String licHost, Collection products, boolean includeExpired) throws LicenseServerException,
            RemoteException {
        super(new DefaultMutableTreeNode(res.getString("license_tree_root_name")));
        this.licHost = licHost;
        this.includeExpired = includeExpired;
        Iterator product_list = products.iterator();
        while (product_list.hasNext()) {
            addNodes((String) product_list.next());
        }
    }

    private void addNodes(String product) throws LicenseServerException, RemoteException {
        LicenseClient client = new LicenseClient(product, licHost);
        LicenseRequest licReq = new LicenseRequest();
        licReq.setIncludeExpired(includeExpired);
        Iterator lics = client.getLicenses(licReq).iterator();
        while (lics.hasNext()) {
            LicenseData lic = (LicenseData) lics.next();
            String licInfo = null;
// try/catch prevents an exception
// from crashing the dlg.
            try
            {
              String[] args = new String[2];
              args[0] = lic.getFeatureDescription();
              args[1] = lic.getLockValue();
              // A lock value of "any" (any case) uses the unlocked format; otherwise the locked
              // format is used. Both get {0} as the feature description and {1} as the lock value.
              if (args[1].equalsIgnoreCase("any")) {
                String format = res.getString("license_tree_description");
                licInfo = MessageFormat.format(format, args);
              }
              else {
                String format = res.getString("license_tree_description_locked");
                licInfo = MessageFormat.format(format, args);
              }
            }
            catch(Exception e)
            {
		      // Any failure while formatting, such as a null lock value or a missing bundle key,
		      // falls back to the bare feature description, so one bad license does not abort the
		      // whole tree.
		      licInfo = lic.getFeatureDescription();
            }
            DefaultMutableTreeNode parent = addStringNode((DefaultMutableTreeNode) root, licInfo);

            // Child order under each license is product number, capacity, LTUs and raw key, then
            // expiry and days left for licenses that are not permanent.
            String productNumber = res.getString("license_tree_productNumber") + " " + lic.getProductNumber();
            addStringNode(parent, productNumber);

            String capacity = res.getString("license_tree_capacity") + " " + lic.getCapacity();
            addStringNode(parent, capacity);
            
            String ltu = res.getString("license_tree_ltu") + " " + lic.getNumLTUs();
            addStringNode(parent, ltu);

            String key = res.getString("license_tree_key") + " " + lic.getRawLicenseKey();
            addStringNode(parent, key);

            if (lic.getLicenseType() != LicenseData.PERM_LICENSE) {
                // The expiration is taken as milliseconds since the epoch and shown in the default
                // locale's date-time style.
                DateFormat format = DateFormat.getDateTimeInstance();
                Date expDate = new Date(lic.getExpirationDate_ms());
                String expiration = res.getString("license_tree_exp") + " " + format.format(expDate);
                addStringNode(parent, expiration);

                String days = res.getString("license_tree_days") + " " + lic.getDaysLeft();
                addStringNode(parent, days);
            }
        }
    }

    /**
     * The child is added through DefaultMutableTreeNode.add, so no tree model events fire. This
     * works while the tree is being built in the constructor, since no listener can be registered
     * yet.
     */
    private DefaultMutableTreeNode addStringNode(DefaultMutableTreeNode parent, String childString) {
        DefaultMutableTreeNode child = new DefaultMutableTreeNode(childString);
        parent.add(child);
        return child;
    }
}
