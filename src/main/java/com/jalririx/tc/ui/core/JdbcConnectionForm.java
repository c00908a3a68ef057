/*
 * Builds a panel where the user types a database name and picks one of three engine types, then
 * turns those two choices into a JDBC name. The constructor stacks a prompt label, a titled name
 * field and a titled group of radio buttons. getName reads the current text and selection each
 * time it is called and passes both to JdbcNameNormalizer. Because getName overrides the method
 * inherited from java.awt.Component, any Swing code asking this panel for its name gets the JDBC
 * name.
 */
package com.jalririx.tc.ui.core;

import com.jalririx.tc.core.db.JdbcNameNormalizer;

import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Form to be used to specify an arbitrary JDBC database.
 */
public class JdbcConnectionForm extends JPanel {
    /**
     * Holds the raw database name or path that the user enters, prefilled with a sample name.
     */
    private JTextField txfName;
    /**
     * The three buttons share one ButtonGroup, so at most one of them is selected at a time.
     */
    private JRadioButton rdbH2;
    private JRadioButton rdbDerby;
    private JRadioButton rdbSQLite;

    /**
     * Constructs a Jdbc connection JPanel.
     */
    public JdbcConnectionForm() {
        setLayout(new GridBagLayout());
        // Incremented after each use, so each top-level section is placed one row below the
        // previous one.
        int y = 0;

        Utility.constrainExpandHoriz(this, new JLabel("<html>Enter the name and type of the database to open:</html>"), 0, y++);

        txfName = new JTextField("consolidatedResults");
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createTitledBorder("Name"));
        panel.setLayout(new GridBagLayout());
        Utility.constrainExpandHoriz(panel, txfName, 0, 0);
        Utility.constrainExpandHoriz(this, panel, 0, y++);

        panel = new JPanel();
        panel.setBorder(BorderFactory.createTitledBorder("Type"));
        panel.setLayout(new GridBagLayout());
        ButtonGroup group = new ButtonGroup();
        rdbH2 = new JRadioButton("H2 (enter the raw database name above, like 'consolidatedResults'");
        // H2 starts selected, which matches the default driver that getName falls back to.
        rdbH2.setSelected(true);
        group.add(rdbH2);
        Utility.constrainExpandHoriz(panel, rdbH2, 0, 0);
        rdbDerby = new JRadioButton("Derby (enter the raw database name above, like 'consolidatedResults'");
        group.add(rdbDerby);
        Utility.constrainExpandHoriz(panel, rdbDerby, 0, 1);
        rdbSQLite = new JRadioButton("SQLite (enter the full path starting with an extra '/' above, without '.db', like '//home/user/consolidatedResults'");
        group.add(rdbSQLite);
        Utility.constrainExpandHoriz(panel, rdbSQLite, 0, 2);
        Utility.constrainExpandHoriz(this, panel, 0, y++);
    }

    /**
     * Returns the fully-qualified database name, all ready for JDBC.
     * @return JDBC name
     */
    public String getName() {
        // Starts as "h2" and is changed only when Derby or SQLite is selected. For example, with
        // Derby chosen and the text "consolidatedResults", the call becomes
        // normalize("consolidatedResults", "derby").
        String driver = "h2";
        if (rdbDerby.isSelected()) {
            driver = "derby";
        } else if (rdbSQLite.isSelected()) {
            driver = "sqlite";
        }

        return JdbcNameNormalizer.normalize(txfName.getText(), driver);
    }
}
