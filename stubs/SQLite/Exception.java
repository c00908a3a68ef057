// Stand-in for the javasqlite (package SQLite) checked Exception, thrown by Database and Vm on SQLite errors.
package SQLite;

public class Exception extends java.lang.Exception {

    public Exception(String msg) {
        super(msg);
    }
}
