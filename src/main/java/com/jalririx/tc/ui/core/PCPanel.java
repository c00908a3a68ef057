package com.jalririx.tc.ui.core;

import com.jalririx.tc.core.Constants;
import com.jalririx.tc.core.api.Api;
import com.jalririx.tc.core.erm.EventInterest;
import com.jalririx.tc.core.erm.EventResultMulticaster;
import com.jalririx.tc.core.erm.TCEventListener;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.core.pcm.Property;
import com.jalririx.tc.core.pcm.PropertyContainer;
import com.jalririx.tc.core.pcm.PropertyInfo;

import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * JPanel viewer of a PC, listing all visible properties with a control for editing each value.
 */
public class PCPanel extends JPanel implements Constants, TCEventListener {
    /**
     * property container to view
     */
    private transient PropertyContainer propContainer;

    /**
     * instance id of this application -- used when setting property values
     */
    private transient int intApplicationId = 0;


    /**
     * map of property names to PropPanel depicting that property.
     */
    private transient Map mapProps;

    /**
     * Set by the event registration at the end of init.
     */
    private EventInterest interest;

    /**
     * number of components added to panel; necessary for constraint-based layout
     */
    private transient int icComponents;

    /**
     * Uses the PC's own instance id when setting values and registering for events.
     */
    public PCPanel(PropertyContainer pc) {
        init(pc, pc.getInstanceId());
    }

    /**
     * intInstanceId is passed to Api.setPropertyValueByName on text edits and used to register for
     * events.
     */
    public PCPanel(PropertyContainer pc, int intInstanceId) {
        init(pc, intInstanceId);
    }

    /**
     * Each visible property takes one grid row: the label in column 0, the editor in column 1, and
     * an expanding empty panel in column 2.
     */
    protected void addProperty(Property prop) {
        // If the property isn't set to be visible by default, do
        // NOT populate our control panel.
        PropertyInfo pi = prop.getPropertyInfo();
        // Invisible properties get no row and no map entry, so events for them are ignored.
        if (!pi.isVisible())
            return;

        PropPanel pp = null;

        // is this an enumerated property?
        java.util.Map map = prop.getPropertyInfo().getEnumeratedValues();

        // The "Bool" check comes first, so a Bool property with enumerated values still gets a
        // checkbox. The enumerated panel is chosen only for a non-null, non-empty map.
        if (pi.getType().equals("Bool")) {
            pp = new BooleanPropPanel(prop);
        } else if ((null != map) && (!map.isEmpty())) {
            pp = new EnumeratedPropPanel(prop);
        } else {
            pp = new TextPropPanel(prop);
        }


        // Add the new PropPanel to this viewer.  Increment the count of
        // components added to the GridBagLayout so that we're ready for
        // the next component.
        Utility.constrainNoGrowRight(this, pp.getLeft(), 0, icComponents);
        // The editor column grows horizontally while the label keeps its preferred width.
        Utility.constrainExpandHoriz(this, pp.getRight(), 1, icComponents);
        // This filler column also grows horizontally and shares the extra width.
        Utility.constrainExpandHoriz(this, new JPanel(), 2, icComponents);

        // keep the counter of griddy components up-to-date.
        icComponents++;

        // set its description to the tooltip text, compressing spaces
        String strTip = Utility.compressWhitespace(pi.getDescription());
        // The tooltip goes only on the label, not on the editor.
        pp.getLeft().setToolTipText(strTip);

        // add this property panel to our map
        mapProps.put(pi.getName(), pp);
    }

    /**
     * mapProps must exist before any addProperty call, and icComponents is forced to 1 after the
     * name row.
     */
    protected void init(PropertyContainer pc, int intInstanceId) {
        // remember the PC that we're reflecting, as well as our
        // instance id
        this.propContainer = pc;
        // Used as the application id for property writes and for event registration.
        this.intApplicationId = intInstanceId;
        this.mapProps = new HashMap();

        // initialize our layout for two-column property/value JLabels
        setLayout(new GridBagLayout());

        // If there is a "name" property of the PC, let's add that now so
        // that users see the name right away.  To ensure it's treated
        // specially, we initialize the count of components to 1.
        if (pc.getStructureTemplate() != null)
            addProperty(pc.getProperty("name"));

        // Row 0 is reserved for "name" whether or not it was added above; the other properties
        // start at row 1.
        icComponents = 1;

        // for each property of this PC, add it unless it's the "name" property
        for (Iterator iter = pc.getPropertyIterator(); iter.hasNext(); ) {
            // The iterator must yield Property objects.
            Property prop = (Property) iter.next();

            // "name" is skipped here even when it was not added above, so it is shown only when
            // the PC has a structure template.
            if (prop.getPropertyInfo().getName().equals("name"))
                continue; // already done.

            // add it to the list of property panels
            addProperty(prop);
        }

        // add another "filler" panel to absorb any horizontal/vertical space!
        JPanel jpFiller = new JPanel();
        // The filler sits below the last property row and spans two columns. Expanding both ways
        // pushes the rows to the top.
        Utility.constrainExpandBoth(this, jpFiller, 0, icComponents, 2, 1);

        // register for events on this PC
        interest = EventResultMulticaster.getInstance().registerPCInterest(this, intApplicationId, pc, 2);
        // The interest is registered with the instance id given to init.
        Log.write("PCPanel registered PC Interest on PC: " + pc.getName(), "level=debug");
    }

    /**
     * Handle events
     */
    public void handleTCEvent(PropertyContainer pc) {
        // The event PC must carry an "EventReason" property; a null reason is ignored.
        String strEventReason = pc.getProperty("EventReason").getValue();

        // We only handle "ER_PROPERTY" events; others aren't of interest to this PC.
        if (strEventReason == null || !strEventReason.equals("ER_PROPERTY"))
            return;

        // The property itself is concatenated here, not its value.
        Log.write("PCPanel handling event: " + pc.getProperty("EventReason"), "level=debug");

        // updating our panel with the new values.
        updatePropsFromEvent(pc);
    }

    /**
     * Update our panel based on a given event
     */
    protected void updatePropsFromEvent(PropertyContainer pc) {
        // find the corresponding property panel and tell it to refresh.
        String strPropName = pc.getProperty("Property").getValue();
        // The event's "Property" value names the changed property; names with no panel, such as
        // invisible properties, are ignored.
        PropPanel pp = (PropPanel) mapProps.get(strPropName);
        if (null != pp) {
            Log.write("PCPanel refreshing property '" + strPropName + "' in response to event", "level=debug");
            // Each panel type re-reads the current value itself.
            pp.refresh();
        }
    }

    /**
     * PCPanel allows viewing the properties of a PC, including editing them one at a time.  This class handles
     * an individual property for which the PCPanel was asked to "add" a new row.  It keeps track of the various
     * SWING elements utilized to make an interactive property row, allows the caller to acquire those components as
     * well.
     */
    abstract protected class PropPanel {

        /**
         * Easy access to components that go in left-hand column & right-hand column.
         */
        protected transient JComponent componentLeft, componentRight;

        /**
         * Require subclasses to define a refresh() method which updates the information displayed to reflect the
         * visual state of its data member property.
         */
        abstract public void refresh();

        /**
         * Allow callers to get the left component added by the derived PropPanel.
         */
        public JComponent getLeft() {
            // Set by each subclass constructor; null before that.
            return componentLeft;
        }

        /**
         * Allow callers to get the right component added by the derived PropPanel.
         */
        public JComponent getRight() {
            // Set by each subclass constructor; null before that.
            return componentRight;
        }
    }

    /**
     * A PropPanel dealing with a single Text property (with a JLabel and JTextField component)
     */
    protected class TextPropPanel extends PropPanel {
        /**
         * The value is read and written by name through the parent PC, not through the Property
         * object.
         */
        private final transient String strPropName;
        private final transient PropertyContainer parent;
        private final transient JTextField textfield;

        /**
         * Construct a new text property panel.
         */
        public TextPropPanel(Property prop) {
            super();

            // The property's owning PC, used with strPropName for every Api call.
            parent = prop.getParentPC();
            strPropName = prop.getPropertyInfo().getName();

            // create a read-only component for the property name that occupies the
            // left-hand column.
            componentLeft = new JLabel(strPropName + ": ", SwingConstants.RIGHT);

            // allow user to edit the value in the right-hand column.
            textfield = new JTextField(Api.getPropertyValueByName(parent, strPropName));
            // The right-hand column component is the editable text field.
            componentRight = textfield;

            // register a listener for when the textfield is done being edited; when focus leaves
            // the textfield, we'll set the property value via the PCM.
            textfield.addFocusListener(new FocusAdapter() {
                // A value is committed only when focus leaves the field; typing alone changes
                // nothing in the PC.
                public void focusLost(FocusEvent e) {
                    String strVal = textfield.getText();

                    // Writes with the enclosing PCPanel's application id.
                    boolean boolOK = Api.setPropertyValueByName(parent, strPropName, strVal, intApplicationId);
                    // On a rejected value, the field is reset to what the PC currently holds.
                    if (!boolOK) {
                        Log.write("Unable to set requested value '" + strVal + "' of property " + strPropName,
                                "level=error");

                        // value is "reverted" to what the PC has, at least
                        strVal = Api.getPropertyValueByName(parent, strPropName);

                        // reset the text field that was just edited to this value.
                        textfield.setText(strVal);
                    }
                }
            });
        }

        /**
         * Overwrites any uncommitted text in the field with the PC's value.
         */
        public void refresh() {
            String strVal = Api.getPropertyValueByName(parent, strPropName);
            textfield.setText(strVal);
        }

    }   // END TextPropPanel class


    /**
     * A PropPanel dealing with an Enumerated property (using a JLabel in its left-hand column, and multiple JRadioButton
     * components in its right-hand column).
     */
    protected class EnumeratedPropPanel extends PropPanel {
        /**
         * The value is written directly through this Property when a button is chosen.
         */
        private final transient Property prop;
        /**
         * Holds only JRadioButtons, which refresh relies on when casting.
         */
        private final transient List listButtons;

        /**
         * Construct a new enumerated property panel.
         */
        public EnumeratedPropPanel(Property prop) {
            super();

            this.prop = prop;

            // Holds the radio buttons; it stays empty if the property has no enumerated values.
            JPanel panelRadioButtons = new JPanel();
            panelRadioButtons.setBorder(BorderFactory.createEtchedBorder());

            // keep track of the radio buttons, for toggling on refresh
            listButtons = new LinkedList();

            // if the property has enumerated values, then allow them to be edited -- otherwise,
            // show the property name but don't offer editing at all.
            java.util.Map map = this.prop.getPropertyInfo().getEnumeratedValues();

            // addProperty only creates this panel for a non-empty map, so the empty branch is
            // reached only if the map changed in between.
            if ((null != map) && (!map.isEmpty())) {
                // there are values to select from -- let's make them
                Set setEnums = map.keySet();

                // set the layout to a grid 2 components wide.
                int icButtons = setEnums.size();
                // The grid is always two columns wide.
                int cLayoutWidth = 2; // always 2 columns
                // Ceiling division, e.g. 5 values give (5 + 1) / 2 = 3 rows.
                int cRows = (icButtons + (cLayoutWidth - 1)) / cLayoutWidth;
                // The panel is laid out as that many rows of two buttons.
                panelRadioButtons.setLayout(new GridLayout(cRows, cLayoutWidth));

                // each possible enumerated value has its own radio button, so that the
                // user can choose a single one.  Add the radio buttons using a button
                // group.
                ButtonGroup group = new ButtonGroup();
                // Button order follows the key-set iteration order of the enumeration map.
                for (Iterator iter = setEnums.iterator(); iter.hasNext();) {
                    String strCurVal = (String) iter.next();
                    // Pre-selected only when the current value equals this key exactly; if nothing
                    // matches, no button starts selected.
                    JRadioButton button = new JRadioButton(strCurVal,
                            (this.prop.getValue().equals(strCurVal)) ? true : false);

                    // Added to the panel, to listButtons and to the group, so the user can pick
                    // only one.
                    panelRadioButtons.add(button);

                    // keep a reference to the button so that it can be "refreshed" later
                    listButtons.add(button);

                    // add the button to the button group
                    group.add(button);

                    // set up a listener so that when the user selects an
                    // item, we'll send along this event to the property.
                    button.addActionListener(new ActionListener() {
                        // Writes directly through the Property, without the application id used by
                        // the text panel.
                        public void actionPerformed(ActionEvent e) {
                            // affect the property, which will cause the PC to
                            // notify all interested parties.
                            prop.setValue(((JRadioButton) e.getSource()).getText());
                        }   // end function

                    });
                }   // end for each enumerated item
            }       // end if this property has any enumerations to worry about

            // create a label for the left-hand column
            componentLeft = new JLabel(prop.getPropertyInfo().getName() + ": ");

            // the radio buttons are in the right-hand column
            componentRight = panelRadioButtons;
        }   // end EnumeratedPropPanel constructor

        public void refresh() {
            // The cast holds because only JRadioButtons are added to listButtons.
            for (JRadioButton jlb : (java.util.List<JRadioButton>) listButtons) {
                // setSelected fires no ActionEvent, so refreshing does not write back. Inside a
                // ButtonGroup, setSelected(false) is ignored, so if the value matches no button
                // the previous choice stays shown.
                jlb.setSelected(prop.getValue().equals(jlb.getText()));
            }
        }

    }   // END EnumeratedPropPanel Class definition.


    /**
     * A PropPanel dealing with a Boolean property
     */
    protected class BooleanPropPanel extends PropPanel {
        /**
         * Read for display and written on every checkbox toggle.
         */
        protected transient Property prop;
        /**
         * Its checked state mirrors whether the value is exactly "true".
         */
        protected transient JCheckBox jcb;

        /**
         * Construct a new boolean property panel.
         */
        public BooleanPropPanel(Property propIn) {
            super();
            // Only the exact string "true" shows as checked; any other value shows unchecked.
            prop = propIn;

            // a label for the propName
            componentLeft = new JLabel(prop.getPropertyInfo().getName() + ": ");

            // a checkbox for the value, that changes the property when clicked
            jcb = new JCheckBox("", prop.getValue().equals("true"));
            // The checkbox has no text; the name lives in the left label.
            jcb.setHorizontalTextPosition(SwingConstants.LEFT);

            // Writes the literal strings "true" and "false".
            jcb.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    // Any state other than SELECTED writes "false".
                    if (e.getStateChange() == ItemEvent.SELECTED)
                        prop.setValue("true");
                    else
                        prop.setValue("false");
                }
            });

            // The right-hand column component is the checkbox.
            componentRight = jcb;
        }

        public void refresh() {
            // When the state actually changes, setSelected fires the ItemListener above, which
            // writes the same value back to the property.
            jcb.setSelected(prop.getValue().equals("true"));
        }

    }   // END BooleanPropPanel class definition


}
