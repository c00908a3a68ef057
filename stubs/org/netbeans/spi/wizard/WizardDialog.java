// Stand-in for the Swing wizard library's dialog: one modal run of a Wizard, with the step list (and the
// optional "wizard.sidebar.image" of the UIManager) on the left, the current page in the centre, and the
// problem text with Back / Next / Finish / Cancel below. Next and Finish stay disabled while the page reports a
// problem; Finish calls the result producer's finish with the settings, Cancel (or closing) its cancel.
package org.netbeans.spi.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;

/**
 * Runs a single modal pass over the wizard's steps, and all state lives in the fields of this run.
 * run() builds the dialog and blocks until finish() or cancel() disposes it, then unbinds each
 * page still holding this run's settings map and clears its client property, so late events are
 * ignored. showStep() creates a step's page on first use, binds the shared settings map and this
 * run to it, and hooks its named components through watch(). watch() marks each component so it is
 * hooked only once, even when a later run shows the same page. Each change goes through changed(),
 * which stores the value via capture() and calls check() again, but only if the page is the run's
 * current step. In a branching wizard, leaving the base page asks the controller for the next
 * wizard: null keeps the base page shown, otherwise every step after the base is replaced and that
 * wizard's producer handles finish and cancel.
 */
class WizardDialog {
    private static final String WATCHED = "wizard.watched";

    private final Wizard wizard;
    private final Map settings = new HashMap();
    /** The steps of this run: the wizard's, or for a branch the base page then the chosen wizard's. */
    private final List steps = new ArrayList();
    private final Map pages = new HashMap();
    private Wizard chosen;
    private int current;
    private Object result;

    private JDialog dialog;
    private final JPanel stepList = new JPanel();
    private final JPanel pageHolder = new JPanel(new BorderLayout());
    private final JLabel problem = new JLabel(" ");
    private final JButton back = new JButton("< Back");
    private final JButton next = new JButton("Next >");
    private final JButton finish = new JButton("Finish");
    private final JButton cancel = new JButton("Cancel");

    WizardDialog(Wizard wizard) {
        this.wizard = wizard;
        for (int i = 0; i < wizard.steps.length; i++) {
            steps.add(wizard.steps[i]);
        }
    }

    Object run(Rectangle bounds) {
        Window owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        dialog = new JDialog(owner, describe(steps.get(0), null), JDialog.DEFAULT_MODALITY_TYPE);
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                cancel();
            }
        });

        final Object side = UIManager.get("wizard.sidebar.image");
        JPanel west = new JPanel(new BorderLayout()) {
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                if (side instanceof Image) {
                    g.drawImage((Image) side, 0, 0, getWidth(), getHeight(), this);
                }
            }
        };
        stepList.setLayout(new BoxLayout(stepList, BoxLayout.Y_AXIS));
        stepList.setOpaque(false);
        stepList.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        west.add(stepList, BorderLayout.NORTH);
        west.setPreferredSize(new Dimension(220, 10));
        west.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, Color.GRAY));

        problem.setForeground(Color.RED.darker());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(back);
        buttons.add(next);
        buttons.add(finish);
        buttons.add(cancel);
        JPanel south = new JPanel(new BorderLayout());
        south.setBorder(BorderFactory.createEmptyBorder(4, 12, 4, 4));
        south.add(problem, BorderLayout.CENTER);
        south.add(buttons, BorderLayout.EAST);

        back.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                back();
            }
        });
        next.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                next();
            }
        });
        finish.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                finish();
            }
        });
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancel();
            }
        });

        pageHolder.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        Container content = dialog.getContentPane();
        content.setLayout(new BorderLayout());
        content.add(west, BorderLayout.WEST);
        content.add(pageHolder, BorderLayout.CENTER);
        content.add(south, BorderLayout.SOUTH);

        showStep(0);
        if (bounds != null) {
            dialog.setBounds(bounds);
        } else {
            dialog.pack();
            dialog.setLocationRelativeTo(owner);
        }
        dialog.setVisible(true);   // modal: returns once the wizard is finished or cancelled
        for (int i = 0; i < steps.size(); i++) {
            WizardPage page = (WizardPage) pages.get(steps.get(i));
            if (page != null && page.settings == settings) {
                page.settings = null;
                page.putClientProperty(WizardDialog.class, null);
            }
        }
        return result;
    }

    /** The page of a step, made from its class the first time it is shown. */
    private WizardPage page(Object step) {
        WizardPage page = (WizardPage) pages.get(step);
        if (page == null) {
            if (step instanceof WizardPage) {
                page = (WizardPage) step;
            } else {
                try {
                    page = (WizardPage) ((Class) step).getConstructor().newInstance();
                } catch (Exception ex) {
                    throw new IllegalStateException("Cannot create wizard page " + step, ex);
                }
            }
            pages.put(step, page);
        }
        return page;
    }

    /** A step's title: its page class's static getDescription(), else the class's simple name. */
    private static String describe(Object step, WizardPage page) {
        Class type = step instanceof Class ? (Class) step : step.getClass();
        try {
            Object text = type.getMethod("getDescription").invoke(page);
            if (text != null) {
                return text.toString();
            }
        } catch (Exception ex) {
            // no usable getDescription
        }
        return type.getSimpleName();
    }

    private static String stepId(WizardPage page) {
        return page.getClass().getName();
    }

    private WizardPage.WizardResultProducer producer() {
        if (wizard.branch == null) {
            return wizard.producer;
        }
        return current > 0 && chosen != null ? chosen.producer : null;
    }

    private void showStep(int index) {
        current = index;
        WizardPage page = page(steps.get(index));
        page.settings = settings;
        page.putClientProperty(WizardDialog.class, this);
        watch(page, page);
        capture(page);

        pageHolder.removeAll();
        pageHolder.add(page, BorderLayout.CENTER);
        pageHolder.revalidate();
        pageHolder.repaint();

        stepList.removeAll();
        for (int i = 0; i < steps.size(); i++) {
            Object step = steps.get(i);
            // html lets a long title wrap within the step list's width; the current step is bold
            String title = (i + 1) + ". " + describe(step, (WizardPage) pages.get(step));
            JLabel label = new JLabel("<html><div style='width:160px'>" + (i == index ? "<b>" + title + "</b>" : title)
                + "</div></html>");
            stepList.add(label);
            stepList.add(Box.createVerticalStrut(6));
        }
        if (wizard.branch != null && chosen == null) {
            stepList.add(new JLabel("..."));
        }
        stepList.revalidate();
        stepList.repaint();

        check(page, null, null);
    }

    /** Runs the page's validation and sets the problem text and the buttons from it. */
    private void check(WizardPage page, Component component, Object event) {
        String text = page.validateContents(component, event);
        problem.setText(text == null ? " " : text);
        boolean ok = text == null;
        boolean more = current < steps.size() - 1 || (wizard.branch != null && current == 0);
        back.setEnabled(current > 0);
        next.setEnabled(ok && more);
        finish.setEnabled(ok && producer() != null);
        if (dialog != null) {
            dialog.getRootPane().setDefaultButton(next.isEnabled() ? next : finish);
        }
    }

    private void back() {
        if (current > 0) {
            WizardPage page = page(steps.get(current));
            capture(page);
            if (page.allowBack(stepId(page), settings, wizard) == WizardPanelNavResult.PROCEED) {
                showStep(current - 1);
            }
        }
    }

    private void next() {
        WizardPage page = page(steps.get(current));
        capture(page);
        if (page.validateContents(null, null) != null
            || page.allowNext(stepId(page), settings, wizard) != WizardPanelNavResult.PROCEED) {
            check(page, null, null);
            return;
        }
        if (wizard.branch != null && current == 0) {
            Wizard sub = wizard.branch.getWizardForStep(stepId(page), settings);
            if (sub == null) {
                return;
            }
            chosen = sub;
            while (steps.size() > 1) {
                steps.remove(1);
            }
            for (int i = 0; i < sub.steps.length; i++) {
                steps.add(sub.steps[i]);
            }
        }
        if (current < steps.size() - 1) {
            showStep(current + 1);
        }
    }

    private void finish() {
        WizardPage page = page(steps.get(current));
        WizardPage.WizardResultProducer producer = producer();
        capture(page);
        if (producer == null || page.validateContents(null, null) != null
            || page.allowFinish(stepId(page), settings, wizard) != WizardPanelNavResult.PROCEED) {
            check(page, null, null);
            return;
        }
        try {
            result = producer.finish(settings);
        } catch (WizardException ex) {
            JOptionPane.showMessageDialog(dialog, ex.getMessage(), "Wizard", JOptionPane.ERROR_MESSAGE);
            return;
        }
        dialog.dispose();
    }

    private void cancel() {
        WizardPage.WizardResultProducer producer = wizard.branch == null ? wizard.producer
            : (chosen == null ? null : chosen.producer);
        if (producer == null || producer.cancel(settings)) {
            result = null;
            dialog.dispose();
        }
    }

    /** Stores the value of each named component of the page in the settings. */
    private void capture(Component c) {
        String name = c.getName();
        if (name != null) {
            if (c instanceof JToggleButton) {
                settings.put(name, Boolean.valueOf(((AbstractButton) c).isSelected()));
                return;
            } else if (c instanceof JComboBox) {
                settings.put(name, ((JComboBox) c).getSelectedItem());
                return;
            } else if (c instanceof JList) {
                settings.put(name, ((JList) c).getSelectedValuesList().toArray());
                return;
            } else if (c instanceof JTextComponent) {
                settings.put(name, ((JTextComponent) c).getText());
                return;
            }
        }
        if (c instanceof Container) {
            Component[] children = ((Container) c).getComponents();
            for (int i = 0; i < children.length; i++) {
                capture(children[i]);
            }
        }
    }

    /**
     * Listens once to each named component of the page (a list also to a new model); a change is stored and the
     * page checked again by the run now showing the page.
     */
    private void watch(final WizardPage page, Component c) {
        if (c instanceof JComponent && c.getName() != null
            && ((JComponent) c).getClientProperty(WATCHED) == null) {
            final JComponent comp = (JComponent) c;
            comp.putClientProperty(WATCHED, Boolean.TRUE);
            if (c instanceof JToggleButton) {
                ((AbstractButton) c).addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        changed(page, comp, e);
                    }
                });
                return;
            } else if (c instanceof JComboBox) {
                ((JComboBox) c).addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        changed(page, comp, e);
                    }
                });
                return;
            } else if (c instanceof JList) {
                ((JList) c).addListSelectionListener(new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        changed(page, comp, e);
                    }
                });
                // setListData gives the list a new model
                c.addPropertyChangeListener("model", new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent e) {
                        changed(page, comp, e);
                    }
                });
                return;
            } else if (c instanceof JTextComponent) {
                ((JTextComponent) c).getDocument().addDocumentListener(new DocumentListener() {
                    public void insertUpdate(DocumentEvent e) {
                        changed(page, comp, e);
                    }

                    public void removeUpdate(DocumentEvent e) {
                        changed(page, comp, e);
                    }

                    public void changedUpdate(DocumentEvent e) {
                        changed(page, comp, e);
                    }
                });
                return;
            }
        }
        if (c instanceof Container) {
            Component[] children = ((Container) c).getComponents();
            for (int i = 0; i < children.length; i++) {
                watch(page, children[i]);
            }
        }
    }

    private static void changed(WizardPage page, Component comp, Object event) {
        Object run = page.getClientProperty(WizardDialog.class);
        if (run instanceof WizardDialog) {
            WizardDialog dialog = (WizardDialog) run;
            if (dialog.page(dialog.steps.get(dialog.current)) == page) {
                dialog.capture(comp);
                dialog.check(page, comp, event);
            }
        }
    }
}
