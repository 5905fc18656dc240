/*
 * Swing panel that shows the licenses on a license server host as a tree, filtered by a product
 * combo box and an expired-licenses check box. The host constructor fills the combo box from the
 * server through ProductComboBoxModel and then calls refresh. refresh turns the current selection
 * into a product list via getSelectedProducts and installs a new LicenseTreeModel. The combo box,
 * the check box and the add dialog each trigger refresh again. Listeners are registered
 * statically, so every panel instance shares them, and sendEvent notifies them on a background
 * thread.
 */
package com.hp.cssi.Licensing.panel;

import com.hp.cssi.Licensing.LicenseServerException;
import com.hp.cssi.Licensing.TraceLog;
import com.hp.cssi.Licensing.v1_1.LicenseEventListener_IF;
import com.hp.phluid.widget.BrowserLauncher;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

public class LicensesPanel extends JPanel
{

	static ResourceBundle res =
		ResourceBundle.getBundle("com.hp.cssi.Licensing.panel.LicensesPanelRes");

	protected JTree passwordTree = new JTree();
	protected JPanel mainPanel = new JPanel();
	protected JTextArea commentTextArea = new JTextArea(COMMENT);
	protected Label comboBoxLabel = new Label();
	protected String COMBOBOX_LABEL_TEXT =
		res.getString("select_a_registered_product_label");
	protected JComboBox comboBox = new JComboBox();
	protected ComboBoxModel comboModel;
	protected JCheckBox displayCheckBox =
		new JCheckBox(res.getString("display_expired_licenses"));
	protected JScrollPane contentsScrollPane = new JScrollPane();
	protected JPanel buttonsPanel = new JPanel();
	protected JButton addButton = new JButton(res.getString("add_button_label"));
	protected JButton retrieveButton =
		new JButton(res.getString("retrieve_button_label"));
	/**
	 * Stays null when the no-argument constructor is used.
	 */
	protected String licHost = null;
	protected final String LICENSE_WEBSITE =
		res.getString("hp_license_website");
	/**
	 * Shared by all instances; the Vector itself is also the lock that registration and dispatch
	 * synchronize on.
	 */
	protected static Vector eventListeners = new Vector();
	/**
	 * Static, so it is already set when the instance initializer of commentTextArea reads it, even
	 * though it is declared later.
	 */
	protected static String COMMENT =
		res.getString("licenses_panel_comment");

	GridBagLayout gridBagLayout2 = new GridBagLayout();
	Box box1, box2;
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	GridBagLayout gridBagLayout3 = new GridBagLayout();

	public final static String FILE_PROPERTY = "selected_file";

	public final static String PRODUCT_PROPERTY = "selected_product";

	/**
	 * Builds only the widgets: no combo model is installed, licHost stays null and refresh is not
	 * called, so the tree keeps the model that new JTree() created.
	 */
	public LicensesPanel()
	{
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Layout errors from jbInit are only printed, but server failures while building the combo
	 * model reach the caller. licHost must be set before the model is built and refresh runs,
	 * because both pass it to the server lookup.
	 */
	public LicensesPanel(String host)
		throws LicenseServerException, RemoteException
	{
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		this.licHost = host;
		comboModel =
			new ProductComboBoxModel(host, res.getString("all_registered_products"));
		comboBox.setModel(comboModel);
		refresh();
	}

	public static void registerEventListener(LicenseEventListener_IF eventListener)
	{
		// The parameter type already guarantees the interface, so this test fails only for null,
		// which is logged instead of added.
		if (eventListener instanceof LicenseEventListener_IF)
		{
			synchronized (eventListeners)
			{
				eventListeners.add(eventListener);
			}
		}
		else
		{
			TraceLog.write("Object doesn't implement LicenseEventListener_IF");
		}
	}

	/**
	 * Each call starts its own thread, so the caller never waits on listeners, and events from
	 * separate calls may arrive in either order.
	 */
	public void sendEvent(final String productName, final int eventCode)
	{
		Thread eventThread = new Thread()
		{
			public void run()
			{
				// Holding the Vector's lock for the whole loop keeps registerEventListener from
				// changing it mid-iteration, which would make the fail-fast iterator throw
				// ConcurrentModificationException.
				synchronized (LicensesPanel.eventListeners)
				{
					Iterator listenerIt = LicensesPanel.eventListeners.iterator();
					while (listenerIt.hasNext())
					{
						LicenseEventListener_IF listener =
							(LicenseEventListener_IF) listenerIt.next();
						// Each listener is guarded separately, so one that throws is logged and
						// the rest still receive the event.
						try
						{
							listener.eventOccured(productName, eventCode);
						}
						catch (Exception e)
						{
							TraceLog.write(
								"Unable to dispatch event: "
									+ productName
									+ ", "
									+ eventCode
									+ ", "
									+ listener);
						}
					}
				}
			}
		};

		eventThread.start();
	}

	private void jbInit() throws Exception
	{

		this.setLayout(gridBagLayout3);
		commentTextArea.setEditable(false);
		commentTextArea.setLineWrap(true);
		commentTextArea.setWrapStyleWord(true);
		// Copying the panel background makes the read-only, word-wrapped text area look like a
		// multi-line label.
		Color color = this.getBackground();
		commentTextArea.setBackground(color);
		commentTextArea.setForeground(Color.black);

		mainPanel.setLayout(gridBagLayout2);
		mainPanel.setBorder(BorderFactory.createEmptyBorder(15, 20, 15, 15));
		comboBoxLabel.setText(COMBOBOX_LABEL_TEXT);
		box2 = Box.createHorizontalBox();

		mainPanel.add(
			comboBoxLabel,
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5),
				0,
				0));
		mainPanel.add(
			displayCheckBox,
			new GridBagConstraints(
				1,
				1,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.EAST,
				GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5),
				0,
				0));
		mainPanel.add(
			comboBox,
			new GridBagConstraints(
				0,
				1,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5),
				0,
				0));
		mainPanel.add(
			box2,
			new GridBagConstraints(
				1,
				1,
				1,
				1,
				1.0,
				1.0,
				GridBagConstraints.EAST,
				GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5),
				0,
				0));


		passwordTree.setRootVisible(true);
		passwordTree.setShowsRootHandles(true);
		contentsScrollPane.setViewportView(passwordTree);

		buttonsPanel.setLayout(gridBagLayout1);


		box1 = Box.createHorizontalBox();
		// The empty box takes column 0 with weightx 1, so that column absorbs all spare width and
		// the two buttons are pushed to the right edge.
		buttonsPanel.add(
			box1,
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				1.0,
				1.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0),
				0,
				0));
		buttonsPanel.add(
			retrieveButton,
			new GridBagConstraints(
				1,
				0,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5),
				0,
				0));
		buttonsPanel.add(
			addButton,
			new GridBagConstraints(
				2,
				0,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5),
				0,
				0));

		// Changing the product or toggling expired licenses rebuilds the tree with the new filter.
		comboBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				refresh();
			}
		});

		displayCheckBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				refresh();
			}
		});
		retrieveButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnRetrieve_actionPerformed(e);
			}
		});


		addButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnAdd_actionPerformed(e);
			}
		});
		this.add(
			commentTextArea,
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTH,
				GridBagConstraints.BOTH,
				new Insets(5, 5, 0, 5),
				0,
				0));
		this.add(
			mainPanel,
			new GridBagConstraints(
				0,
				1,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.BOTH,
				new Insets(0, 5, 5, 5),
				0,
				0));
		// Only this scroll pane has nonzero weights in the outer layout, so it grows with the
		// panel while the comment, selection row and buttons keep their preferred heights.
		this.add(
			contentsScrollPane,
			new GridBagConstraints(
				0,
				2,
				1,
				2,
				1.0,
				1.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5),
				0,
				0));
		this.add(
			buttonsPanel,
			new GridBagConstraints(
				0,
				4,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.SOUTH,
				GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5),
				0,
				0));
	}

	private void btnAdd_actionPerformed(ActionEvent e)
	{
		try
		{
			AddPasswordDialog d =
				new AddPasswordDialog(licHost, this, res.getString("add_password_dlg_title"));
			// Being modal, show blocks until the dialog closes, so the following refresh sees any
			// password just added.
			d.setModal(true);
			d.pack();
			d.show();

			refresh();
		}
		catch (Exception ex)
		{
			// Errors from creating or showing the dialog are reported in a message box instead of
			// propagating to the event thread.
			JOptionPane.showMessageDialog(
				getParent(),
				ex.getMessage(),
				res.getString("error_title"),
				JOptionPane.ERROR_MESSAGE);
		}
	}

	private void btnRetrieve_actionPerformed(ActionEvent e)
	{
		try
		{
			BrowserLauncher.openURL(LICENSE_WEBSITE);
		}
		catch (IOException ex1)
		{
			// The bundle's failure message serves as the dialog title, with the exception text as
			// the body.
			JOptionPane.showMessageDialog(
				null,
				ex1.getMessage(),
				res.getString("can_not_launch_license_website_msg"),
				JOptionPane.ERROR_MESSAGE);
		}
	}


	/**
	 * Rebuilds the whole tree model rather than updating it in place.
	 */
	protected void refresh()
	{
		try
		{
			TreeModel model =
				new LicenseTreeModel(
					licHost,
					getSelectedProducts(),
					displayCheckBox.isSelected());

			passwordTree.setModel(model);
		}
		catch (Exception ex)
		{
			// On any failure the tree shows a single root node holding the not-found message
			// followed by the exception text, so the error appears where the licenses would be.
			DefaultMutableTreeNode root =
				new DefaultMutableTreeNode(
					res.getString("no_licenses_found_msg")
						+ " "
						+ ex.toString());

			passwordTree.setModel(new DefaultTreeModel(root));
			ex.printStackTrace();
		}
	}


	/**
	 * Maps the combo selection to product keys: choosing a ProductItem with key X yields [X],
	 * while the leading default label yields the server's full registered list.
	 */
	protected Collection getSelectedProducts() throws LicenseServerException, RemoteException
	{
		Object selected = comboBox.getSelectedItem();

		if (selected instanceof ProductComboBoxModel.ProductItem)
		{
			selected = ((ProductComboBoxModel.ProductItem) selected).getKey();
		}

		// The model's first entry is a plain String rather than a ProductItem, so after unwrapping
		// the selection is either a product key or that label.
		String selectedProduct = (String) selected;

		Collection products = null;

		if (selectedProduct.equals(res.getString("all_registered_products")))
		{
			// The cast holds only when the host constructor installed a ProductComboBoxModel; the
			// list is fetched from the server again here rather than read from the combo entries.
			ProductComboBoxModel model = (ProductComboBoxModel) comboBox.getModel();
			products = model.getRegisteredProducts();
		}
		else
		{
			products = new ArrayList();
			products.add(selectedProduct);
		}

		return products;
	}
}
