package com.dravelin.constants;

import com.dravelin.util.SystemUtil;

/**
 * Server address and the prefix that goes before a channel's first frame. ClientTest sets the
 * address and port from its arguments.
 */
public class SystemConstants {
    public static String NettyServerAddr = "127.0.0.1" ;
    public static int NettyServerPort = 8989 ;
    public static final byte[] MAGIC_BYTES = "HBVE".getBytes() ;
    public static final byte[] CURRENT_VERSION_BYTES = SystemUtil.int2byte(1) ;
    // magic and version together
    public static final int Header_Len = MAGIC_BYTES.length + CURRENT_VERSION_BYTES.length ;
    // how long getResultSynchronized polls by default, in milliseconds
    public static final long DEFAULT_POLLING_TIME = 10000 ;
}
