/*
 * Checked exception carrying either a message or a wrapped cause.
 */
package com.jalririx.tc.core;

public class TCException extends Exception {
    public TCException(String message) {
        super(message);
    }
    public TCException(Throwable cause){
        super(cause);
    }
}
