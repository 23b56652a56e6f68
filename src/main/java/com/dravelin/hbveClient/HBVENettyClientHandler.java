/*
 * Receives decoded HBVEMessage replies on the client's channel and files each under its conn id in
 * the client's result map, and optionally in its result queue. It also keeps the client's channel
 * context in step with the connection: set when the channel becomes active, cleared when it goes
 * inactive. Clearing it makes the client's next send reconnect.
 */
package com.dravelin.hbveClient;

import com.alibaba.fastjson.JSONObject;
import com.dravelin.bean.RequestResult;
import com.dravelin.hbve.protocol.HBVEMessage;
import com.dravelin.util.SystemUtil;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HBVENettyClientHandler extends ChannelInboundHandlerAdapter {
    public String output = "";
    private String requestJson;
    private HBVENettyClient hbveNettyClient;
    /**
     * The same map instance the client polls, taken at construction, so replies become visible to
     * getResultSynchronized without copying.
     */
    private Map<String, RequestResult> resultMap;

    public HBVENettyClientHandler(HBVENettyClient hbveNettyClient) {
        this.requestJson = hbveNettyClient.getRequestJson().toJSONString();
        this.hbveNettyClient = hbveNettyClient;
        this.resultMap = hbveNettyClient.getResultMap();
    }

    private static Logger logger = LoggerFactory.getLogger(HBVENettyClientHandler.class);

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        logger.debug("activate channel");
        // Overwrites the context connect already stored, in case this callback runs after connect
        // read it.
        hbveNettyClient.chContext = ctx;

    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        logger.info(ctx.channel().remoteAddress() + "：unactive channel");
        super.channelInactive(ctx);
        // Nulling the context makes the next send connect again, possibly to another master.
        hbveNettyClient.chContext = null;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        try {
            // The first data byte is the result state and the remaining bytes are the payload,
            // both logged and stored as one RequestResult.
            HBVEMessage re = (HBVEMessage) msg;
            logger.info("Receive HBVEMessage, " + ctx.channel().remoteAddress() + " connid:" + re.header.connId + " type:" + re.header.messageType + " state:" + re.data[0] + " data:" + SystemUtil.bytesToHexString(SystemUtil.subBytes(re.data, 1, re.data.length-1)));
            RequestResult result = new RequestResult(re.header.connId, re.header.messageType, re.data[0], SystemUtil.subBytes(re.data, 1, re.data.length-1));
            // Any later reply with the same conn id replaces one that has not been polled yet.
            resultMap.put(String.valueOf(re.header.connId), result);
            /**
             * false: 系统不放入队列
             * true：系统将结果放入队列中
             */
            if (HBVENettyClient.isResultQueue) {
                hbveNettyClient.resultQueue.add(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the body and reads conn_id without using it; a parse failure is only logged.
     */
    public void writeResult(String body) {
        try {
            JSONObject jo = JSONObject.parseObject(body);
            jo.getString("conn_id");
        } catch (Exception e) {
            e.printStackTrace();
            logger.info("Parse result error. Result info:" + body);
        }
    }

    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) throws Exception {
    }


    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        // The error is logged but the channel is left open.
        logger.info("Error message：" + cause.getMessage());
        cause.printStackTrace();
    }
}
