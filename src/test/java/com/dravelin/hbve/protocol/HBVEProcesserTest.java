/*
 * Checks that writing one body through HBVEProcesser.writeChannel on a fresh channel puts the
 * magic and version prefix, then a four-byte length, before the body.
 */
package com.dravelin.hbve.protocol;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.embedded.EmbeddedChannel;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class HBVEProcesserTest {
    @Test
    public void writesOneFrameWithThePrefix() {
        EmbeddedChannel channel = new EmbeddedChannel(new ChannelInboundHandlerAdapter());
        HBVEProcesser.writeChannel(channel.pipeline().firstContext(), new byte[]{7, 8});
        ByteBuf frame = channel.readOutbound();
        // The expected dump is the magic bytes, version 1 and length 2, each as four bytes, then
        // bytes 7 and 8.
        assertEquals("48425645" + "00000001" + "00000002" + "0708", ByteBufUtil.hexDump(frame));
    }
}
