package com.pribelor.analyzer.report;

/**
 * class DocumentSectionKey, this is a mapping for each section of a report.
 *
 */
public class DocumentSectionKey {
    // <editor-fold defaultstate="collapsed" desc="Member Variables">
        /**
         * the key
         */
        protected Object key = null;
        /**
         * the sub key
         */
        protected String subKey = null;
    // </editor-fold>

    /**
     * basic constructor
     */
    public DocumentSectionKey(Object key, String subKey) {
        // Both parts are kept as given; equals needs both to be non-null.
        this.key = key;
        this.subKey = subKey;
    }

    /**
     * returns the sub key
     **/
    public String getSubKey() {
        return subKey;
    }

    /**
     * This method overrides the equals() method provided by the java.lang.Object Class.
     * This facilitates the determination of equality between <code>DocumentSectionKey</code> objects/
     */
    @Override
    public boolean equals(Object obj) {
        // Equality needs the other key's key and subKey to be non-null, so a key with a null part
        // equals no key, not even itself.
        if (obj instanceof DocumentSectionKey) {
            DocumentSectionKey docSecKey = (DocumentSectionKey) obj;
            //make sure the keys/subkeys are not null
            if (docSecKey.key != null && docSecKey.key.equals(this.key)
                    && docSecKey.subKey != null && docSecKey.subKey.equals(this.subKey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * This method overrides the hashCode() method provided by the java.lang.Object Class.
     * It generates the hash code for <code>DocumentSectionKey</code> objects by XOR of
     * the hash codes of the key and the sub key.
     */
    @Override
    public int hashCode() {
        // Equal keys have equal parts and so the same hash, as the equals contract requires.
        return (this.key == null ? 0 : this.key.hashCode()) ^ (this.subKey == null ? 0 : this.subKey.hashCode());
    }
}
