package com.acme.sample;

import com.hp.cssi.Licensing.panel.LicensesPanel;

import javax.swing.JFrame;

/**
 * Opens the licenses panel, as a product console embeds it, on the license server of the
 * host given as argument (localhost when none).
 */
public class LicensesPanelExample
{
    public static void main(String[] args) throws Exception {
        String host = (args.length > 0) ? args[0] : "localhost";
        JFrame frame = new JFrame("Licenses - " + host);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(new LicensesPanel(host));
        frame.pack();
        frame.setVisible(true);
    }
}
