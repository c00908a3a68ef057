package com.pribelor.analyzer.template;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * Builds one page per layout page, keyed by page name rather than by index as in DynamicTemplate.
 */
public class DynamicTemplateComponent extends JTabbedPane {
    private static final long serialVersionUID = 1L;

    /**
     * The set of data to be used in generating the pages in the swing component 
     */
    protected transient TemplateData mTemplateData = null;

    /**
     * The rendering component for this TemplateData object
     */
    private transient DynamicTemplate dynamicTemplate;
    
    /**
     * Map containing DynamicTemplatePage objects (mapped against the page name)
     * This will provide requisite information from template file to DynamicTemplatePage to create
     * panels that show up identically to each page within the template file.
     */
    private Map<String, DynamicTemplatePage> mapTemplatePages = new HashMap<String, DynamicTemplatePage>();    

    /**
     * Generate all the pages within a file
     */
    public DynamicTemplateComponent(TemplateData templateData, DynamicTemplate component) {
        super();
        mTemplateData = templateData;
        dynamicTemplate = component;

        // initLayout is called from the constructor. An override runs before the subclass's own
        // fields are initialised.
        initLayout();
    }
    
    /**
     * Generate all the pages within a file
     */
    public DynamicTemplateComponent(TemplateData templateData) {
        super();
        // The owning template is left null here, so the pages built by initLayout get a null
        // owner.
        mTemplateData = templateData;

        initLayout();
    } 
    
    /**
     * Go through data model and pre-configure this component
     */
    protected void initLayout() {
    	// Use the mTemplateData to initialize the layout to be used.
    	TemplateData td= this.mTemplateData;
        for(int iPageCount = 0; iPageCount < td.getLayoutPages().size(); iPageCount++) {
            NamedLayoutPage namedLayout = (NamedLayoutPage)td.getLayoutPages().get(iPageCount);
            int iWidth = namedLayout.getWidth();
            int iHeight = namedLayout.getHeight();
            
            DynamicTemplatePage dynamicTemplatePage = new DynamicTemplatePage(mTemplateData, iWidth, iHeight, iPageCount, dynamicTemplate);
            // Pages are keyed by name, so a later page with the same name replaces an earlier one.
            mapTemplatePages.put(namedLayout.mName, dynamicTemplatePage);
            // the page fills its own white background before painting, so Swing must not fill over it
            dynamicTemplatePage.setOpaque(false);
            addTab(namedLayout.mName, new JScrollPane(dynamicTemplatePage));
        }
    }    
    
    /**
     * Returns the template data
     * @return the template data
     */
    public TemplateData getTemplateData() {
      return mTemplateData;
    }     
    
}
