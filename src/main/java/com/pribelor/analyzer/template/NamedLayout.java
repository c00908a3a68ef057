package com.pribelor.analyzer.template;

/**
 * This is the base layout container class. It derives
 * NamedLayoutLayer, NamedLayoutMasterPage and NamedLayoutPage classes.
 */
public class NamedLayout {

    /**
     * Name of the layer/page
     */
    protected transient String mName = null;
    /**
     * All objects currently laid down on this layer
     */
    protected transient LayoutList mContents = new LayoutList();
    /**
     * Defaults to 720 by 540, a 4:3 ratio.
     */
    protected transient int mWidth = 10 * 72;
    protected transient int mHeight = 540;

    public NamedLayout() {
    }

    public NamedLayout(String name, LayoutList contents) {
        mName = name;
        mContents = contents;
    }

    public String getName() {
        return mName;
    }

    public void setName(String v) {
        mName = v;
    }

    /**
     * Returns a list of the objects on this page
     */
    public LayoutList getContents() {
        return mContents;
    }

    /**
     * Sets a list of the objects on this page
     */
    public void setContents(LayoutList v) {
        mContents = v;
    }

    public void setWidthString(String v) {
        // Integer.parseInt throws NumberFormatException on null or non-numeric text; unlike the
        // grid setters in NamedLayoutPage, there is no fallback.
        mWidth = Integer.parseInt(v);
    }

    public void setHeightString(String v) {
        mHeight = Integer.parseInt(v);
    }

    public void setWidth(int v) {
        mWidth = v;
    }

    public void setHeight(int v) {
        mHeight = v;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * Null when no name has been set.
     */
    public String toString() {
        return mName;
    }
}
