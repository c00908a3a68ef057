/*
 * Opens a modal editor over a working copy of a dynamic result view's PRQ object, so that edits
 * only reach the node when the user confirms. The constructor wraps the node's current object in
 * origDrvData. clonePrqObject then builds drvData from it, and initComponents builds five tab
 * pages that all share drvData. OK removes unused column display properties, writes the edit back
 * through updatePRQObj and hands the result to the node for a view refresh. Cancel, or closing the
 * window, removes those properties and deletes the working PRQ object instead.
 */
package com.jalririx.tc.ui.dynamicresultview;

import com.jalririx.tc.core.proxy.ProxyObject;
import com.jalririx.tc.dynamicresultview.DynamicResultViewNode;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

@SuppressWarnings("serial")
/**
 * 
 * This is edit DRV object
 */
public class DynamicResultViewEditor extends JDialog implements ActionListener
{
    protected transient JTabbedPane   drvPageTabs         = null;

    protected transient DynamicResultSourcePage           sourcePage            = null;
    protected transient DynamicResultPropertyPickerPage   propertyPickerPage    = null;
    protected transient DynamicResultWhereConditionPage   whereConditionPage    = null;
    protected transient DynamicResultGroupAndSortByPage   groupAndSortPage    = null;
    protected transient DynamicResultLimitPage            limitPage             = null;
    
    private transient JButton okButton;
    private transient JButton cancelButton;
    
    /**
     * PRQ object taken from drvData once cloning finishes; when it is null, no pages are built and
     * the dialog is never shown.
     */
    private transient ProxyObject prqObj;
    /**
     * Working data shared by every tab page; its PRQ object is the one deleted on Cancel and
     * written back on OK.
     */
    private transient DRVDataResource drvData;
    /**
     * Wraps the node's existing PRQ object; it is only read, to seed the working copy in
     * clonePrqObject.
     */
    private transient DRVDataResource origDrvData;
    private transient DynamicResultViewNode drvNode;
    
    public DynamicResultViewEditor(DynamicResultViewNode drvNode)
    {
        // Modal, with a new hidden JFrame as owner; because initComponents calls setVisible(true),
        // this constructor does not return until the dialog is disposed.
        super(new JFrame(),"DynamicResultView Editor",true);
        
        this.okButton = new JButton("OK");
        this.cancelButton = new JButton("Cancel");
        this.prqObj = null;
        
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        
        this.drvNode = drvNode;
        // The SQL reader comes from the node, and the node's current PRQ object is attached right
        // after construction.
        this.origDrvData = new DRVDataResource(this.drvNode.getSqlReader(), null);
        origDrvData.setPRQObject(this.drvNode.getPrqObject());
        
        // Cloning must come first, since initComponents checks prqObj and every page is built from
        // drvData.
        clonePrqObject();
        initComponents();
    }

    /**
     * 使用原有PRQObject对象组装DRVDataResource Object
     */
    private void clonePrqObject()
    {
        this.drvData = new DRVDataResource(drvNode.getSqlReader(), null);
        // The copy is made from the parent of the original PRQ object, then each setting of
        // origDrvData is copied across in turn.
        drvData.cloneDRVObject(origDrvData.getPRQObject().getParent());
        
        drvData.setSourcePageComboValue(true, origDrvData.getSourcePageComboValue(), null);
        drvData.setViewName(origDrvData.getViewName());
        drvData.setFromList(origDrvData.getFromList());
        drvData.setSelectionListValue(origDrvData.getSelectionListValue(), "DynamicResultPropertyPickerPage");
        drvData.setWhereConditionList(origDrvData.getWhereConditionList());
        drvData.setGroupByList(origDrvData.getGroupByList());
        drvData.setSortByList(origDrvData.getSortByList());
        drvData.cloneColumnDisplayPropertyObjects(origDrvData.getColumnDisplayPropertiesList());
        drvData.setLimit(origDrvData.getLimit());
        // Called only after every setting is copied; the PRQ object read next is what prqObj and
        // the pages work on.
        drvData.finishPrqObjectCreation();
        this.prqObj =  drvData.getPRQObject();
    }
    
    private void initComponents()
    {
        this.setLayout(new BorderLayout());
        
        this.drvPageTabs = new JTabbedPane();
        if (null != this.prqObj)
        {
            initPages();
            composeTabs();
            initLayout();
            addListeners();
            
            this.add(drvPageTabs, BorderLayout.CENTER);
            this.setSize(650, 500);
            this.setVisible(true);
        }
    }
    
    private void initLayout()
    {
        Box buttonBox = Box.createHorizontalBox();
        buttonBox.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 5));
        buttonBox.add(Box.createHorizontalGlue());
        buttonBox.add(Box.createHorizontalStrut(10));
        buttonBox.add(this.okButton);
        buttonBox.add(Box.createHorizontalStrut(10));
        buttonBox.add(this.cancelButton);
        buttonBox.add(Box.createHorizontalStrut(10));
        
        JPanel centerPanel = new JPanel(new BorderLayout());
        centerPanel.add(this.drvPageTabs, BorderLayout.CENTER);
        
        JPanel bottonPanel = new JPanel(new BorderLayout());
        bottonPanel.add(buttonBox,BorderLayout.EAST);
        bottonPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 5));
        
        this.getContentPane().add(centerPanel, BorderLayout.CENTER);
        this.getContentPane().add(bottonPanel, BorderLayout.SOUTH);
    }
    
    private void addListeners()
    {
        this.okButton.addActionListener(this);
        this.cancelButton.addActionListener(this);
        // Closing the window cancels as the Cancel button does, so the clone made for the edit is
        // deleted too.
        this.addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent evt)
            {
                cancelButton.doClick();
            }
        });
    }
    
    @SuppressWarnings("unchecked")
    private void initPages()
    {
        sourcePage = new DynamicResultSourcePage(this.drvData, false);
        // The column and condition pages take their lists from the working PRQ object's values
        // under these keys, cast to raw List.
        propertyPickerPage = new DynamicResultPropertyPickerPage(this.drvData, (List) prqObj.getValue("SelectProperties"));
        
        whereConditionPage = new DynamicResultWhereConditionPage(this.drvData, (List) prqObj.getValue("WhereConditions"));
        
        // Grouping and sorting lists are stored on drvData before that page is built, since its
        // constructor receives only drvData.
        drvData.setGroupByList((List) prqObj.getValue("GroupByProperties"));
        drvData.setSortByList((List) prqObj.getValue("SortBy"));
        groupAndSortPage = new DynamicResultGroupAndSortByPage(this.drvData);
        
        limitPage = new DynamicResultLimitPage(this.drvData);
    }
    
    private void composeTabs()
    {
        //将各个步骤组装到Tab Page
        drvPageTabs.addTab("Objects",sourcePage);
        drvPageTabs.addTab("Columns",propertyPickerPage);
        drvPageTabs.addTab("Conditions",whereConditionPage);
        drvPageTabs.addTab("Grouping/Sorting",groupAndSortPage);
        
        drvPageTabs.addTab("Limit", limitPage);
    }

    @Override
    public void actionPerformed(ActionEvent evt)
    {
        if (evt.getSource() == this.cancelButton)
        {
            //--取消--
            // 1.删除未使用的Column Display Properties
            // 2.删除编辑过程中所产生的PRQ Object
            List columnDisplayPropertyList = drvData.getPRQObject().getParent().getChildren("base.core.ColumnDisplayProperties");
            // Unused column display properties among the parent's children are removed first, then
            // the working PRQ object itself, so the cancelled edit leaves nothing behind.
            drvData.deleteUnusedColumnDisplayProperty(columnDisplayPropertyList);
            drvData.getPRQObject().delete();
            
            this.dispose();
        }
        else if (evt.getSource() == this.okButton)
        {
            //--完成--
            // 1.处理Column Display Properties Object List
            // 2.更新PRQ Object
            // 3.通知父节点（DRV Node）刷新视图
            List columnDisplayPropertyList = drvData.getPRQObject().getParent().getChildren("base.core.ColumnDisplayProperties");
            drvData.deleteUnusedColumnDisplayProperty(columnDisplayPropertyList);
            // The edit is written back through prqObj, then the node receives the parent of
            // drvData's PRQ object as its DRV object before it redraws.
            drvData.updatePRQObj(this.prqObj);
            drvNode.setDrvObject(drvData.getPRQObject().getParent());
            drvNode.updateView();
            
            this.dispose();
        }
    }

}
