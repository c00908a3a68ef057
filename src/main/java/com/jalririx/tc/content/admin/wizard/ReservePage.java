/*
 * Builds a wizard page where the user keeps a list of chosen port names, loaded from and saved to
 * per-user preferences. One sorted set holds the chosen names shown in the list, and another holds
 * every name ever added, offered in the editable combo box. Add puts the combo's text into both
 * sets, and Delete removes the selected entries from the chosen set only. On finish, both sets are
 * saved as comma-joined strings and the chosen set goes into the wizard data under PORT_LIST_ID.
 */
package com.jalririx.tc.content.admin.wizard;

import com.jalririx.tc.ui.core.Utility;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

public class ReservePage extends WizardPage
{
  /**
   * Serves as both the wizard-data key read by ReserveWizard and the name of the list component.
   */
  public static final String PORT_LIST_ID = "portHostname";
  /**
   * These preference keys differ from ConnectPage's, which shares the same preferences node.
   */
  public static final String CURRENT_PORT_LIST_PREF_ID = "Currently Selected Port";
  public static final String FULL_PORT_LIST_PREF_ID = "All Known Port";
  
  private transient JComboBox comboPortAdd;
  private transient JList listPort;
  
  private transient Set<String> setPortHostnames;
  private transient Set<String> setAllPort;
  
  /**
   * Set in the static block at the end of the class, which runs before any constructor, so
   * initComponents can read it.
   */
  private static Preferences prefs;
  
  public ReservePage()
  {
    comboPortAdd = new JComboBox();
    listPort = new JList();
    setPortHostnames = new TreeSet<String>();
    setAllPort = new TreeSet<String>();
    
    initComponents();
  }  
    
  public static final String getDescription()
  {
    return "Select the port";
  }  
  
  /**
   * Adds a comma after every element, so {p1, p2} gives "p1,p2,"; an empty set gives "".
   */
  public static String fromSet(Set<String> set)
  {
    StringBuilder sb = new StringBuilder();
    for (String elem : set)
    {
      sb.append(elem);
      sb.append(",");
    }
    return sb.toString();
  }
  
  /**
   * Empty tokens are skipped and the TreeSet sorts entries and drops duplicates, so "b,,a,a,"
   * yields {a, b}.
   */
  public static Set<String> fromString(String list)
  {
    Set<String> set = new TreeSet<String>();
    StringTokenizer st = new StringTokenizer(list, ",");
    while (st.hasMoreTokens())
    {
      set.add(st.nextToken());
    }
    return set;
  }
  
  private void initComponents()
  {
    setLayout(new GridBagLayout());
    Utility.constrainExpandHoriz(this, new JLabel("<html><b>Reserve these ports:</b></html>"), 
                                                  1, 1, 2, 1);
    
    listPort.setName(PORT_LIST_ID);
    // A missing key falls back to "", which gives an empty set.
    setPortHostnames = fromString(prefs.get(CURRENT_PORT_LIST_PREF_ID, ""));
    listPort.setListData(setPortHostnames.toArray(new String[0]));
    Utility.constrainExpandBoth(this, new JScrollPane(listPort), 1, 2, 2, 1);
    listPort.addKeyListener(new KeyAdapter()
    {
      public void keyReleased(KeyEvent event)
      {
        if (event.getKeyCode() == KeyEvent.VK_DELETE)
        {
          for (Object value : listPort.getSelectedValues())
          {
            // Removes from the chosen set only; the names stay in setAllPort and in the combo box.
            setPortHostnames.remove(value);
            listPort.setListData(setPortHostnames.toArray(new String[0]));            
          }          
        }
      }
    });
    
    Utility.constrainExpandHoriz(this, new JLabel("Add this port to the list:"),
                                 1, 3, 2, 1);
    setAllPort = fromString(prefs.get(FULL_PORT_LIST_PREF_ID, ""));
    comboPortAdd = new JComboBox(setAllPort.toArray(new String[0]));    
    comboPortAdd.setEditable(true);
    Utility.constrainExpandHoriz(this, comboPortAdd, 1, 4, 1, 1);
    
    JButton btnAdd = new JButton("Add");
    Utility.constrainNoGrowLeft(this, btnAdd, 2, 4, 1, 1);
    btnAdd.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        // Editable combo, so this can be typed text as well as a listed item.
        String hostname = (String) comboPortAdd.getSelectedItem();
        if (hostname == null)
          return;
        setPortHostnames.add(hostname);
        
        // add returns true only for a name not seen before, so the combo never gets a duplicate
        // item.
        if (setAllPort.add(hostname))
          comboPortAdd.addItem(hostname);
        listPort.setListData(setPortHostnames.toArray(new String[0]));
      }
    });
  }
  
  /**
   * Both sets are saved before the chosen set goes into the wizard data.
   */
  public WizardPanelNavResult allowFinish(String what, Map map, Wizard wizard) 
  {      
    prefs.put(CURRENT_PORT_LIST_PREF_ID, fromSet(setPortHostnames));
    prefs.put(FULL_PORT_LIST_PREF_ID, fromSet(setAllPort));
    putWizardData(PORT_LIST_ID, setPortHostnames);
    
    return WizardPanelNavResult.PROCEED;
  }
  
  /**
   * Finishing is blocked only while the chosen set is empty.
   */
  protected String validateContents(Component component, Object event) 
  {
    if (setPortHostnames.size() == 0)
      return "You must specify at least one port";
    
    return null;
  }

  
  static
  {
    prefs = Preferences.userNodeForPackage(ReservePage.class);
  }
}
