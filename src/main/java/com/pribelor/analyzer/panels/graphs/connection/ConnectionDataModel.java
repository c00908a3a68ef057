/*
 * Read access to an ordered list of connections for painting.
 */
package com.pribelor.analyzer.panels.graphs.connection;

import java.util.ArrayList;

public interface ConnectionDataModel
{
    ArrayList getConnections();
    int getConnectionCount();
    Connection getConnection(int index);
}
