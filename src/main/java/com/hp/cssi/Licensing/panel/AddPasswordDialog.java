/*
 * A dialog where the user picks a license password file and a registered product, can preview the
 * file, and installs the file's license keys for that product on the license host. Browse fills
 * the path field through a file chooser offering a .txt/.dat filter, View reads the typed or
 * chosen path into the read-only preview pane, and OK checks the path and product, passes the path
 * to a LicenseClient built for that product and licHost, then tells the owning LicensesPanel that
 * a license was installed. Browse, View and Cancel keep currentSelectedFileName in step with the
 * path field, but OK reads the field itself. Every close path goes through dispose, which empties
 * the path field and preview.
 */
package com.hp.cssi.Licensing.panel;

import com.hp.cssi.Licensing.LicenseClient;
import com.hp.cssi.Licensing.LicenseServerException;
import com.hp.cssi.Licensing.v1_1.LicenseEventListener_IF;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.rmi.RemoteException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.filechooser.FileFilter;

public class AddPasswordDialog extends HelpEnabledDialog {
    static ResourceBundle res = ResourceBundle.getBundle("com.hp.cssi.Licensing.panel.LicensesPanelRes");
    static ResourceBundle helpRes = ResourceBundle.getBundle("com.hp.cssi.Licensing.panel.HelpRes");
    /**
     * COMMENT is static, so it is set when the class loads, before any instance field is
     * initialised; it already holds the bundle text here even though it is declared further down.
     */
    protected JTextArea commentTextArea = new JTextArea(COMMENT);
    protected JTextField passwordFileTextField = new JTextField();
    protected JButton browseButton = new JButton(res.getString("browse_btn_label"));
    protected JPanel fileContentsPanel = new JPanel();
    protected JScrollPane contentsScrollPane = new JScrollPane();
    JTextPane fileContentsTextArea = new JTextPane();
    protected JButton viewContentsButton = new JButton(res.getString("view_contents_btn_label"));
    protected JPanel buttonsPanel = new JPanel();
    protected JButton okButton = new JButton(res.getString("ok_btn_label"));
    protected JButton cancelButton = new JButton(res.getString("cancel_btn_label"));
    protected JButton helpButton = new JButton(res.getString("help_btn_label"));
    protected static String COMMENT = res.getString("add_password_dlg_comment");
    protected String FILE_CONTENTS_TITLE = res.getString("password_file_title");
    /**
     * The chooser starts in the working directory and belongs to this dialog, so later Browse
     * clicks open in the last directory the user visited.
     */
    protected JFileChooser chooser = new JFileChooser(".");
    protected JComboBox comboBox = new JComboBox();
    protected ComboBoxModel comboModel;
    protected String currentSelectedFileName;
    private String licHost;
    private LicensesPanel licensePanel;
    Box box1;
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    GridBagLayout gridBagLayout3 = new GridBagLayout();

    /**
     * If jbInit throws, the trace is printed and construction goes on with a partly built layout.
     * The combo model is set only after the layout, and it is given the same placeholder text that
     * validateSelectedProduct and Cancel compare against.
     */
    public AddPasswordDialog(String licHost, LicensesPanel parent, String title) throws LicenseServerException,
            RemoteException {
        super(licHost, parent, title);
        setHelpMapId(helpRes.getString("add_password_map_id"));
        this.licHost = licHost;
        this.licensePanel = parent;
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        comboModel = new ProductComboBoxModel(licHost, res.getString("selected_a_registered_product"));
        comboBox.setModel(comboModel);
        // The filter is added as an extra choice, so the chooser's accept-all filter stays
        // available and other file types can still be picked.
        chooser.addChoosableFileFilter(new PasswordFileFilter(this));
    }
    private static class PasswordFileFilter extends FileFilter {
        private final AddPasswordDialog dialog;

        private PasswordFileFilter(AddPasswordDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * Accept all directories and all txt and dat files.
         */
        public boolean accept(File file) {
            if (file != null) {
                if (file.isDirectory()) {
                    return true;
                }
                // The suffix test is case-sensitive: "keys.txt" is listed, while "KEYS.TXT" is
                // hidden unless it is a directory.
                if (file.getName().endsWith(".txt") || file.getName().endsWith(".dat")) {
                    return true;
                }
            }
            // A null file, or a plain file with another suffix, is rejected.
            return false;
        }

        /**
         * The description of this filter
         */
        public String getDescription() {
            return "*.txt, *.dat";
        }

    }

    /**
     * Content pane rows: the comment at row 0, the file panel over rows 1–2 taking all extra
     * space, and the buttons at row 3.
     */
    private void jbInit() throws Exception {
        getContentPane().setLayout(gridBagLayout1);
        setResizable(false);
        commentTextArea.setEditable(false);
        commentTextArea.setLineWrap(true);
        commentTextArea.setWrapStyleWord(true);
        // The comment area takes the content pane background, so the read-only text looks like a
        // label instead of an input field.
        Color color = getContentPane().getBackground();
        commentTextArea.setBackground(color);
        commentTextArea.setForeground(Color.black);

        fileContentsPanel.setLayout(gridBagLayout3);
        fileContentsPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                FILE_CONTENTS_TITLE));

        fileContentsTextArea.setPreferredSize(new Dimension(500, 200));
        fileContentsTextArea.setMinimumSize(new Dimension(500, 200));
        fileContentsTextArea.setMargin(new Insets(0, 5, 0, 5));
        fileContentsTextArea.setText("");
        fileContentsTextArea.setEditable(false);
        contentsScrollPane.setViewportView(fileContentsTextArea);

        fileContentsPanel.add(passwordFileTextField, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        fileContentsPanel.add(browseButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        fileContentsPanel.add(comboBox, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        // The preview spans both columns and rows 2–3 with full weight, so it absorbs resizing;
        // the View button sits in column 1 at row 4, under its right edge.
        fileContentsPanel.add(contentsScrollPane, new GridBagConstraints(0, 2, 2, 2, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        fileContentsPanel.add(viewContentsButton, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

        buttonsPanel.setLayout(gridBagLayout2);
        // The empty box in column 0 has weightx 1.0, so it takes the spare width and pushes OK,
        // Cancel and Help to the right.
        box1 = Box.createHorizontalBox();
        buttonsPanel.add(box1, new GridBagConstraints(0,
                                                 0,
                                                 1,
                                                 1,
                                                 1.0,1.0,
                                                 GridBagConstraints.CENTER,
                                                 GridBagConstraints.BOTH,
                                                 new Insets(0, 0, 0, 0),
                                                 0,
                                                 0));
        buttonsPanel.add(okButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        buttonsPanel.add(cancelButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        buttonsPanel.add(helpButton, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

        browseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addAction();
            }
        });

        viewContentsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                viewAction();
            }
        });

        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okAction();
            }
        });
        // Cancel clears the remembered file and sets the combo back to the placeholder before
        // disposing, so the next showing starts with no product chosen.
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setCurrentSelectedFile(null);
                comboModel.setSelectedItem(res.getString("selected_a_registered_product"));
                dispose();
            }
        });

        // This listener comes from HelpEnabledDialog and uses the map id set in the constructor.
        helpButton.addActionListener(getHelpActionListener());

        getContentPane().add(commentTextArea,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(5, 5, 5, 5), 0, 0));
        getContentPane().add(fileContentsPanel,
                new GridBagConstraints(0, 1, 1, 2, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(5, 5, 5, 5), 0, 0));
        getContentPane().add(buttonsPanel,
                new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(5, 5, 5, 5), 0, 0));

    }

    protected void setCurrentSelectedFile(String fileName) {
        currentSelectedFileName = fileName;
    }

    protected String getCurrentSelectedFile() {
        return currentSelectedFileName;
    }

    /**
     * Null, empty and the placeholder prompt all fail. For example, if the user never touches the
     * combo, getSelectedProduct returns the placeholder, the message is shown and the method
     * returns false.
     */
    protected boolean validateSelectedProduct(String product) {
        boolean retVal = true;
        if (product == null || product.length() <= 0 || product.equals(res.getString("selected_a_registered_product"))) {
            JOptionPane.showMessageDialog(this, res.getString("please_select_a_registered_product_msg"));
            retVal = false;
        }
        return retVal;
    }

    /**
     * Callers pass a trimmed path, so a field holding only spaces counts as empty here.
     */
    protected boolean validateSelectedFile(String file) {
        if (file == null || file.length() <= 0) {
            JOptionPane.showMessageDialog(this, res.getString("please_select_a_file_first_msg"));
            return false;
        }
        return true;
    }

    /**
     * Both Cancel and OK (whether or not the install worked) end here, so the path and preview are
     * always cleared before the window is released.
     */
    public void dispose() {
        passwordFileTextField.setText("");
        fileContentsTextArea.setText("");
        super.dispose();
    }

    /**
     * Reads line by line while the reader reports ready, adding the platform line separator after
     * each line; a two-line file "a","b" gives "a"+sep+"b"+sep. On any failure the partial text is
     * dropped, the error is printed and shown, and an empty buffer is returned, never null.
     */
    private StringBuffer getFileContents(String aFilename) {
        StringBuffer buffer = new StringBuffer();
        String newLine = System.getProperty("line.separator");
        try {
            FileReader file = new FileReader(aFilename);
            BufferedReader reader = new BufferedReader(file);
            while (reader.ready()) {
                buffer.append(reader.readLine());
                buffer.append(newLine);
            }
            reader.close();
        } catch (Exception ex) {
            System.out.println(res.getString("Couldnt_read_file_msg") + aFilename);
            buffer.setLength(0);
            JOptionPane.showMessageDialog(this, res.getString("Couldnt_read_file_msg") + aFilename,
                    res.getString("error_title"), JOptionPane.ERROR_MESSAGE);
        }
        return buffer;
    }

    /**
     * A ProductItem yields its key. Anything else, such as the placeholder string, is passed
     * through as a String so that validateSelectedProduct can reject it. No selection yields null.
     */
    protected String getSelectedProduct() {
        Object selected = comboBox.getSelectedItem();
        if (selected instanceof ProductComboBoxModel.ProductItem) {
            selected = ((ProductComboBoxModel.ProductItem) selected).getKey();
        }
        return (String) selected;
    }

    /**
     * The chooser has no parent component. Cancelling or closing it empties the path field, so an
     * earlier choice is lost.
     */
    private void addAction() throws HeadlessException {
        int status = chooser.showOpenDialog(null);
        if(status == JFileChooser.APPROVE_OPTION){
            passwordFileTextField.setText(chooser.getSelectedFile().getAbsolutePath());
        }else{
            passwordFileTextField.setText("");
        }
        // Keeps the remembered file equal to the field, which is empty after a cancelled browse.
        setCurrentSelectedFile(passwordFileTextField.getText());
    }

    private void okAction() {
        String file = passwordFileTextField.getText().trim();
        String product = getSelectedProduct();
        // Short-circuit order: a missing file is reported first, and the product message appears
        // only once a path is present. Each check shows its own message before returning false.
        if (!validateSelectedFile(file) || !validateSelectedProduct(product)) {
            // Messages are shown inside.
            return;
        }

        try {
            LicenseClient client = new LicenseClient(product, licHost);
            client.installLicenseKeys(file);
            // The panel is notified only if installLicenseKeys returned without throwing. Any
            // exception instead shows its message in an error box, with no event sent.
            licensePanel.sendEvent(product, LicenseEventListener_IF.LICENSE_INSTALLED);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage(), res.getString("import_license_error_msg"),
                    JOptionPane.ERROR_MESSAGE);
            ex.printStackTrace();
        }
        // Runs after both success and failure, so a failed install also closes the dialog.
        dispose();
    }

    /**
     * Takes the path from the field, not from the last Browse, so a path typed by hand can be
     * previewed.
     */
    private void viewAction() {
        String file = null;
        setCurrentSelectedFile(passwordFileTextField.getText().trim());
        file = getCurrentSelectedFile();
        if (!validateSelectedFile(file)) {
            return;
        }

        try {
            file = getCurrentSelectedFile();
            // Read errors are handled inside getFileContents, which then returns empty text, so a
            // bad path leaves the preview blank.
            StringBuffer sb = getFileContents(file);
            fileContentsTextArea.setText(sb.toString());
        } catch (Exception ex) {
            System.out.println(res.getString("Couldnt_read_file_msg") + file);
            ex.printStackTrace();
        }
    }
}
