/*
 * Sends face-comparison and template-extraction requests over Netty to one of several master
 * servers and collects the replies asynchronously by connection id. Each send method takes a new
 * id from the shared counter, connects lazily if no channel is active, and writes a
 * length-prefixed binary frame. On the first frame of each connection, the frame is preceded by
 * the magic and version bytes. A failed connect or write moves round-robin to the next address in
 * allMasterIp. Replies are stored in resultMap by HBVENettyClientHandler, keyed by the same id,
 * and callers poll that map with getResultSynchronized.
 */
package com.dravelin.hbveClient;

import com.alibaba.fastjson.JSONObject;
import com.dravelin.bean.ClientRequest;
import com.dravelin.bean.GetTemplateRequest;
import com.dravelin.bean.Request;
import com.dravelin.bean.RequestResult;
import com.dravelin.constants.SystemConstants;
import com.dravelin.exception.HBVEException;
import com.dravelin.exception.ParseResultException;
import com.dravelin.hbve.protocol.HBVEMessage;
import com.dravelin.netty.service.RequestService;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HBVENettyClient {
    private String SDKVersion;//当前请求的版本
    private String DEFAULT_SDKVersion = VERSION_8_3;//默认请求版本为8.3
    public static final String VERSION_8_3 = "8.3";
    public static final String VERSION_7_3 = "7.3";
    private String host;
    private int port;
    //保存当前访问的 masterIp 的位置
    private int currIpPosition = 0;
    /**
     * Index counter used only by connectNextServer; it is separate from currIpPosition, which the
     * send paths use for failover.
     */
    private int pointIp;
    //保存所有 masterIp 的 ip
    private List<String> allMasterIp;
    private String HEADER = "HBVE";
    private String VERSION = "1.0";
    /**
     * Set to true by connect and cleared by the first frame writer, so exactly the first frame
     * after each (re)connect carries the magic and version bytes.
     */
    private AtomicBoolean isFirstReq;
    private JSONObject requestJson;
    /**
     * Source of every request id; ids increase per client and are the keys that replies are stored
     * under in resultMap.
     */
    private AtomicInteger connId = new AtomicInteger();
    /**
     * Written both by connect and by the handler's channelActive and channelInactive; null or an
     * inactive channel makes the next send reconnect.
     */
    public ChannelHandlerContext chContext;
    private ChannelFuture cfuture;
    private Thread connectionThread;
    private EventLoopGroup group;
    private int connectionTimeOut;
    /**
     * Shared with the handler, which puts each reply here under the string form of its conn id.
     */
    private Map<String, RequestResult> resultMap;
    public BlockingQueue<RequestResult> resultQueue;

    /**
     * Static, so enabling it makes the handler of every client also append each reply to that
     * client's resultQueue.
     */
    public static boolean isResultQueue = false;
    private static Logger logger = LoggerFactory.getLogger(HBVENettyClient.class);

    /**
     * Held only around writeAndFlush in compare and compareRequest.
     */
    Lock lock;

    //连接到下一个master
    public HBVENettyClient connectNextServer() throws InterruptedException {
        // Pre-increments, so with three addresses the first call picks index 1; the returned
        // client is new, knows only that one address and uses SystemConstants.NettyServerPort.
        String ipString = allMasterIp.get(++pointIp % allMasterIp.size());
        return new HBVENettyClient(ipString, SystemConstants.NettyServerPort);
    }

    /**
     * Does nothing beyond logging when run.
     */
    public static class CleanWorkThread extends Thread {
        @Override
        public void run() {
            logger.info("shutdown mess.");
        }

    }

    /**
     * Sample worker: reads two images, then for count rounds sends a comparison and blocks on its
     * result before sending the next.
     */
    public static class MyThread implements Runnable {
        int count = 0;
        HBVENettyClient hc1;

        MyThread(int count, HBVENettyClient hc1) {
            this.count = count;
            this.hc1 = hc1;
        }

        public void run() {
            try {
                byte[] img1 = readFile("/Users/sample/test/1.jpg");
                byte[] img2 = readFile("/Users/sample/test/2.jpg");
                for (int i = 0; i < count; i++) {
                    String connId = hc1.similarityOfTwoImage(img1, img2);
                    System.out.println(Thread.currentThread() + " " + connId);
                    RequestResult requestResult = hc1.getResultSynchronized(connId);
                    System.out.printf("status:%s, score:%s", requestResult.getResultState(), requestResult.getFloatScore());

                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (TimeoutException e) {
                e.printStackTrace();
            } catch (HBVEException e) {
                e.printStackTrace();
            } catch (ParseResultException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the id even if sendMessage could not reach any master; the caller then only sees a
     * polling timeout.
     */
    public String getTemplate(byte[] img) {
        int id = getNewConnId();
        GetTemplateRequest request = new GetTemplateRequest();
        request.message_type = Request.GetTemplateRequest;
        request.compareImg = img;
        request.connid = id;
        sendMessage(request);
        return String.valueOf(id);
    }

    //将 master 的ip放入集合之中
    public void addMasterIp(String ip) {
        allMasterIp.add(ip);
    }

    //根据库中事先存储的图片进行比对
    public boolean compareImgWithId(String id, byte[] img) {
        // Tries at most one pass over the addresses, starting at currIpPosition, so a working
        // master found earlier is reused first.
        int size = allMasterIp.size();
        for (int i = 0; i < size; i++) {
            String ip = allMasterIp.get(currIpPosition);
            try {
                if (chContext == null || !chContext.channel().isActive()) {
                    logger.info("Channel not atctive, try to connect to " + host);
                    logger.info("Connect to " + ip);
                    connect(ip, port);
                    logger.error("Connect to " + ip + " success");
                }
                compare(id, img);
                isFirstReq.set(false);
                return true;

            } catch (Exception e) {
                logger.info("Connect to " + ip + " error.");
                e.printStackTrace();
                // Advances the shared position, so later calls start from the next master, e.g.
                // with 3 addresses, position 2 wraps to 0.
                currIpPosition = (currIpPosition + 1) % size;
            }

        }
        logger.info("Connect to all server error.");
        return false;
    }

    /**
     * Builds a compare frame from a stored id and one image, prefixing magic and version bytes
     * only on a connection's first frame.
     */
    private synchronized void compare(String id, byte[] img) {
        ByteBuf byteBuf = Unpooled.buffer(1024);
        if (isFirstReq.get()) {
            byteBuf.writeBytes(SystemConstants.MAGIC_BYTES);
            byteBuf.writeBytes(SystemConstants.CURRENT_VERSION_BYTES);
            isFirstReq.set(false);
        }
        byte[] idBytes = id.getBytes();
        // The five extra bytes cover the type byte and the int written after it; e.g. a 2-byte id
        // and a 10-byte image give size 20 and a written length of 25.
        int size = 4 + idBytes.length + 4 + img.length;
        byteBuf.writeInt(size + 5);
        byteBuf.writeByte(Request.CompareRequest);
        byteBuf.writeInt(1);
        byteBuf.writeInt(idBytes.length);
        byteBuf.writeBytes(idBytes);
        byteBuf.writeInt(img.length);
        byteBuf.writeBytes(img);
        lock.lock();
        chContext.writeAndFlush(byteBuf);
        lock.unlock();
    }

    /**
     * 将数据转化为二进制
     *
     * @param fb
     * @return
     */
    public static String byteToBit(byte fb) {
        // Emits bits from most to least significant; each shift is masked to one bit, so 5 gives
        // "00000101" and -1 gives "11111111".
        return "" + (byte) ((fb >> 7) & 0x1) +
                (byte) ((fb >> 6) & 0x1) +
                (byte) ((fb >> 5) & 0x1) +
                (byte) ((fb >> 4) & 0x1) +
                (byte) ((fb >> 3) & 0x1) +
                (byte) ((fb >> 2) & 0x1) +
                (byte) ((fb >> 1) & 0x1) +
                (byte) ((fb >> 0) & 0x1)
                ;
    }

    /**
     * The data field is a JSON string rather than a nested object; the result passes through
     * RequestService.addValidateFields before it is returned.
     */
    public static JSONObject getFakeMessage() {
        JSONObject jo = new JSONObject();
        jo.put("message_type", Request.CompareRequest);
        jo.put("data", "{\"verify1\": \"fdsafsa\", \"verify2\": \"123242\", \"type1\": 1, \"type2\": 2}");
        RequestService.addValidateFields(jo);

        return jo;
    }

    HBVENettyClient() {
    }


    /**
     * The given host becomes the first failover address; isFirstReq starts false and is only set
     * true by connect.
     */
    public HBVENettyClient(String host, int port) {
        this.host = host;
        this.port = port;
        lock = new ReentrantLock();
        allMasterIp = new ArrayList<>();
        allMasterIp.add(host);
        isFirstReq = new AtomicBoolean();
        requestJson = new JSONObject();
        resultMap = new ConcurrentHashMap<>();
        resultQueue = new LinkedBlockingDeque<>();
    }

    private ChannelFuture connect(String ip, int port) throws InterruptedException {
        // Set before connecting so the first frame on the new channel gets the magic and version
        // prefix.
        isFirstReq.set(true);
        // Every connect gets its own event loop group. The thread below shuts that group down once
        // the channel closes, and a failed connect shuts it down at once.
        group = new NioEventLoopGroup();

        try {
            Bootstrap b = new Bootstrap();
            b.group(group);
            b.channel(NioSocketChannel.class);
            b.option(ChannelOption.TCP_NODELAY, true);
            b.handler(new ChildChannelHandler(this));
            // 启动 Netty 客户端去连接远程服务器
            cfuture = b.connect(ip, port).sync();
            // channelActive may run after sync returns, so the sender takes the context here
            chContext = cfuture.channel().pipeline().context(HBVENettyClientHandler.class);
            // 等待连接关闭后释放 EventLoopGroup
            connectionThread = new Thread(new Runnable() {
                public void run() {
                    try {
                        // Blocks this helper thread, not the caller, until the channel closes,
                        // after which the finally block releases that connection's event loop
                        // group.
                        cfuture.channel().closeFuture().sync();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        group.shutdownGracefully();
                    }
                }
            });
            connectionThread.start();
        } catch (Exception e) {
            // A connect that fails leaves no channel whose close would shut the group down
            group.shutdownGracefully();
            throw e;
        } finally {

        }
        return cfuture;
    }

    /**
     * Shuts down only the most recent group; groups from earlier connects are released by their
     * own close-watching threads.
     */
    public void close() {
        if (group != null) {
            logger.info("shutdown connection");
            group.shutdownGracefully();
        } else {
            logger.info("group is null, could not shutdown.");
        }
    }


    /**
     * 通过循环方式获取比对结果，使用默认的超时时间
     *
     * @param connId
     * @return
     * @throws TimeoutException
     */
    public RequestResult getResultSynchronized(String connId) throws TimeoutException, HBVEException {
        // Polls every 5 ms up to SystemConstants.DEFAULT_POLLING_TIME.
        return getResultSynchronized(connId, SystemConstants.DEFAULT_POLLING_TIME, 5);
    }

    /**
     * 通过循环方式获取比对结果
     *
     * @param connId
     * @param timeoutTime
     * @param sleepTime
     * @return
     * @throws TimeoutException
     */
    public RequestResult getResultSynchronized(String connId, long timeoutTime, int sleepTime) throws TimeoutException, HBVEException {
        RequestResult result = null;
        long sumTime = 0;
        // With timeoutTime 100 and sleepTime 5, the map is checked at 0, 5, …, 100 ms (21 checks),
        // and the loop ends when sumTime reaches 105.
        while (sumTime <= timeoutTime) {
            if (resultMap.containsKey(connId)) {
                result = resultMap.get(connId);
                // Removing the entry means each result can be fetched once; a second call with the
                // same id times out.
                resultMap.remove(connId);
                return result;
            } else {
                try {
                    Thread.sleep(sleepTime);
                    sumTime += sleepTime;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        logger.info("Get result out of time. Send request again or larger your timer.");
        throw new TimeoutException("Get result out of time. Send request again or larger your timer.");
    }

    private byte[] getResult(HBVEMessage message) throws HBVEException {
        return message.data;
    }

    /*
     * 解析返回结果：
     * 1. 字段校验不通过时抛出 ParseResultException
     * 2. status 为 0 时返回 score，缺少 score 时抛出 ParseResultException
     * 3. 其他 status 记录日志
     */
    public Double  parseResult(String resultStr) throws ParseResultException {
        JSONObject result = JSONObject.parseObject(resultStr);

        // 这里判断字段,如果缺少需要的字段,返回
        if(!validateParameter(result)) {
            throw new ParseResultException(result.toJSONString());
        }
        // getIntValue yields 0 for an absent status, so a reply without status is treated as
        // successful and then needs a score.
        int status = result.getIntValue("status");
        // 判断是否是正常的返回值
        if (status == 0) {
            // 判断正常的值中有没有缺少字段
            if(!result.containsKey("score")) {
                throw new ParseResultException(result.toJSONString());
            }
            // Success returns the score as a Double; any nonzero status is logged and yields null,
            // so callers must check for null.
            return result.getDoubleValue("score");
        } else {
            logger.info("request error!" + result.toJSONString());
            return null;
        }
    }


    /**
     * Returns true for every input, so only the status and score checks in parseResult can reject
     * a reply.
     */
    public boolean validateParameter(JSONObject result) {
        return true;
    }



    /**
     * @param face1
     * @param face2
     * @return 请求的 connid，结果以异步的形式给出
     */
    public String similarityOfTwoImage(byte[] face1, byte[] face2) {
        //每个Request的方法都以异步的形式给出结果
        ClientRequest clientRequest = new ClientRequest();
        clientRequest.setFace1(face1);
        clientRequest.setFace2(face2);
        // Across the three similarity methods, type 1 marks an image argument and type 2 a
        // template, sent as the two type bytes of the frame.
        clientRequest.setType1(1);
        clientRequest.setType2(1);
        return compute(clientRequest);
    }

    public String similarityOfTwoTemplate(byte[] template1, byte[] template2) throws Exception {
        ClientRequest clientRequest = new ClientRequest();
        clientRequest.setFace1(template1);
        clientRequest.setFace2(template2);
        clientRequest.setType1(2);
        clientRequest.setType2(2);
        return compute(clientRequest);
    }

    /**
     *
     * @param image 图片文件的文件流
     * @param template 模板文件的文件流
     * @return 请求的 connid
     */
    public String similarityOfImageAndTempalte(byte[] image, byte[] template) throws Exception {
        ClientRequest clientRequest = new ClientRequest();
        clientRequest.setFace1(image);
        clientRequest.setFace2(template);
        clientRequest.setType1(1);
        clientRequest.setType2(2);
        return compute(clientRequest);
    }

    /**
     * Fills the shared requestJson and writes its text over the current context without the
     * reconnect or failover of sendMessage.
     */
    private String compute(JSONObject para) {
        String key = setRequestParameter(para);
        sendMessage(requestJson.toJSONString(), chContext);
        return key;
    }

    /**
     * The returned key is the conn id to poll with getResultSynchronized, returned whether or not
     * the send succeeded.
     */
    private String compute(ClientRequest clientRequest) {
        String key = setRequestParameter(clientRequest);
        sendMessage(clientRequest);
        return key;
    }

    /**
     * Mutates the single shared requestJson, so concurrent callers overwrite each other's message
     * fields before sending.
     */
    private String setRequestParameter(JSONObject para) {
        requestJson.put("message_type", Request.CompareRequest);
        requestJson.put("data", para);
        if (connectionTimeOut > 0) {
            requestJson.put("alivetime", connectionTimeOut);
        }
        int currConnId = connId.incrementAndGet();
        requestJson.put("conn_id", currConnId);
        return String.valueOf(currConnId);
    }

    private String setRequestParameter(ClientRequest clientRequest) {
        clientRequest.setMessage_type(Request.CompareRequest);
        if (connectionTimeOut > 0) {
            requestJson.put("alivetime", connectionTimeOut);
        }
        // The id goes into the request itself, so compareRequest writes it into the frame and the
        // reply comes back under it.
        int currConnId = connId.incrementAndGet();
        clientRequest.connid = currConnId;
        return String.valueOf(currConnId);
    }

    private int getNewConnId() {
        return connId.incrementAndGet();
    }


    /**
     * Reads the whole file into one array sized from its length.
     */
    public static byte[] readFile(String filename) throws IOException
    {
        File file = new File(filename);
        DataInputStream dis = new DataInputStream(new FileInputStream(file));
        byte[] bs = new byte[(int) file.length()];
        dis.readFully(bs);
        dis.close();
        return bs;
    }

    private class ChildChannelHandler extends ChannelInitializer<SocketChannel> {
        HBVENettyClient client;
        public ChildChannelHandler(HBVENettyClient hbveClient) {
            client = hbveClient;
        }

        @Override
        protected void initChannel(SocketChannel sc) throws Exception {
            // Frames are at most 20971520 bytes; the 4-byte length at offset 0 counts only the
            // bytes after it and is stripped before MessageDecoder sees the frame.
            sc.pipeline().addLast("lengthDecoder", new LengthFieldBasedFrameDecoder(20971520, 0, 4, 0, 4));
            sc.pipeline().addLast(new MessageDecoder());
            sc.pipeline().addLast(new HBVENettyClientHandler(client));

        }
    }

    /**
     * 发送请求，连接失败时依次尝试下一个 master
     *
     * @param clientRequest
     * @return
     */
    private boolean sendMessage(Request clientRequest) {
        // Returns false after one full pass over the addresses fails; every address is contacted
        // on the same port field.
        int size = allMasterIp.size();
        for (int i = 0; i < size; i++) {
            String ip = allMasterIp.get(currIpPosition);
            try {
                // Synchronizing on the client keeps concurrent senders from opening two
                // connections when the channel is down.
                synchronized (this) {
                    if (chContext == null || !chContext.channel().isActive()) {
                        logger.info("Channel not active, try to connect to " + host + ":" + port);
                        connect(ip, port);
                        logger.info("----------------------Connect to " + ip + ":" + port + " success----------------------");
                    }
                }
                request(clientRequest);
                isFirstReq.set(false);
                return true;
            } catch (Exception e) {
                logger.info("Connect to " + ip + ":" + port + " error.");
                e.printStackTrace();
                // Moves the shared position on, so the next attempt and later requests start at
                // the following master.
                currIpPosition = (currIpPosition + 1) % size;
            }

        }
        logger.info("----------------------Connect to all server error.----------------------");
        return false;
    }

    public void request(Request request) {
        // Types other than compare and get-template are ignored, and the caller still treats the
        // send as successful.
        if (request.message_type == Request.CompareRequest) {
            compareRequest((ClientRequest) request);
        } else if (request.message_type == Request.GetTemplateRequest) {
            getTemplateRequest((GetTemplateRequest) request);
        }
    }

    /**
     * Frame layout after the optional prefix: length int, type byte, conn id int, two type bytes,
     * then each face as a length int followed by its bytes.
     */
    public synchronized void compareRequest(ClientRequest clientRequest) {

        ByteBuf byteBuf = Unpooled.buffer(1024);
        // The magic and version bytes go only before the first request on a channel. Later frames
        // begin directly with the length. The flag is cleared under the method's monitor, so of
        // several concurrent senders only the first writes them.
        if (isFirstReq.get()) {
            byteBuf.writeBytes(SystemConstants.MAGIC_BYTES);
            byteBuf.writeBytes(SystemConstants.CURRENT_VERSION_BYTES);
            isFirstReq.set(false);
        }
        byteBuf.writeInt(clientRequest.getRequestSize());
        byteBuf.writeByte(clientRequest.getMessage_type());
        byteBuf.writeInt(clientRequest.getConnid());
        byteBuf.writeByte(clientRequest.getType1());
        byteBuf.writeByte(clientRequest.getType2());
        byteBuf.writeInt(clientRequest.getFace1().length);
        byteBuf.writeBytes(clientRequest.getFace1());
        byteBuf.writeInt(clientRequest.getFace2().length);
        byteBuf.writeBytes(clientRequest.getFace2());
        // Netty takes over the buffer once it is passed to writeAndFlush; the lock only orders
        // writes from threads holding it.
        this.lock.lock();
        chContext.writeAndFlush(byteBuf);
        this.lock.unlock();
    }

    /**
     * The get-template frame has no length field for the image: the image runs to the end of the
     * frame.
     */
    public synchronized String getTemplateRequest(GetTemplateRequest request) {
        byte[] img = request.compareImg;
        int startSeq = SystemConstants.Header_Len;
        int headerLen = 1 + 4;
        ByteBuf byteBuf = null;
        if (isFirstReq.get()) {
            byteBuf = Unpooled.buffer(startSeq + 4 + headerLen + img.length);
            byteBuf.writeBytes(SystemConstants.MAGIC_BYTES);
            byteBuf.writeBytes(SystemConstants.CURRENT_VERSION_BYTES);
            isFirstReq.set(false);

        } else {
            byteBuf = Unpooled.buffer(4 + headerLen + img.length);
        }

        int id = request.connid;

        // The length covers type byte, conn id and image; e.g. a 100-byte image gives 105 and,
        // without prefix, a 109-byte buffer.
        byteBuf.writeInt(headerLen + img.length);
        byteBuf.writeByte(Request.GetTemplateRequest);
        byteBuf.writeInt(id);
        byteBuf.writeBytes(img);
        chContext.writeAndFlush(byteBuf);
        return String.valueOf(id);
    }

    private void sendMessage(String resultMessage, ChannelHandlerContext ctx) {

        ByteBuf byteBuf = Unpooled.buffer(1024);
        // This path uses the text header built from HEADER and VERSION rather than
        // SystemConstants' magic and version bytes.
        if (isFirstReq.get()) {
            byteBuf.writeBytes(getHeader());
        }
        byte[] body = resultMessage.getBytes();
        byteBuf.writeInt(body.length);
        byteBuf.writeBytes(body);
        try {
            ctx.writeAndFlush(byteBuf);
        } catch (Exception e) {
            e.printStackTrace();
            logger.info("send message error.");
        }
        // Cleared even when the write threw, so a retry on the same channel goes without the
        // header.
        isFirstReq.set(false);
    }

    private byte[] getHeader() {
        return (HEADER+VERSION).getBytes();
    }

    public Map<String, RequestResult> getResultMap() {
        return resultMap;
    }

    /**
     * The handler copies this reference when its channel is initialised, so a replacement map only
     * reaches connections made afterwards.
     */
    public void setResultMap(ConcurrentHashMap<String, RequestResult> resultMap) {
        this.resultMap = resultMap;
    }
    //获取连接超时
    public int getConnectionTimeOut() {
        return connectionTimeOut;
    }
    //设置连接超时
    public void setConnectionTimeOut(int connectionTimeOut) {
        this.connectionTimeOut = connectionTimeOut;
    }

    public JSONObject getRequestJson() {
        return requestJson;
    }

    //设置当前的版本号
    public void setSDKVersion(String version){
        this.SDKVersion=version;
    }
    //得到当前的请求版本
    public String getSDKVersion(String version){
        // The argument is ignored; the stored version is returned.
        return this.SDKVersion;
    }
    //得到当前请求的协议头
    private byte[] getCurrentSDKVersion(){
        // A null or empty version falls back to DEFAULT_SDKVersion, which is 8.3.
        if(SDKVersion==null||SDKVersion.equals(""))
            return DEFAULT_SDKVersion.getBytes();
        return SDKVersion.getBytes();
    }

    public void setRequestJson(JSONObject requestJson) {
        this.requestJson = requestJson;
    }

}
