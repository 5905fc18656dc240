/*
 * Checks the display-free models of the licenses panel against the shared example server, along
 * with the JavaHelp set that the add password dialog uses. The models read their data from the
 * named host when constructed, so serve must run first.
 */
package com.hp.cssi.Licensing.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.hp.cssi.Licensing.LicenseServerException;
import com.hp.cssi.Licensing.LicenseServerFixture;

import java.net.URL;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.ResourceBundle;

import javax.help.HelpSet;
import javax.swing.tree.TreeNode;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The parts of the licenses panel and the add password dialog that run without a display.
 */
public class PanelModelsTest {

    @BeforeClass
    public static void serve() throws Exception {
        LicenseServerFixture.serve();
    }

    @Test
    public void productComboListsAllProductsAndEachByItsLocalizedName() throws Exception {
        // The first entry is the given all-products label, which is also the initial selection.
        // Each registered product follows, shown by its localized name but keyed by its registered
        // name, so one product gives a size of 2.
        ProductComboBoxModel model = new ProductComboBoxModel("localhost", "All registered products");
        assertEquals(2, model.getSize());
        assertEquals("All registered products", model.getSelectedItem());
        ProductComboBoxModel.ProductItem item = (ProductComboBoxModel.ProductItem) model.getElementAt(1);
        assertEquals("Sample Storage Product", item.toString());
        assertEquals("SAMPLE", item.getKey());
    }

    @Test
    public void licenseTreeHoldsTheRootAloneWithoutLicenses() throws Exception {
        // Without licenses the tree holds only its root. An unregistered product fails already in
        // the constructor, with the INVALID_PRODUCT_NAME code.
        LicenseTreeModel model = new LicenseTreeModel("localhost", Collections.singleton("SAMPLE"), true);
        assertEquals("Licenses", model.getRoot().toString());
        assertEquals(0, ((TreeNode) model.getRoot()).getChildCount());
        try {
            new LicenseTreeModel("localhost", Collections.singleton("NOPE"), false);
            throw new AssertionError("an unregistered product has no licenses to show");
        } catch (LicenseServerException e) {
            assertEquals(LicenseServerException.INVALID_PRODUCT_NAME, e.getErrorCode());
        }
    }

    @Test
    public void helpSetHoldsTheAddPasswordTopic() throws Exception {
        ResourceBundle res = ResourceBundle.getBundle("com.hp.cssi.Licensing.panel.HelpRes");
        // This only checks that the help jar pattern, with the host filled in, forms a valid URL;
        // nothing is fetched from it.
        new URL(MessageFormat.format(res.getString("HelpJar"), new Object[] {"localhost"}));
        ClassLoader cl = getClass().getClassLoader();
        // The help set is found on the class path by the bundle's HelpFile name, and the dialog's
        // map ID must resolve to the add_password.html page.
        URL url = HelpSet.findHelpSet(cl, res.getString("HelpFile"));
        assertNotNull(url);
        HelpSet hs = new HelpSet(cl, url);
        assertTrue(hs.getCombinedMap().isValidID(res.getString("add_password_map_id"), hs));
        assertTrue(hs.getCombinedMap().getURLFromID(
            javax.help.Map.ID.create(res.getString("add_password_map_id"), hs)).toString().endsWith("add_password.html"));
    }
}
