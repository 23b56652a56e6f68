package com.dravelin.hbveClient;

import com.dravelin.hbve.protocol.HBVEMessage;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageDecoder;

import java.util.List;

/**
 * Turns a reply body, its length already stripped, into an HBVEMessage: message type byte,
 * connid int, and the rest as data.
 */
public class MessageDecoder extends MessageToMessageDecoder<ByteBuf> {
    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
        HBVEMessage message = new HBVEMessage();
        message.header.messageType = in.readByte();
        message.header.connId = in.readInt();
        message.data = new byte[in.readableBytes()];
        in.readBytes(message.data);
        out.add(message);
    }
}
