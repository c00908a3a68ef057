package com.jalririx.tc.core.db;

import com.pribelor.analyzer.sqlite.SqliteSqlReader;

/**
 * Produce the desired instance of SqlReader.
 *
 */
public class SqlReaderFactory {
    private SqlReaderFactory() {
    }

    /**
     * Create a JDBC reader for subset of SQL.
     */
    public static SqlReader create(String dbconn, String username, String password) {
        // Wraps the raw JDBC reader so it gains the shared result shaping from AbstractSqlReader.
        return new SqlReaderRawAdapter(new JdbcRawSqlReader(dbconn, username,  password));
    }

    /**
     * Create a sqlite reader for subset of SQL.
     */
    public static SqlReader create(String dbconn) throws Exception {
        return SqliteSqlReader.create(dbconn);
    }

    /**
     * Anything starting with "jdbc:" or not ending in ".db" counts as JDBC. For example,
     * "results.db" goes to sqlite and "h2:results" goes to JDBC.
     */
    private static boolean isDatabaseJdbc(String dbconn) {
        return dbconn.startsWith("jdbc:") ||
                !dbconn.endsWith(".db");
    }

    /**
     * Create a JDBC reader, or a new sqlite reader for names ending in ".db".
     * @throws Exception
     */
    public static SqlReader createNew(String dbconn) throws Exception {
        SqlReader ret = null;

        if (isDatabaseJdbc(dbconn)) {
            // This path always passes an empty username and password.
            ret = create(dbconn, "", "");
        } else {
            ret = SqliteSqlReader.createNew(dbconn);
        }

        return ret;
    }    
    
} // end of class SqlReaderFactory
