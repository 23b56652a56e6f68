/*
 * Negative error codes paired with Chinese messages: -1 server, -2 parameter, -3 identity check.
 * Fields are non-final statics.
 */
package com.dravelin.constants;

public class Status {
    public static int ServerError = -1 ;
    public static String ServerErrorMessg = "服务器错误" ;
    public static int ParaError = -2 ;
    public static String ParaErrorMessg = "参数错误" ;
    public static int IdentityCheckError = -3 ;
    public static String IdentityCheckErrorMessg = "身份验证错误" ;

}
