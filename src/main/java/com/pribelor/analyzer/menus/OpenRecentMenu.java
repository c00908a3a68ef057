package com.pribelor.analyzer.menus;

import com.pribelor.analyzer.AnalyzerFrame;
import com.pribelor.analyzer.PreferenceKeys;
import com.pribelor.analyzer.parser.ResultsParser;
import com.pribelor.analyzer.remote.FilenamePathPair;
import com.pribelor.analyzer.remote.LoadRemoteFile;
import com.pribelor.analyzer.utilities.OpenResultsFileChooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/** This class manages the "Open Recent" menu.  The menu can hold shortcuts to
 *  load a maximum of 5 most recently opened paths.  When Analyzer loads a
 *  set of file(s), folder or remote files it should do so through a method in
 *  this class.  That way, the most recently opened items are captured.
 */
public class OpenRecentMenu extends JMenu implements ActionListener
{
   private AnalyzerFrame mAnalyzerFrame = null;

   public static final int MAX_RECENT_ENTRIES = 5;

   /** Create "Open Recent" menu. */
   public OpenRecentMenu(AnalyzerFrame frame)
   {
      super("Open Recent");
      mAnalyzerFrame = frame;
      // The menu is built from the stored entries as soon as it is created.
      populateRecentMenu();
   }

   /** Reopen the last recent file, folder, or remote files.
    * @return recent menu item selected.
    */
   public RecentMenuItem triggerLastItem()
   {
      // The last item is the child name the preference store lists last; Preferences does not
      // define that order, so it need not be the newest entry.
      if (getItemCount() > 0)
      {
         // The cast holds because populateRecentMenu adds only RecentMenuItem objects.
         RecentMenuItem item = (RecentMenuItem) getItem(getItemCount() - 1);

         item.doClick();
         return item;
      }
      return null;
   }

   public void actionPerformed(ActionEvent event)
   {
      Object source = event.getSource();

      if (source instanceof RecentMenuItem)
      {
         Preferences preference =
            ((RecentMenuItem) source).getPreferencesNode();
         // Types other than the three written by the add methods are ignored.
         String type = preference.get("type", "");

         if (type.length() > 0)
         {
            if (type.equals("local files"))
            {
               reopenLocalFiles(preference);
            }
            else if (type.equals("remote files"))
            {
               reopenRemoteFiles(preference);
            }
            else if (type.equals("local folder"))
            {
               reopenLocalFolder(preference);
            }
         }
      }
   }

   /** Reopen the local file(s).
    * @param preferences preferences node for local file(s).
    */
   protected void reopenLocalFiles(Preferences preferences)
   {
      try
      {
         Preferences pathsNode = preferences.node("paths");
         String names[] = pathsNode.keys();
         int count = names.length;
         Vector v = new Vector();

         // Keys are file names and values absolute paths; entries with an empty path are dropped,
         // and a node with none passes an empty array to the parser.
         for (int j = 0; j < count; j++)
         {
            String path = pathsNode.get(names[j], "");

            if (path.length() > 0)
            {
               v.add(new java.io.File(path));
            }
         }

         ResultsParser.parseFiles((File[])
                                  v.toArray(new File[v.size()]),
                                  mAnalyzerFrame.getDocumentList());
      }
      catch (BackingStoreException e)
      {
         // A failing backing store is only printed; nothing is opened.
         e.printStackTrace();
      }
   }

   /** Reopen the remote files.
    * @param preferences preferences node for remote files.
    */
   protected void reopenRemoteFiles(Preferences preferences)
   {
      try
      {
         String server = preferences.get("server", "");
         String user = preferences.get("user", "");
         Preferences pathsNode = preferences.node("paths");
         String names[] = pathsNode.keys();
         int count = names.length;
         Vector v = new Vector();

         for (int j = 0; j < count; j++)
         {
            String filename = names[j];
            String path = pathsNode.get(filename, "");

            if (path.length() > 0)
            {
               // Keys hold file names and values remote paths, matching how
               // addRecentlyOpenedRemoteFilesPreference writes them.
               v.add(new FilenamePathPair(path, filename));
            }
         }

         new LoadRemoteFile(mAnalyzerFrame.getDocumentList(), this, server, user, v).start();
      }
      catch (BackingStoreException e)
      {
         e.printStackTrace();
      }
   }

   /** Reopen the folder.
    * @param preferences prefernces node for the folder.
    */
   protected void reopenLocalFolder(Preferences preferences)
   {
      String path = preferences.get("folder path", "");

      if (path.length() > 0)
      {
         File folder = new File(path);

         // A missing folder is not opened; the user may remove its shortcut instead.
         if (folder.exists())
         {
            ResultsParser.parseFiles(OpenResultsFileChooser.createFileList(folder),
                                     mAnalyzerFrame.getDocumentList());
         }
         else
         {
            try
            {
               int response = JOptionPane.showConfirmDialog
                  (mAnalyzerFrame,
                   "The folder has moved or no longer exists.  Would you like to remove the shortcut?",
                   "Folder Unavailable",
                   JOptionPane.YES_NO_OPTION);

               if (JOptionPane.YES_OPTION == response)
               {
                  // The menu is rebuilt after removal so the stale item disappears.
                  preferences.removeNode();
                  populateRecentMenu();
               }
            }
            catch (BackingStoreException e)
            {
               e.printStackTrace();
            }
         }
      }
   }

   /** Add a recently open file to the "Open Recent" menu list.
    * <br>Add a node to the preferences tree with the type "local files".
    * Add entries to represent every path of the file.  The time of the
    * operation is used as the node.
    * <br><br>
    * For example:
    * <p/>
    * recently opened<br>
    *    <ul>
    *       <li>1169406742718
    *         <ul>
    *            <li>type=local files
    *         </ul>
    *       <li>1239293627214
    *         <ul>
    *            <li>type=local files
    *            <li>paths
    *              <ul>
    *                 <li>gmail.ssv=/documents/gmail.ssv
    *              </ul>
    *            </ul>
    *       </ul>
    * </ul>
    * <br>
    * @param files list of file(s) that are recently opened.
    */
   public void addRecentlyOpenedFilePreference(File [] files)
   {
      if (PreferenceKeys.shouldUsePreferences())
      {
         Preferences root = Preferences.userNodeForPackage(PreferenceKeys.class);
         Preferences recent = root.node("recently opened");
         // Each addition is a new child named by the current time in milliseconds; two additions
         // in the same millisecond share one node. reduceRecentlyOpenedToMaximum parses these
         // names as longs.
         Preferences node =
            recent.node(Long.toString(System.currentTimeMillis()));
         Preferences pathsNode = node.node("paths");

         node.put("type", "local files");

         for (int j = 0; j < files.length; j++)
         {
            // Keys are bare file names, so two files with the same name in different folders keep
            // only the later path.
            pathsNode.put(files[j].getName(), files[j].getAbsolutePath());
         }

         // Trimming comes before rebuilding so the rebuilt menu reflects the trimmed tree.
         reduceRecentlyOpenedToMaximum();
         populateRecentMenu();
      }
   }

   /** Add a recently opened local folder to the "Open Recent" menu list.
    * <br>Add a node to the preferences tree with the type "local folder".
    * Add a path to the entry.
    * <br><br>
    * For example:
    * <p/>
    * recently opened<br>
    *    <ul>
    *       <li>1169406742718
    *         <ul>
    *            <li>type=local files
    *         </ul>
    *       <li>1239293627214
    *         <ul>
    *            <li>type=local folder
    *            <li>folder path=/documents/gmail.ssv
    *         </ul>
    *       </ul>
    * </ul>
    * <br>
    * @param folder newly opened folder.
    */
   public void addRecentlyOpenedFolderPreference(File folder)
   {
      if (PreferenceKeys.shouldUsePreferences())
      {
         Preferences root = Preferences.userNodeForPackage(PreferenceKeys.class);
         Preferences recent = root.node("recently opened");
         Preferences node =
            recent.node(Long.toString(System.currentTimeMillis()));

         node.put("type", "local folder");
         node.put("folder path", folder.getAbsolutePath());

         reduceRecentlyOpenedToMaximum();
         populateRecentMenu();
      }
   }

   /** Add a recently open set of remote files to the "Open Recent" menu list.
    * <br>Add a node to the preferences tree with the type "remote files".
    * Add entries to represent every path of the file, along with the server
    * and user name.  The time of the
    * operation is used as the node.
    * <br><br>
    * For example:
    * <p/>
    * recently opened<br>
    *    <ul>
    *       <li>1169406742718
    *         <ul>
    *            <li>type=remote files
    *         </ul>
    *       <li>1239293627214
    *         <ul>
    *            <li>type=remote files
    *            <li>server=host.example
    *            <li>user=user1
    *            <li>paths
    *              <ul>
    *                 <li>gmail.ssv=/documents/gmail.ssv
    *              </ul>
    *            </ul>
    *       </ul>
    * </ul>
    * <br>
    * @param serverName server name for the remote files.
    * @param userName user name for the remote files.
    * @param v list of file(s) that are recently opened.
    */
   public void addRecentlyOpenedRemoteFilesPreference
   (String serverName, String userName, Vector v)
   {
      if (PreferenceKeys.shouldUsePreferences())
      {
         Preferences root = Preferences.userNodeForPackage(PreferenceKeys.class);
         Preferences recent = root.node("recently opened");
         Preferences node =
            recent.node(Long.toString(System.currentTimeMillis()));
         Preferences pathsNode = node.node("paths");
         int count = v.size();

         node.put("type", "remote files");
         node.put("server", serverName);
         node.put("user", userName);

         for (int j = 0; j < count; j++)
         {
            FilenamePathPair pair = (FilenamePathPair) v.get(j);
            pathsNode.put(pair.getFilename(), pair.getPath());
         }

         reduceRecentlyOpenedToMaximum();
         populateRecentMenu();
      }
   }

   /** Make sure that the "recently opened" tree does not exceed
    *  MAX_RECENT_ENTRIES.
    */
   protected void reduceRecentlyOpenedToMaximum()
   {
      try
      {
         Preferences root = Preferences.userNodeForPackage(PreferenceKeys.class);
         Preferences recent = root.node("recently opened");
         String names[] = recent.childrenNames();
         int length = names.length;

         // Each pass removes the oldest remaining child; with 7 children the loop runs twice and
         // leaves 5.
         while (length-- > MAX_RECENT_ENTRIES)
         {
            // Starting at the current time means only names older than now can be picked.
            long min = System.currentTimeMillis();
            int whichIndex = -1;

            // Gather all the time nodes in the tree and find the least.

            for (int j = 0; j < names.length; j++)
            {
               String timeString = names[j];

               if (timeString != null)
               {
                  // A child name that is not a number throws here, and the catch below ends
                  // trimming for this call.
                  long time = Long.parseLong(timeString);

                  if (time < min)
                  {
                     min = time;
                     whichIndex = j;
                  }
               }
            }

            // Remove the least node from the "recently opened" tree.

            recent.node(names[whichIndex]).removeNode();
            // Nulling the slot keeps a removed name from being chosen again on later passes.
            names[whichIndex] = null;
         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   /** Clear the "Open Recent" menu list and populate all entries in it
    *  by reading the preference information.
    */
   protected void populateRecentMenu()
   {
      try
      {
         // All items are cleared first so repeated calls do not duplicate entries.
         removeAll();

         Preferences root = Preferences.userNodeForPackage(PreferenceKeys.class);
         Preferences recent = root.node("recently opened");
         String names[] = recent.childrenNames();

         for (String name: names)
         {
            Preferences node = recent.node(name);
            String type = node.get("type", "");

            // Nodes with no type or an unknown type produce no item.
            if (type.length() > 0)
            {
               RecentMenuItem item = null;

               if (type.equals("local files"))
               {
                  item = createMenuItemForLocalFiles(node);
               }
               else if (type.equals("remote files"))
               {
                  item = createMenuItemForRemoteFiles(node);
               }
               else if (type.equals("local folder"))
               {
                  item = createMenuItemForLocalFolder(node);
               }

               if (item != null)
               {
                  add(item);
               }
            }
         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   /** Create a menu item for "Open Recent" menu entry.
    * @param node preference node for the local files.
    * @return item new item that is created for the local files.
    *         If no file is found, null is returned.
    */
   protected RecentMenuItem createMenuItemForLocalFiles(Preferences node)
   {
      try
      {
         Preferences pathsNode = node.node("paths");
         String [] files = pathsNode.keys();
         String path = null;
         StringBuffer toolTip = new StringBuffer();

         // A node without any paths yields no menu item.
         if (files.length == 0)
         {
            return null;
         }
         else if (files.length == 1)
         {
            path = "Local File: " + files[0];
         }
         else
         {
            // The label names at most two files, so keys a, b and c give "Local Files: a + b +
            // more"; the tooltip lists every non-empty path.
            path = "Local Files: " + files[0] + " + " + files[1];

            if (files.length > 2)
            {
               path += " + more";
            }
         }

         toolTip.append("<html>");

         // Starts false so no break precedes the first path.
         boolean breakRequired = false;

         for (int j = 0; j < files.length; j++)
         {
            String value = pathsNode.get(files[j], "");

            if (value != null && value.length() > 0)
            {
               if (breakRequired)
               {
                  toolTip.append("<br>");
               }

               toolTip.append(value);
               breakRequired = true;
            }
         }

         toolTip.append("</html>");

         RecentMenuItem item = new RecentMenuItem(path, node);

         item.setToolTipText(toolTip.toString());
         item.addActionListener(this);
         return item;
      }
      catch (BackingStoreException e)
      {
         e.printStackTrace();
      }
      return null;
   }

   /** Create a menu item for "Open Recent" menu entry.
    * @param node preference node for the remote files.
    * @return item new item that is created for the remote file.
    *         If no file is found, null is returned.
    */
   protected RecentMenuItem createMenuItemForRemoteFiles(Preferences node)
   {
      try
      {
         String serverName = node.get("server", "");
         String userName = node.get("user", "");
         Preferences pathsNode = node.node("paths");
         String [] files = pathsNode.keys();
         String path = null;
         StringBuffer toolTip = new StringBuffer();

         if (files.length == 0)
         {
            return null;
         }
         else if (files.length == 1)
         {
            path = "Remote File: " + files[0];
         }
         else
         {
            path = "Remote Files: " + files[0] + " + " + files[1];

            if (files.length > 2)
            {
               path += " + more";
            }
         }

         toolTip.append("<html>");
         toolTip.append("Server: " + serverName);
         toolTip.append("<br>");
         toolTip.append("User: " + userName);
         toolTip.append("<br>");

         boolean breakRequired = true;

         for (int j = 0; j < files.length; j++)
         {
            String value = pathsNode.get(files[j], "");

            if (value != null && value.length() > 0)
            {
               if (breakRequired)
               {
                  toolTip.append("<br>");
               }

               toolTip.append(value);
               breakRequired = true;
            }
         }

         toolTip.append("</html>");

         RecentMenuItem item = new RecentMenuItem(path, node);

         item.setToolTipText(toolTip.toString());
         item.addActionListener(this);
         return item;
      }
      catch (BackingStoreException e)
      {
         e.printStackTrace();
      }
      return null;
   }

   /** Create a menu item for "Open Recent" menu entry.
    * @param node preference node for the local folder item.
    * @return item new item that is created for the local folder.
    *         If no file is found, null is returned.
    */
   public RecentMenuItem createMenuItemForLocalFolder(Preferences node)
   {
      String path = node.get("folder path" , "");

      // An empty folder path yields no item; the label uses only the last path element and the
      // tooltip the full path.
      if (path.length() > 0)
      {
         File folder = new File(path);
         RecentMenuItem item =
            new RecentMenuItem("Folder: " + folder.getName(), node);

         item.setToolTipText(path);
         item.addActionListener(this);
         return item;
      }
      return null;
   }

   /** This class is a menu item that stores a preferences node in
    *  the object.  This way the full path could be recovered.
    */
   class RecentMenuItem extends JMenuItem
   {
      /**
       * Holding the node lets actionPerformed read the type and paths when the item is clicked.
       */
      private Preferences mPreferencesNode = null;

      /** Create a "Open Recent" menu item.
       * @param text menu item name.
       * @param node preferences node that is associated with the menu item.
       */
      public RecentMenuItem(String text, Preferences node)
      {
         super(text);
         mPreferencesNode = node;
      }

      /** Return the preference node that is associated with the
       *  menu item.
       * @return preference node.
       */
      public Preferences getPreferencesNode()
      {
         return mPreferencesNode;
      }
   }
}
