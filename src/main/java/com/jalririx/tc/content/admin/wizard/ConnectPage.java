/*
 * Builds a wizard page where the user keeps a list of chosen chassis hostnames, loaded from and
 * saved to per-user preferences. Two sorted sets back the widgets: the chosen hostnames shown in
 * the list, and every hostname ever added, offered in the editable combo box. Add puts the combo's
 * text into both sets, and Delete removes the selected entries from the chosen set only. On
 * finish, both sets are saved and the chosen set goes into the wizard data.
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

public class ConnectPage extends WizardPage
{
  /**
   * Serves as both the wizard-data key read by ConnectWizard and the name of the list component.
   */
  public static final String CHASSIS_LIST_ID = "chassisHostname";
  /**
   * Preference keys for the two sets; each set is stored as one comma-joined string.
   */
  public static final String CURRENT_CHASSIS_LIST_PREF_ID = "Currently Selected Chassis";
  public static final String FULL_CHASSIS_LIST_PREF_ID = "All Known Chassis";
  
  private transient JComboBox comboChassisAdd;
  private transient JList listChassis;
  
  private transient Set<String> setChassisHostnames;
  private transient Set<String> setAllChassis;
  
  /**
   * Shared by all instances and set in the static block at the end of the class, which runs before
   * any constructor, so initComponents can read it.
   */
  private static Preferences prefs;
  
  public ConnectPage()
  {
    comboChassisAdd = new JComboBox();
    listChassis = new JList();
    // These empty sets are replaced in initComponents by sets parsed from preferences.
    setChassisHostnames = new TreeSet<String>();
    setAllChassis = new TreeSet<String>();
    
    initComponents();
  }  
    
  public static final String getDescription()
  {
    return "Select the chassis";
  }  
  
  /**
   * Adds a comma after every element, so {a, b} gives "a,b,". fromString skips the trailing empty
   * token, so the round trip returns the same set; an empty set gives "".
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
   * StringTokenizer skips empty tokens, so ",a,,b," yields {a, b}. The TreeSet sorts entries and
   * drops duplicates, and a name containing a comma comes back split in two.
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
    Utility.constrainExpandHoriz(this, new JLabel("<html><b>Connect to these chassis:</b></html>"), 
                                                  1, 1, 2, 1);
    
    listChassis.setName(CHASSIS_LIST_ID);
    // A missing key falls back to "", which gives an empty set.
    setChassisHostnames = fromString(prefs.get(CURRENT_CHASSIS_LIST_PREF_ID, ""));
    listChassis.setListData(setChassisHostnames.toArray(new String[0]));
    Utility.constrainExpandBoth(this, new JScrollPane(listChassis), 1, 2, 2, 1);
    listChassis.addKeyListener(new KeyAdapter()
    {
      public void keyReleased(KeyEvent event)
      {
        if (event.getKeyCode() == KeyEvent.VK_DELETE)
        {
          for (Object value : listChassis.getSelectedValues())
          {
            // The list is rebuilt from the set after each removal, so it matches the set once the
            // loop ends.
            setChassisHostnames.remove(value);
            listChassis.setListData(setChassisHostnames.toArray(new String[0]));            
          }          
        }
      }
    });
    
    Utility.constrainExpandHoriz(this, new JLabel("Add this chassis to the list:"),
                                 1, 3, 2, 1);
    setAllChassis = fromString(prefs.get(FULL_CHASSIS_LIST_PREF_ID, ""));
    comboChassisAdd = new JComboBox(setAllChassis.toArray(new String[0]));    
    comboChassisAdd.setEditable(true);
    Utility.constrainExpandHoriz(this, comboChassisAdd, 1, 4, 1, 1);
    
    JButton btnAdd = new JButton("Add");
    Utility.constrainNoGrowLeft(this, btnAdd, 2, 4, 1, 1);
    btnAdd.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        // Because the combo is editable, this can be typed text as well as a listed item.
        String hostname = (String) comboChassisAdd.getSelectedItem();
        if (hostname == null)
          return;
        setChassisHostnames.add(hostname);
        // Set.add returns false for a known hostname, which keeps the combo from listing it twice.
        boolean isNew = setAllChassis.add(hostname);
        
        if (isNew)
          comboChassisAdd.addItem(hostname);
        listChassis.setListData(setChassisHostnames.toArray(new String[0]));
      }
    });
  }
  
  /**
   * Both sets are saved before the chosen set goes into the wizard data.
   */
  public WizardPanelNavResult allowFinish(String what, Map map, Wizard wizard) 
  {      
    prefs.put(CURRENT_CHASSIS_LIST_PREF_ID, fromSet(setChassisHostnames));
    prefs.put(FULL_CHASSIS_LIST_PREF_ID, fromSet(setAllChassis));
    putWizardData(CHASSIS_LIST_ID, setChassisHostnames);
    
    return WizardPanelNavResult.PROCEED;
  }
  
  /**
   * A non-null message blocks finishing. An empty chosen list is the only case rejected.
   */
  protected String validateContents(Component component, Object event) 
  {
    if (setChassisHostnames.size() == 0)
      return "You must specify at least one chassis";
    
    return null;
  }

  
  static
  {
    // The node is keyed by package, so ConnectPage and ReservePage share one node. Their keys
    // differ, so their entries stay apart.
    prefs = Preferences.userNodeForPackage(ConnectPage.class);
  }
}
