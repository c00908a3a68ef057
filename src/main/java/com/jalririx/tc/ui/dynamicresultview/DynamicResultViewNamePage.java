/*
 * Shows a label and a text field for naming a dynamic result view, and writes the entered name
 * into the shared DRVDataResource each time the field loses focus. The name is trimmed first. It
 * is stored only when it is not blank and is not among getOldDRVNodeNames; otherwise drvData keeps
 * its previous view name.
 */
package com.jalririx.tc.ui.dynamicresultview;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

@SuppressWarnings("serial")
/**
 *
 * 视图名称配置页面
 */
public class DynamicResultViewNamePage extends JPanel implements FocusListener
{
    private JLabel lblViewName;
    private JTextField txtViewName;
    
    /**
     * Supplies the names already in use and receives the chosen view name.
     */
    DRVDataResource drvData;
    
    public DynamicResultViewNamePage(DRVDataResource drvData)
    {
        this.drvData = drvData;
        initComponents();
    }
    
    private void initComponents() {
        this.lblViewName = new JLabel();
        this.txtViewName = new JTextField();
        
        {
            this.lblViewName.setText("Enter View Name:");

        
            // This default text is only shown; drvData gets a name only after the field first
            // loses focus.
            this.txtViewName.setText("Default DRV");
            this.txtViewName.requestFocus();
            this.txtViewName.addFocusListener(this);
            
            setLayout();
        }
    }
    
    private void setLayout()
    {
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(25, 25, 25)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(txtViewName, GroupLayout.PREFERRED_SIZE, 195, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblViewName))
                    .addContainerGap(228, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(49, 49, 49)
                    .addComponent(lblViewName)
                    .addGap(18, 18, 18)
                    .addComponent(txtViewName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(249, Short.MAX_VALUE))
        );
    }

    public String getTxtViewName() {
        // Trimmed, so a typed value of two spaces, Sales and a space is checked and stored as
        // Sales.
        return txtViewName.getText().trim();
    }

    @Override
    public void focusGained(FocusEvent event){}

    @Override
    public void focusLost(FocusEvent event)
    {
        String txtViewName = this.getTxtViewName();
        // After trimming, removing spaces leaves an empty string only when the text was blank, so
        // a field holding just spaces is ignored.
        if (!"".equals(txtViewName.replaceAll(" ", "")))
        {
            // A name already used by an existing node is skipped with no message, while the field
            // still shows the rejected text.
            if (!this.drvData.getOldDRVNodeNames().contains(txtViewName))
            {
                this.drvData.setViewName(txtViewName);
            }
        }
    }

}
