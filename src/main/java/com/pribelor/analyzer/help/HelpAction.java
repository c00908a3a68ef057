package com.pribelor.analyzer.help;

import com.macromedia.RoboHelp_CSH;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 ****************************************************************************
 * A STCResultsViewer Help Action class - Handles Help Events
 ****************************************************************************
 */
public class HelpAction extends AbstractAction {

   /**
    * Icon for the Buttons to be used
    */
   private static ImageIcon mHelpIcon = null;

   /**
    * The Actual path to the helpset
    */
   private static String mHelpPath = null;

   /**
    * Context ID for the help content
    */
   protected transient int mMapID = -1;


   /**
    * Create a new HelpAction Object
    *
    * @param aMapID the ID of the help map
    */
   public HelpAction(int aMapID) {
      super();
      setMapID(aMapID);
      // The icon is static and loaded only by the first instance; later instances reuse it.
      // "help.png" is looked up at the root of this class's classpath.
      if (mHelpIcon == null) {
         ClassLoader loader = this.getClass().getClassLoader();
         mHelpIcon = new ImageIcon(loader.getResource("help.png"));
      }

      // The path is computed once, by the first instance, and then shared by every HelpAction.
      populateHelpPath();

      putValue(SMALL_ICON, mHelpIcon);
      putValue(NAME, "Help");
      putValue(SHORT_DESCRIPTION, "Click for Help");
      putValue(LONG_DESCRIPTION, "Click this button to see Help");
   }


   /**
    * Sets the mapID attribute
    *
    * @param aID New value for the mapID for the help context
    */
   public void setMapID(final int aID) {
      // The ID is read on every click, so changing it changes which topic later clicks open.
      mMapID = aID;
   }

   /**
    * Set up the help path
    */
   protected void populateHelpPath() {
      if (null == mHelpPath) {
          // An empty File path resolves to the working directory, so a working directory of
          // /opt/viewer gives /opt/viewer/docs/WebHelp/stc_ra.htm.
          File helpDir = new File("");
          mHelpPath = helpDir.getAbsolutePath() + File.separator + "docs" +
                File.separator + "WebHelp" + File.separator +
                "stc_ra.htm";
      }
   }


   /**
    * The event handler for responding to the help action events.
    *
    * @param aEvent the event for the help button
    */
   public void actionPerformed(final ActionEvent aEvent) {
      // 15 is the help-context command
      RoboHelp_CSH.RH_ShowHelp(0, mHelpPath,
                                         15, mMapID);
   }
}
