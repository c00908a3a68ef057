package com.pribelor.analyzer.remote;

import com.pribelor.analyzer.PreferenceKeys;
import com.jalririx.tc.core.log.Log;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Gathers the settings for pulling files from an Avalanche/Reflector appliance. The
 * host and username are stored in static members (and in the preferences, when
 * they are used) so that they are remembered after the first time they are entered.
 */
public class ServerSettings extends JDialog implements ActionListener {
    // <editor-fold defaultstate="collapsed" desc="Static Members">
    /**
     * the value that will be initially displayed in the host box
     */
    protected static String mServer = "10.47.2.1";
    /**
     * the value that will be initially displayed in the username box
     */
    protected static String mUser = "admin";
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Member Variables">
    protected transient JButton mOKButton = new JButton("OK");
    protected transient JButton mCancelButton = new JButton("Cancel");
    protected transient JTextField mServerTextField = new JTextField();
    protected transient JTextField mUserTextField = new JTextField();
    /**
     * Only host and username are persisted; the password lives only in this field.
     */
    protected transient JPasswordField mPassTextField = new JPasswordField();
    /**
     * Stays false unless OK is pressed, including when the dialog is closed from its window frame.
     */
    protected transient boolean mOKChose = false;
    // </editor-fold>

    /**
     * constructs a new ServerSettings dialog window.
     *
     * @param parent     the owning frame, if any
     * @param title      the title for this dialog window
     * @param modal      whether this dialog is modal
     */
    public ServerSettings(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
        // A failure here is logged, and the dialog is still created even if jbInit stopped
        // partway.
        try {
            // call the initialization
            jbInit();
            // pack the elements in this dialog
            pack();
            // center this dialog on the screen
            Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
            // Centred horizontally and placed a third of the free height from the top, e.g. screen
            // 1920x1080, dialog 400x300 gives x=760, y=260.
            setLocation(dim.width / 2 - getWidth() / 2, (dim.height - getHeight()) / 3);
        } catch (Exception e) {
            Log.write(e);
        }
    }

    /**
     * constructs a new non-modal ServerSettings dialog window without an owner
     * and with an empty title.
     */
    public ServerSettings() {
        // No owner frame.
        this(null, "", false);
    }

    /**
     * initialization method for all visual elements. This method is called by
     * the constructor of this dialog window.
     *
     * @throws Exception if this window cannot be initialized
     */
    void jbInit() throws Exception {
        //create a border for our options
        TitledBorder serverOptionsBorder = new TitledBorder("Avalanche/Reflector Connection Settings");
        serverOptionsBorder.setTitleFont(new Font("Dialog", Font.PLAIN, 18));

        //create the labels
        JLabel hostLabel = new JLabel("Host:");
        JLabel username = new JLabel("Username:");
        JLabel password = new JLabel("Password:");

        // Host comes from the system node, shared by all users, and username from the user node.
        // With preferences off, the static values are shown, updated by any earlier OK in this
        // run.
        if (PreferenceKeys.shouldUsePreferences()) {
            //get the system preferences
            Preferences systemPrefs = Preferences.systemNodeForPackage(PreferenceKeys.class);

            //get the last settings used
            mServer = systemPrefs.get("avalanche ip address", "10.47.2.1");
        }

        //populate the text field with data
        mServerTextField.setText(mServer);
        mServerTextField.setToolTipText("The Hostname or IP address of the Avalanche or Reflector appliance.");
        // Sets the preferred width only; the grid still stretches the field.
        mServerTextField.setColumns(30);

        if (PreferenceKeys.shouldUsePreferences()) {
            //get the user preferences
            Preferences userPrefs = Preferences.userNodeForPackage(PreferenceKeys.class);

            //get the last settings used
            mUser = userPrefs.get("avalanche user", "admin");
        }

        //populate the text field with data
        mUserTextField.setText(mUser);
        mUserTextField.setColumns(20);

        //there aren't stored passwords
        mPassTextField.setText("caw");
        mPassTextField.setColumns(20);

        //create insets for the labels
        Insets labelInsets = new Insets(0, 5, 0, 3);

        //create insets for the text field
        Insets fieldInsets = new Insets(2, 0, 2, 5);

        //create a panel using the grid bag layout
        JPanel optionsPanel = new JPanel(new GridBagLayout());

        //set the panel's border
        optionsPanel.setBorder(serverOptionsBorder);

        //add our controls to the panel
        optionsPanel.add(hostLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, labelInsets, 0, 0));
        optionsPanel.add(username, new GridBagConstraints(0, 1, 1, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, labelInsets, 0, 0));
        optionsPanel.add(password, new GridBagConstraints(0, 2, 1, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, labelInsets, 0, 0));
        // Labels sit in column 0 with no weight; fields in column 1 have weightx 1, so only fields
        // widen when the dialog grows.
        optionsPanel.add(mServerTextField, new GridBagConstraints(1, 0, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, fieldInsets, 0, 0));
        optionsPanel.add(mUserTextField, new GridBagConstraints(1, 1, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, fieldInsets, 0, 0));
        optionsPanel.add(mPassTextField, new GridBagConstraints(1, 2, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, fieldInsets, 0, 0));

        //add the panel to this dialog
        this.getContentPane().add(optionsPanel, BorderLayout.CENTER);

        //add an actionlistener to the buttons
        mOKButton.addActionListener(this);
        // Both buttons share actionPerformed, which tells them apart by event source.
        mCancelButton.addActionListener(this);

        //put buttons on this dialog
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(mOKButton, null);
        buttonPanel.add(mCancelButton, null);
        //add a button panel to this dialog
        this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * The hostname or IP address of the Avalanche appliance.
     *
     * @return the host
     */
    public String getServer() {
        // Reads the field, not mServer, so it reflects whatever is typed even if OK was never
        // pressed.
        return mServerTextField.getText();
    }

    /**
     * The username to use when logging into the Avalanche appliance.
     *
     * @return the username
     */
    public String getUsername() {
        return mUserTextField.getText();
    }

    /**
     * The password to use when logging into the Avalanche appliance.
     *
     * @return the password
     */
    public String getPassword() {
        // getPassword returns a char array, so it is converted to a String here.
        return new String(mPassTextField.getPassword());
    }

    /**
     * Whether the OK button was clicked.
     *
     * @return <code>true</code> if OK was clicked, <code>false</code> otherwise
     */
    public boolean isOK() {
        return mOKChose;
    }

    /**
     * called when the dialog's button is pressed
     *
     * @param e the event causing this method to be called
     */
    public void actionPerformed(ActionEvent e) {
        // The statics are set before storing, so the next dialog in this run shows these values
        // even with preferences off.
        if (e.getSource() == mOKButton) {
            //set the flag for this dialog
            mOKChose = true;
            //set the static members so that they can be stored for the next use
            mServer = getServer();
            mUser = getUsername();

            // Key names and nodes must match those read in jbInit or the values will not come
            // back.
            if (PreferenceKeys.shouldUsePreferences()) {
                //get the system preferences
                Preferences systemPrefs = Preferences.systemNodeForPackage(PreferenceKeys.class);

                //get the user preferences
                Preferences userPrefs = Preferences.userNodeForPackage(PreferenceKeys.class);

                //store the last settings used
                systemPrefs.put("avalanche ip address", mServer);
                // Host goes to the system node and username to the user node, the same split used
                // when reading.
                userPrefs.put("avalanche user", mUser);
            }

            //close this dialog
            dispose();
        } else if (e.getSource() == mCancelButton) {
            //set the flag for this dialog
            mOKChose = false;
            //close this dialog
            dispose();
        }
    }
}
