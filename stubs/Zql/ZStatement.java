/*
 * Stand-in for the Zql SQL parser library (package Zql, not served by any registry):
 * a parsed SQL statement.
 */
package Zql;

public interface ZStatement {
}
