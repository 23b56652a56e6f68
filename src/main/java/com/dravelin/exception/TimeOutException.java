/*
 * Checked exception storing the constructor string in its own field and returning it from
 * getMessage.
 */
package com.dravelin.exception;

public class TimeOutException extends Exception{
    private String message ;
    public TimeOutException(String msg){
        this.message = msg ;
    }

    @Override
    public String getMessage() {
        return message ;
    }
}
