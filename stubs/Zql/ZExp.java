/*
 * Stand-in for the Zql SQL parser library (package Zql, not served by any registry):
 * an expression node of a parsed statement.
 */
package Zql;

public interface ZExp {
}
