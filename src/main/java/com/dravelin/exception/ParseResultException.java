/*
 * Checked exception storing the constructor string in its own field and returning it from
 * getMessage.
 */
package com.dravelin.exception;

public class ParseResultException extends Exception {
    private String message ;
    public ParseResultException(String str){
        this.message =str ;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
