/*
 * Tests the server two ways: main sets the address and port, starts three MyThread workers on one
 * shared HBVENettyClient and reads two images, while submit_byte sends a compare frame over a
 * plain Socket and reads a fixed-size reply.
 */
package com.dravelin.hbveClient;

import com.alibaba.fastjson.JSONException;
import com.dravelin.bean.ClientRequest;
import com.dravelin.bean.Request;
import com.dravelin.bean.RequestResult;
import com.dravelin.constants.SystemConstants;
import com.dravelin.util.SystemUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 测试服务器是否是有问题，同步式客户端
 */
public class ClientTest {

    /**
     * Static, so addHeader writes the magic and version bytes once per JVM, not once per socket.
     */
    public static boolean isFirst = true ;
    /**
     * submit_byte writes the current value then increments it: the first frame carries 1, the next
     * 2.
     */
    public static  int id = 1 ;
    private static Logger logger = LoggerFactory.getLogger(ClientTest.class);
    /**
     * Three threads share client hc1, each created with 10, after the arguments are read.
     */
    public static void main(String[] args) throws Exception {
        // Registered before any client exists so the cleanup thread runs on JVM shutdown even if
        // main throws later.
        Runtime.getRuntime().addShutdownHook(new HBVENettyClient.CleanWorkThread());
        String img1Path="/Users/tester/test/b1.jpg";
        String img2Path="/Users/tester/test/1.jpg";
        // Any argument means all four are read; fewer than four throws
        // ArrayIndexOutOfBoundsException and a non-numeric port throws NumberFormatException, both
        // leaving main.
        if(args.length>0)
        {
            //hbve服务器地址
            SystemConstants.NettyServerAddr=args[0];
            //hbve服务器端口
            SystemConstants.NettyServerPort=Integer.parseInt(args[1]);
            img1Path=args[2];
            img2Path=args[3];
        }

        // Built after the overrides so it gets the argument-supplied address and port.
        HBVENettyClient hc1 = new HBVENettyClient(SystemConstants.NettyServerAddr,SystemConstants.NettyServerPort) ;
        Runnable t1 = new HBVENettyClient.MyThread(10,hc1) ;
        new Thread(t1).start();
        t1 = new HBVENettyClient.MyThread(10,hc1) ;
        new Thread(t1).start();
        t1 = new HBVENettyClient.MyThread(10,hc1) ;
        new Thread(t1).start();

        try{
            // Read after the workers start, so an IOException here is printed without stopping
            // them.
            byte[] img1=  HBVENettyClient.readFile(img1Path);
            byte[] img2=  HBVENettyClient.readFile(img2Path);

            logger.info(String.valueOf(System.currentTimeMillis()));

            for(int i=0;i<0;i++){

                long start = System.currentTimeMillis();
                // Each pass sends img2 then img1, gets a connection id string, passes it with
                // 20000 and 20 to getResultSynchronized and logs the float score.
                String connid1 = hc1.similarityOfTwoImage(img2, img1) ;
                RequestResult result1 = hc1.getResultSynchronized(connid1 ,20000   ,20);
                result1.getResultState();
                logger.info("Comparison Result : "+result1.getFloatScore());

            }
        }catch (IOException e){
            e.printStackTrace();
        }
    }

    public void addHeader(DataOutputStream os) throws IOException{
        if(isFirst) {
            os.write(SystemConstants.MAGIC_BYTES);
            os.write(SystemConstants.CURRENT_VERSION_BYTES);
            isFirst=false ;
        }
    }

    public void submit_byte(Socket socket) throws JSONException {
        byte[] face1 =null;
        byte[] face2 =null ;
        // If either read fails, the trace is printed and the method returns before touching the
        // socket.
        try {
            face1 = HBVENettyClient.readFile("/Users/tester/test/1.jpg");
            face2 = HBVENettyClient.readFile("/Users/tester/test/3.jpg");
        }
        catch (IOException e1) {
            e1.printStackTrace();
            return;
        }
        ClientRequest clientRequest = new ClientRequest() ;
        clientRequest.setFace1(face1);
        clientRequest.setFace2(face2);
        clientRequest.setType1(1);
        clientRequest.setType2(1);
        clientRequest.setMessage_type(Request.CompareRequest);
        try {
            DataOutputStream os =
                    new DataOutputStream(socket.getOutputStream());
            // Header first, then the body: int request size, type byte, int id, the two type
            // bytes, and each face as an int length followed by its bytes.
            this.addHeader(os);
            os.writeInt(clientRequest.getRequestSize());
            os.writeByte(Request.CompareRequest);
            os.writeInt(ClientTest.id++);
            os.writeByte(clientRequest.getType1());
            os.writeByte(clientRequest.getType2());
            os.writeInt(clientRequest.getFace1().length);
            os.write(clientRequest.getFace1());
            os.writeInt(clientRequest.getFace2().length);
            os.write(clientRequest.getFace2());
            os.flush();

            DataInputStream is =
                    new DataInputStream(socket.getInputStream());
            // readFully waits until each array is filled, or throws EOFException if the stream
            // ends first, which the IOException handler catches.
            int bodyLen = is.readInt() ;
            byte message_type = is.readByte() ;
            int conn_id = is.readInt() ;
            byte[] result_state = new byte[1] ;
            byte[] result = new byte[4] ;
            is.readFully(result_state) ;
            is.readFully(result) ;
            System.out.println(message_type +" "+conn_id + " "+SystemUtil.bytesToHexString(result));
        }catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
