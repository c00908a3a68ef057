package com.pribelor.analyzer.sqlite;

/* Interface allows refactoring of base interfaces to provide clean abstract membership contract 
 * for various nodes that need to implement these functions.
 *
 * This is designed so that the number of virtual functions on the base node that are
 * candidates for this type of interface is minimized.
 */
interface QueryableForRemovability {
    /**
     * Package-private, so only types in this package can implement or refer to it.
     */
    boolean isRemovable();

    boolean removeEntireDB();

    boolean confirmRemovalInteractively();

}
