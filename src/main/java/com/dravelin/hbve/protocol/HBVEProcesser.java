/*
 * Abstract base whose subclasses implement process(); static writeChannel frames a payload as
 * magic bytes, version bytes, the data length as an int, then the data, and writes and flushes it
 * on ctx.
 */
package com.dravelin.hbve.protocol;

import com.dravelin.constants.SystemConstants;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;

public abstract class HBVEProcesser {

    public abstract void process() ;

    public static void writeChannel(ChannelHandlerContext ctx, byte[] data){
        ByteBuf byteBuf = Unpooled.buffer(1024);
        byteBuf.writeBytes(SystemConstants.MAGIC_BYTES);
        byteBuf.writeBytes(SystemConstants.CURRENT_VERSION_BYTES);
        byteBuf.writeInt(data.length);
        System.out.println(data.length);
        byteBuf.writeBytes(data);
        ctx.writeAndFlush(byteBuf);
    }
}
