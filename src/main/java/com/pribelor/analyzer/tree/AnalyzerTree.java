/*
 * Provides a JTree whose cells show an icon and tool tip chosen by the class of each node. The
 * constructor registers the tree with the shared ToolTipManager, without which per-cell tool tips
 * are not shown, and installs the inner renderer. The renderer loads its icons once when it is
 * created. On each call it lets the default renderer set text and colours, then replaces the icon
 * and tool tip for recognised result document and data types.
 */
package com.pribelor.analyzer.tree;

import com.pribelor.analyzer.data.InterfaceData;
import com.pribelor.analyzer.data.SubnetData;
import com.pribelor.analyzer.data.UserProfileData;
import com.jalririx.tc.ui.core.Utility;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultTreeCellRenderer;

public class AnalyzerTree  extends JTree
{
  
  public AnalyzerTree()
  {
    //Tell the "tool tip manager" you are interested in activating the tool tips.
    ToolTipManager.sharedInstance().registerComponent(this);
    this.setCellRenderer(new AnalyzerTreeRenderer());
  }
  
  /**
   * Checks node classes in a fixed order and stops at the first match, so a value that is an
   * instance of several listed types gets the earliest match.
   */
  class AnalyzerTreeRenderer extends DefaultTreeCellRenderer
  {
    private transient ImageIcon avalancheResultIcon = null;
    private transient ImageIcon reflectorResultIcon = null;
    private transient ImageIcon snmpResultIcon = null  ;
    private transient ImageIcon interfaceResultIcon = null  ;
    private transient ImageIcon subnetResultIcon = null  ;
    private transient ImageIcon portResultIcon = null  ;
    private transient ImageIcon userProfileResultIcon = null  ;   
    
    public AnalyzerTreeRenderer()
    {
      // Icons are looked up by file name through Utility.getIcon and reused for every cell.
      this.avalancheResultIcon = Utility.getIcon("avalanche_16.gif");
      this.reflectorResultIcon = Utility.getIcon("reflector_16.gif");
      this.snmpResultIcon = Utility.getIcon("snmp_16.gif");
      this.interfaceResultIcon = Utility.getIcon("interface_16.gif");
      this.subnetResultIcon = Utility.getIcon("subnet_16.gif"); 
      this.portResultIcon = Utility.getIcon("port_16.gif"); 
      this.userProfileResultIcon = Utility.getIcon("user_profile_16.gif");
    }
    
    public Component getTreeCellRendererComponent(JTree tree, Object value,
        boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
      // The superclass call sets the text, selection colours and a default icon first; the
      // branches below only override the icon and tool tip.
      super.getTreeCellRendererComponent(
          tree, value, sel, expanded, leaf, row, hasFocus);
      if(value instanceof AvalancheResultDocument)
      {
        setIcon(this.avalancheResultIcon);
        setToolTipText("Avalanche Results");
      }
      else if(value instanceof ReflectorResultDocument)
      {
        setIcon(this.reflectorResultIcon);
        setToolTipText("Reflector Results");
      }
      else if(value instanceof SNMPResultDocument)
      {
        setIcon(this.snmpResultIcon);
        setToolTipText("SNMP Statistics");
      }
      else if(value instanceof JalririxResultDocument)
      {
        // Jalririx documents reuse the SNMP icon and tool tip.
        setIcon(this.snmpResultIcon);
        setToolTipText("SNMP Statistics");
      }
      else if(value instanceof InterfaceData)
      {
        setIcon(this.interfaceResultIcon);
        setToolTipText("Interface");
        
      } 
      else if(value instanceof SubnetData)
      {
        setIcon(this.subnetResultIcon);
        setToolTipText("Subnet");
        
      }
      else if(value instanceof UserProfileData)
      {
        setIcon(this.userProfileResultIcon);
        setToolTipText("User Profile");
        
      }
      else
      {
        // Unmatched nodes keep the superclass icon. The tool tip is cleared because this one
        // renderer is reused for every cell, so the previous cell's text would otherwise remain.
        setToolTipText(null); //no tool tip
      }
      
      // Returns the renderer itself, configured for this one cell.
      return this;
    }
  }
}
