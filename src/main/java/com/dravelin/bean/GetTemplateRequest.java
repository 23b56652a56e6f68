/*
 * Extends Request with a single extra byte array field, compareImg.
 */
package com.dravelin.bean;

public class GetTemplateRequest extends Request {
     public byte[] compareImg;
}
