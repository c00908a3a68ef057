/*
 * Ends the dynamic result view creation wizard, acting on the PRQ object built up in the shared
 * DRVDataResource. Both cancel and finish first remove unused column display properties among the
 * children of that object's parent. Cancel then deletes the object and clears the reference, while
 * finish completes its creation.
 */
package com.jalririx.tc.ui.dynamicresultview;

import java.util.List;
import java.util.Map;

import org.netbeans.spi.wizard.WizardException;
import org.netbeans.spi.wizard.WizardPage;

public class DynamicResultViewWizard implements WizardPage.WizardResultProducer
{
    private transient DRVDataResource drvDataObj;   //保存创建Wizard过程中所产生的PRQ Object
    
    public DynamicResultViewWizard(DRVDataResource drvDataObj)
    {
        this.drvDataObj = drvDataObj;
    }
    
    @SuppressWarnings("rawtypes")
    /*
     * 创建Wizard取消时，清除已有的PRQ Object对象
     */
    @Override
    public boolean cancel(Map map)
    {
        List columnDisplayPropertyList = drvDataObj.getPRQObject().getParent().getChildren("base.core.ColumnDisplayProperties");
        drvDataObj.deleteUnusedColumnDisplayProperty(columnDisplayPropertyList);
        
        drvDataObj.getPRQObject().delete();
        // Cleared so that drvDataObj no longer points at the deleted object; returning true lets
        // the wizard close.
        drvDataObj.setPRQObject(null);
        
        return true;
    }
    
    @SuppressWarnings("rawtypes")
    /*
     * 创建Wizard关闭时，保存创建PRQ Object对象
     */
    @Override
    public Object finish(Map map) throws WizardException
    {
        List columnDisplayPropertyList = drvDataObj.getPRQObject().getParent().getChildren("base.core.ColumnDisplayProperties");
        drvDataObj.deleteUnusedColumnDisplayProperty(columnDisplayPropertyList);
        drvDataObj.finishPrqObjectCreation();
        
        // No result object is returned; the created PRQ object stays in drvDataObj.
        return null;
    }
}
