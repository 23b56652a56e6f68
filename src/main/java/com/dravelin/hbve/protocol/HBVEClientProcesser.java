/*
 * Declares an empty public class with no fields or methods.
 */
package com.dravelin.hbve.protocol;

public class HBVEClientProcesser {
}
