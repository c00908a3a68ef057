// Stand-in for the javasqlite (package SQLite) JDBC driver class, loaded by name only: it is the
// org.xerial sqlite-jdbc driver, which registers itself with the DriverManager for "jdbc:sqlite:" URLs.
package SQLite;

public class JDBCDriver extends org.sqlite.JDBC {
}
