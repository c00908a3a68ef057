package com.pribelor.analyzer.template;

/**
 * This class is to contain the desired layout for a page as
 * well as information on how to create that page.  There are two parts
 * to each page's description.  The first is a separate master page.  This acts
 * essentially as a template for the desired page, whether for colors or text size.
 * The second part is the layout of the page itself.  There is an arraylist available
 * for this layout, as well as a set of tags to control how a page is written (such
 * as if a page is written in landscape or portrait mode).
 */
public class NamedLayoutPage extends NamedLayout {

    /**
     * DUPLICATE_ITERATE_TYPE and GRID_ITERATE_TYPE are indices into this array, so keep their
     * order.
     */
    public static final String[] ITERATE_TYPES = new String[]{"Duplicate", "Grid"};
    public static final int DUPLICATE_ITERATE_TYPE = 0;
    public static final int GRID_ITERATE_TYPE = 1;
    public static final String[] ORIENTATION_TYPES = new String[]{"Landscape", "Portrait"};
    /**
     * pageType indexes this array; its default of 0 is "Custom".
     */
    public static final String[] PAGE_TYPES = new String[]{"Custom","Letter", "A4", "Legal"};
    /**
     * This is the template for the page.
     */
    protected transient NamedLayoutMasterPage mMasterLayout = null;
    /**
     * This is an arraylist of new layouts that describes the contents of the 
     * page in detail.
     */
    protected transient LayoutLayersList mLayers = new LayoutLayersList();
    /**
     * This variable tells whether or not to iterate over this page.
     */
    protected boolean mIterate = false;
    /**
     * This tells whether or not to print the page, or skip it completely in creation.
     */
    public boolean mDisplayed = true;
    /**
     * This tells how this page is to be iterated, if iteration is true.
     */
    protected transient int mIterateType = DUPLICATE_ITERATE_TYPE;
    /**
     * This tells what orientation the page is represented in (landscape or portrait).
     * It defaults to landscape.
     */
    protected transient int orientationType;
    /**
     * This says what kind of page this actually is.
     */
    protected transient int pageType;
    /**
     * This is the number of rows desired for a grid
     */
    protected transient int mGridRows = 1;
    /**
     * This is the number of columns desired for a grid
     */
    protected transient int mGridColumns = 1;

    public NamedLayoutPage() {
        super();
    }

    public NamedLayoutPage(String name, LayoutList contents) {
        super(name, contents);
    }

    /**
     * Returns the 'template' to be used for this page when
     * creating the details of this page in the compiler
     */
    public NamedLayoutMasterPage getMasterLayout() {
        return mMasterLayout;
    }

    /**
     * Sets the 'template' to be used for this page when
     * creating the details of this page in the compiler
     */
    public void setMasterLayout(NamedLayoutMasterPage layout) {
        mMasterLayout = layout;
    }

    /**
     * Accept a layer to be associated with this page
     */
    public void addLayer(NamedLayoutLayer v) {
        mLayers.add(v);
    }

    /**
     * Return all layers associated with this page.
     */
    public LayoutLayersList getLayers() {
        return mLayers;
    }

    public void setIterateType(String s) {
        // An unknown name leaves the previous type unchanged. The names are distinct, so at most
        // one matches.
        for (int i = 0; i < ITERATE_TYPES.length; i++) {
            if (ITERATE_TYPES[i].equals(s)) {
                mIterateType = i;
            }
        }
    }

    public void setGridRowsString(String v) {
        try {
            // Unparsable or null text falls back to 1. Zero and negative numbers are accepted as
            // they are.
            mGridRows = Integer.parseInt(v);
        } catch (Exception e) {
            mGridRows = 1;
        }
    }

    public void setGridColumnsString(String v) {
        try {
            mGridColumns = Integer.parseInt(v);
        } catch (Exception e) {
            mGridColumns = 1;
        }
    }

    public int getGridSize() {
        // For example, 3 rows by 4 columns gives 12. A failed parse counts as 1 in either
        // dimension.
        return mGridRows * mGridColumns;
    }

    public void setPageSize(String s) {
        // An unknown page name keeps the current type.
        for (int i = 0; i < PAGE_TYPES.length; i++) {
            if (PAGE_TYPES[i].equals(s)) {
                pageType = i;
            }
        }
    }

    public void setPageOrientation(String s) {
        // An unknown orientation keeps the current value, which is 0, "Landscape", by default.
        for (int i = 0; i < ORIENTATION_TYPES.length; i++) {
            if (ORIENTATION_TYPES[i].equals(s)) {
                orientationType = i;
            }
        }
    }
    
    /**
     * Returns the text form accepted back by setDisplay(String).
     */
    public String getDisplay(){
        if(mDisplayed)
            return "true";
        return "false";
    }
    public void setDisplay(boolean b){
        mDisplayed = b;
    }
    public void setDisplay(String s){
        // Null or empty means the page is displayed. Any other text except "true" in any case
        // hides it; for example, "yes" gives false.
        if(null == s || s.equals("")){
            mDisplayed = true;
            return;
        }
        if(s.equalsIgnoreCase("true"))
            mDisplayed = true;
        else
            mDisplayed = false;
    }
}
