// Stand-in for the phluid BrowserLauncher (com.hp.phluid.widget), which cannot be had here.
package com.hp.phluid.widget;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Opens a URL in the desktop's web browser.
 */
public class BrowserLauncher {

    /** @throws IOException when this desktop has no browser, or the browser fails to open the URL */
    public static void openURL(String url) throws IOException {
        if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            throw new IOException("This desktop has no web browser to open " + url);
        }
        try {
            Desktop.getDesktop().browse(new URI(url));
        } catch (URISyntaxException e) {
            throw new IOException(e.getMessage());
        }
    }
}
