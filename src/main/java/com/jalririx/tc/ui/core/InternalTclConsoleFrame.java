/*
 * Internal frame that hosts a TclConsolePanel inside a scroll pane, at a fixed starting size of
 * 900 by 300.
 */
package com.jalririx.tc.ui.core;

import com.pribelor.analyzer.sqlite.TclConsolePanel;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;

/**
 *
 * In-tool interpreter console
 */
public class InternalTclConsoleFrame extends JInternalFrame {
    
    /**
     * Create the console frame
     */
    public InternalTclConsoleFrame() {
        // The four flags make the frame resizable, closable, maximizable and iconifiable.
        super("SmartLib Enhancements Tcl Console", true, true, true, true);
        init();
    }
    
    private void init() {
        Container pane = getContentPane();
        JScrollPane jsp = new JScrollPane(new TclConsolePanel());
        pane.add(jsp, BorderLayout.CENTER);
        // The size is set directly rather than by pack, so the frame opens at 900 by 300 whatever
        // the panel prefers.
        setSize(900,300);
    }

}
