/*
 * Checked exception that keeps its message in its own field for getMessage.
 */
package com.dravelin.exception;

public class HBVEException extends Exception {
    private String message ;
    public HBVEException(String errMsg){this.message = errMsg ;}
    public String getMessage() {
        return message;
    }
}
