/*
 * Builds the global substitutions that a result node attaches to its template: a fixed dataset id
 * range plus one entry per parameter row stored for the node's handle in EotResultNodeParam.
 * update runs from the constructor after both fields are set. Each run builds a fresh map that
 * replaces mSubstitutions in a single assignment.
 */
package com.pribelor.analyzer.sqlite;

import SQLite.TableResult;

import com.pribelor.analyzer.template.BaseData;
import com.pribelor.analyzer.template.Substitutions;
import com.jalririx.tc.core.db.SqlReader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EotSubstitutions extends Substitutions {

    transient private final SqlReader reader;
    private transient final String mHandle;


    public EotSubstitutions(SqlReader reader, String handle) {
        super(null);
        mHandle = handle;
        this.reader = reader;
        update();
    }
    @Override
    public final void update() {

        // The defaults @StartDataSetId = 1 and @EndDataSetId = Integer.MAX_VALUE cover every
        // dataset id; a parameter row with either name is put later and replaces the default.
        Map subs = new HashMap();

        final BaseData dsStart = new BaseData();
        dsStart.mName = "@StartDataSetId";
        dsStart.mValue = new Integer(1);
        subs.put(dsStart.mName, dsStart);

        final BaseData dsEnd = new BaseData();
        dsEnd.mName = "@EndDataSetId";
        dsEnd.mValue = new Integer(Integer.MAX_VALUE);
        subs.put(dsEnd.mName, dsEnd);

        // get everything from the table instead
        String keyBindParams =  "select * from EotResultNodeParam where ParentHnd=" + mHandle;
        System.out.println("-----------------------------------------------");
        try {
            // If the query fails, only the two defaults remain. Rows are skipped when the Name or
            // ParamValue column is missing, and each value is kept as the string from the row.
            TableResult rs = reader.query(keyBindParams);
            if (rs != null) {
                int nameCol = reader.findColumnIndexForColumnName(rs, "Name");
                int paramCol = reader.findColumnIndexForColumnName(rs, "ParamValue");
                Iterator it = rs.rows.iterator();
                while (it.hasNext()) {
                    String[] line = (String[])it.next();
                    if (nameCol != -1 && paramCol != -1) {
                        BaseData d = new BaseData();
                        d.mName = line[nameCol];
                        d.mValue = line[paramCol];
                        subs.put(line[nameCol], d);
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("Couldn't resolve query: " + keyBindParams + " while populating global variables");
        }
        System.out.println("-----------------------------------------------");
        mSubstitutions = subs;
    }
}
