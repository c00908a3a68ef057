/*
 * Builds two Swing actions for the DRV panel, with icons loaded from the classpath. Update only
 * prints a console line. Customize opens the result view editor on the panel's current DRV node.
 * The panel is kept so that Customize reads the node when clicked, not when the actions are built.
 */
package com.jalririx.tc.dynamicresultview;

import com.pribelor.analyzer.template.browser.BrowserActions;
import com.jalririx.tc.ui.dynamicresultview.DynamicResultViewEditor;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

/**
 * Actions for the Dynamic Result View panel.
 *
 */
public class DynamicResultViewActions
{
    public Action updateDRV;
    public Action customize;

    private transient DynamicResultViewPanel parentPanel;
    
    public DynamicResultViewActions(DynamicResultViewPanel panel)
    {
        this.parentPanel = panel;
        init();
    }
    
    void init()
    {
        URL url = null;
        
        url = getImageUrl("images/view-refresh.png");
        updateDRV = new AbstractAction("Update", new ImageIcon(url))
        {
            public void actionPerformed(ActionEvent ev)
            {
                System.out.println("Dynamic Result View UPDATE Called");
            }
        };
        updateDRV.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_T));
        
        url = getImageUrl("images/document-open_16x16.png");
        customize  = new AbstractAction("Customize", new ImageIcon(url))
        {
            public void actionPerformed(ActionEvent ev)
            {
            	System.out.println("Dynamic Result View CUSTOMIZE Called");
            	// Launch results editor pop up
            	new DynamicResultViewEditor(parentPanel.getCurrentDrvNode());
            }
        };
        customize.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_Q));

    }

    /**
     * Lets callers change an action's mnemonic after init, e.g. setMnemonic(updateDRV,
     * KeyEvent.VK_U).
     */
    public static void setMnemonic(Action action, Integer mnemonic)
    {
        action.putValue(Action.MNEMONIC_KEY, mnemonic);
    }
    
    /**
     * Resolves the path with the class loader of BrowserActions, so icons must be visible to that
     * loader. A missing resource gives null.
     */
    static public URL getImageUrl(String filePath)
    {
        return BrowserActions.class.getClassLoader().getResource(filePath);
    }
 
}
