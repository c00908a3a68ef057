// Stand-in for the javasqlite (package SQLite) Database: one SQLite database file opened through one
// org.xerial sqlite-jdbc connection; read-only unless the mode bits carry owner-write (octal 0200).
package SQLite;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.sqlite.SQLiteConfig;
import org.sqlite.SQLiteConnection;

public class Database {

    private static final Pattern TRIGGER_START = Pattern.compile(
            "^(\\s|--[^\\n]*(\\n|$)|/\\*.*?\\*/)*CREATE\\s+((TEMP|TEMPORARY)\\s+)?TRIGGER\\b.*",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern TRIGGER_END = Pattern.compile(".*\\bEND\\s*$",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private SQLiteConnection conn;

    public Database() {
    }

    public synchronized void open(String filename, int mode) throws SQLite.Exception {
        if (conn != null) {
            close();
        }
        SQLiteConfig config = new SQLiteConfig();
        if ((mode & 0200) == 0) {
            config.setReadOnly(true);
        }
        try {
            conn = (SQLiteConnection) config.createConnection("jdbc:sqlite:" + filename);
            if ((mode & 0200) == 0) {
                // a reader's open fails on a file that is not a database (a result CSV, say)
                Statement st = conn.createStatement();
                try {
                    st.executeQuery("PRAGMA schema_version").close();
                } finally {
                    st.close();
                }
            }
        } catch (SQLException e) {
            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException ignored) {
                    // already failing
                }
                conn = null;
            }
            throw new SQLite.Exception(e.getMessage());
        }
    }

    public synchronized void busy_timeout(int ms) {
        try {
            connection().getDatabase().busy_timeout(ms);
        } catch (SQLException e) {
            // no database open: nothing to wait for
        } catch (SQLite.Exception e) {
            // no database open: nothing to wait for
        }
    }

    public synchronized void close() throws SQLite.Exception {
        if (conn == null) {
            return;
        }
        try {
            conn.close();
        } catch (SQLException e) {
            throw new SQLite.Exception(e.getMessage());
        } finally {
            conn = null;
        }
    }

    public synchronized Vm compile(String sql) throws SQLite.Exception {
        if (sql == null || split(sql).isEmpty()) {
            // sqlite-jdbc prepares no statement for blank SQL and then fails outside SQLException
            throw new SQLite.Exception("no SQL statement");
        }
        try {
            PreparedStatement ps = connection().prepareStatement(sql);
            return new Vm(ps);
        } catch (SQLException e) {
            throw new SQLite.Exception(e.getMessage());
        }
    }

    /** Runs each statement of sql in turn, handing the rows of any query to cb (newrow's answer is ignored). */
    public synchronized void exec(String sql, Callback cb) throws SQLite.Exception {
        List statements = split(sql);
        for (int i = 0; i < statements.size(); i++) {
            Vm vm = compile((String) statements.get(i));
            while (vm.step(cb)) {
            }
        }
    }

    /** As exec(sql, cb), each %q first replaced by the next argument with its quotes doubled. */
    public synchronized void exec(String sql, Callback cb, String[] args) throws SQLite.Exception {
        exec(format(sql, args), cb);
    }

    public synchronized long last_insert_rowid() {
        try {
            Statement st = connection().createStatement();
            try {
                ResultSet rs = st.executeQuery("select last_insert_rowid()");
                return rs.next() ? rs.getLong(1) : 0;
            } finally {
                st.close();
            }
        } catch (SQLException e) {
            return 0;
        } catch (SQLite.Exception e) {
            return 0;
        }
    }

    private SQLiteConnection connection() throws SQLite.Exception {
        if (conn == null) {
            throw new SQLite.Exception("database not open");
        }
        return conn;
    }

    /** sqlite3_mprintf's %q (quotes doubled, null as "(NULL)"), %Q (quoted, null as NULL) and %%. */
    static String format(String sql, String[] args) {
        StringBuffer out = new StringBuffer();
        int next = 0;
        for (int i = 0; i < sql.length(); i++) {
            char c = sql.charAt(i);
            // In this stub a % followed by anything other than %, q or Q, and a % at the very end,
            // are copied unchanged, whereas sqlite3_mprintf also formats %s, %d and its other
            // printf conversions.
            if (c == '%' && i + 1 < sql.length()) {
                char f = sql.charAt(i + 1);
                if (f == '%') {
                    out.append('%');
                    i++;
                    continue;
                }
                if (f == 'q' || f == 'Q') {
                    String arg = args != null && next < args.length ? args[next] : null;
                    next++;
                    if (arg == null) {
                        out.append(f == 'q' ? "(NULL)" : "NULL");
                    } else {
                        String quoted = arg.replace("'", "''");
                        out.append(f == 'q' ? quoted : "'" + quoted + "'");
                    }
                    i++;
                    continue;
                }
            }
            out.append(c);
        }
        return out.toString();
    }

    /** Splits a text into its statements at the semicolons outside quotes, comments and trigger bodies. */
    static List split(String sql) {
        List out = new ArrayList();
        StringBuffer cur = new StringBuffer();
        boolean content = false;
        int n = sql.length();
        for (int i = 0; i < n; i++) {
            char c = sql.charAt(i);
            int end = -1;
            if (c == '\'' || c == '"' || c == '`' || c == '[') {
                end = sql.indexOf(c == '[' ? ']' : c, i + 1);
                content = true;
            } else if (c == '-' && i + 1 < n && sql.charAt(i + 1) == '-') {
                end = sql.indexOf('\n', i);
            } else if (c == '/' && i + 1 < n && sql.charAt(i + 1) == '*') {
                end = sql.indexOf("*/", i + 2);
                end = end < 0 ? -1 : end + 1;
            } else if (c == ';') {
                if (!TRIGGER_START.matcher(cur).matches() || TRIGGER_END.matcher(cur).matches()) {
                    if (content) {
                        out.add(cur.toString());
                    }
                    cur.setLength(0);
                    content = false;
                    continue;
                }
                cur.append(c);
                continue;
            } else {
                if (!Character.isWhitespace(c)) {
                    content = true;
                }
                cur.append(c);
                continue;
            }
            if (end < 0) {
                end = n - 1;
            }
            cur.append(sql, i, end + 1);
            i = end;
        }
        if (content) {
            out.add(cur.toString());
        }
        return out;
    }
}
