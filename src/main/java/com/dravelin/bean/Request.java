/*
 * Carries one request: its connection id, message type code and payload bytes, plus the Netty
 * channel context to reply on and a timeout flag.
 */
package com.dravelin.bean;

import io.netty.channel.ChannelHandlerContext;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

public class Request implements Delayed{
    /**
     * Starts false; setIsTimeOut only sets it to true, and nothing here sets it back.
     */
    private boolean isTimeOut = false ;
    private ChannelHandlerContext channelHandlerContext ;

    public int connid ;
    public int message_type;
    public byte[] para ;
    /**
     * Message type codes; ClientTest writes CompareRequest as the one type byte of its frame.
     */
    public static final int CompareRequest = 1 ;
    public static final int GetTemplateRequest=2 ;

    /**
     * Returns 0 for any other Delayed, so all requests order as equal.
     */
    @Override
    public int compareTo(Delayed o) {
        return 0;
    }

    @Override
    public long getDelay(TimeUnit unit) {
        return 0;
    }
    public boolean  getIsTimeOut(){
        return isTimeOut ;
    }

    public void setIsTimeOut(){
        isTimeOut= true ;
    }

    public ChannelHandlerContext getChannelHandlerContext() {
        return channelHandlerContext;
    }

    public void setChannelHandlerContext(ChannelHandlerContext channelHandlerContext) {
        this.channelHandlerContext = channelHandlerContext;
    }

    public int getConnid() {
        return connid;
    }

    public void setConnid(int conn_id) {
        this.connid = conn_id;
    }

}
