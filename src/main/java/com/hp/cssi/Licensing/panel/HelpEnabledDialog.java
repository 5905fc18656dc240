package com.hp.cssi.Licensing.panel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.help.BadIDException;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.help.JHelp;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/*********************************************************************************
 * HelpEnabledDialog --- All "dialog classes" should extend this class rather than
 *  JDialog. This class handles all the help functionality for the dialogs.
 *
 *********************************************************************************/
public class HelpEnabledDialog
  extends JDialog
{
  /**
   * HelpRes. AddPasswordDialog declares its own static res, which hides this one there; code in
   * this class always reads HelpRes.
   */
  static ResourceBundle res = ResourceBundle.getBundle("com.hp.cssi.Licensing.panel.HelpRes");
  protected ActionListener helpActionListener;
  protected String HELP_MAP_ID;
  protected String host;

  /**
  *** Default constructor.  This method is generally not called manually since
   * this class is inherited by other classes.
  **/
  public HelpEnabledDialog()
  {
    setModal(false);   //default is a non-modal dialog
  }

  /**
   * The owner's frame becomes the dialog owner. host is kept to build the help jar location.
   */
  public HelpEnabledDialog(String host, Component owner, String title)
  {
    super(JOptionPane.getFrameForComponent(owner), title);
    setModal(false);   //default is a non-modal dialog
    this.host = host;
  }

  /**
  *** All derived classes should explicitly call this method with their unique HELP_MAP_ID.
   * This map ID should match one of the ID's defined in the .jhm file associated with this HelpSet.
   *
  **/
  public void setHelpMapId(String id)
  {
    HELP_MAP_ID = id;
  }

  /**
  *** Method to return the ActionListener to handle the help button actionPerformed
  **/
  public ActionListener getHelpActionListener()
  {
    // Created on first call and then reused, so every help button shares one listener.
    if (helpActionListener == null)
    {
      helpActionListener = new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          btnHELP_actionPerformed(e);
        }
      } ;
    }
    return helpActionListener;
  }

  /**
   * Each click loads the help set from a jar fetched through a fresh URLClassLoader. A malformed
   * URL or an invalid help set shows an error and opens nothing. A bad map ID is only logged.
   */
  public void btnHELP_actionPerformed(ActionEvent e)
  {

      ClassLoader cl = null;

      URL url = null;

      JHelp jh;
      String title;
      try
      {

        String[] args = { host };

        // The help jar location is built from the license host
        String urlName = MessageFormat.format(res.getString("HelpJar" ), args);

        URL[] urls = new URL[1];
        urls[0] = new URL(urlName);

        cl = new URLClassLoader(urls);

        url = HelpSet.findHelpSet(cl, res.getString("HelpFile"));

        // Java's definite-assignment rule requires these values, because the BadIDException catch
        // below falls through to their use.
        jh = null;
        title = "";

      }
      catch (MalformedURLException ex1)
      {

        JOptionPane.showMessageDialog(this,
          res.getString("help_file_missing")
          ,res.getString("help_error")
          ,JOptionPane.ERROR_MESSAGE
          );
        return;
      }
      try
      {

        HelpSet hs = new HelpSet(cl, url);

        title = hs.getTitle();
        jh = new JHelp(hs);
        jh.setCurrentID(getHelpMapID());
      }
      catch (BadIDException ex)
      {
        // The viewer is still opened below, just without the requested topic selected.
        System.err.println("Bad help ID for \"" + getHelpMapID() + "\"");
      }
      catch (HelpSetException ex)
      {
        JOptionPane.showMessageDialog(this,
          res.getString("help_file_invalid")
        ,res.getString("help_error")
        ,JOptionPane.ERROR_MESSAGE
        );
        return;
      }
      // The help window is owned by this dialog, stays non-modal and is disposed on close.
      JDialog frame = new JDialog(this, title);
      frame.getContentPane().add(jh);
      frame.setModal(false);
      frame.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      frame.setSize(500, 500);
      frame.show();
  }

  /**
   * An unset or empty ID both give null.
   */
  protected String getHelpMapID()
  {
    if (HELP_MAP_ID == null || HELP_MAP_ID.length() <= 0)
    {
      return null;
    }
    return HELP_MAP_ID;
  }

}
