/*
 * Exercises HBVENettyClient end to end against an HBVEStubServer started on a free port, whose
 * scores are histogram intersections, so a face against itself or its own template scores 1.0 and
 * the two generated faces score far lower. Each request method returns a connid that
 * getResultSynchronized uses to fetch the reply, and the helpers score and template also assert
 * state 0. Further tests cover failover to another master address, event-loop shutdown after a
 * failed connect, a single prefix under concurrent senders, the result queue, polling timeout,
 * JSON parsing, signing and byte helpers.
 */
package com.dravelin.hbveClient;

import com.alibaba.fastjson.JSONObject;
import com.dravelin.bean.Message;
import com.dravelin.bean.RequestResult;
import com.dravelin.constants.Status;
import com.dravelin.constants.SystemConstants;
import com.dravelin.exception.ParseResultException;
import com.dravelin.util.SystemUtil;

import hbvestub.HBVEStubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.DataInputStream;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import static org.junit.Assert.*;

public class HBVENettyClientTest {
    static HBVEStubServer server;
    static File faces;
    static byte[] face1 = new byte[3000];
    static byte[] face2 = new byte[3000];

    @BeforeClass
    public static void startServer() throws Exception {
        // Multiplying by 7, which shares no factor with 256, spreads face1 over all 256 byte
        // values, 11 or 12 times each in 3000 bytes, while face2 holds only values 0 to 99, 30
        // times each; their intersection is about 100 times 11.7 over 3000, near 0.39, well under
        // 0.9.
        for (int i = 0; i < face1.length; i++) {
            face1[i] = (byte) (i * 7);
            face2[i] = (byte) (i % 100);
        }
        // The stored face file in this folder is what compareImgWithId finds by name.
        faces = Files.createTempDirectory("faces").toFile();
        Files.write(new File(faces, "alice").toPath(), face1);
        // Binding port 0 picks a free port, which is released at once so the stub server can bind
        // it; the shared constant carries it to client() and ClientTest.
        try (ServerSocket socket = new ServerSocket(0)) {
            SystemConstants.NettyServerPort = socket.getLocalPort();
        }
        server = new HBVEStubServer(SystemConstants.NettyServerAddr, SystemConstants.NettyServerPort, faces);
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    static HBVENettyClient client() {
        return new HBVENettyClient(SystemConstants.NettyServerAddr, SystemConstants.NettyServerPort);
    }

    static float score(HBVENettyClient client, String connid) throws Exception {
        RequestResult result = client.getResultSynchronized(connid);
        assertEquals(0, result.getResultState());
        return result.getFloatScore();
    }

    static byte[] template(HBVENettyClient client, byte[] img) throws Exception {
        RequestResult result = client.getResultSynchronized(client.getTemplate(img));
        assertEquals(0, result.getResultState());
        return result.getResult();
    }

    @Test
    public void comparesTwoImages() throws Exception {
        HBVENettyClient client = client();
        // The tolerance allows for rounding in the float sum of 256 terms.
        assertEquals(1.0f, score(client, client.similarityOfTwoImage(face1, face1)), 1e-6);
        assertTrue(score(client, client.similarityOfTwoImage(face1, face2)) < 0.9f);
        client.close();
    }

    @Test
    public void comparesTwoTemplatesFromGetTemplate() throws Exception {
        HBVENettyClient client = client();
        byte[] t1 = template(client, face1);
        assertEquals(1.0f, score(client, client.similarityOfTwoTemplate(t1, template(client, face1))), 1e-6);
        assertTrue(score(client, client.similarityOfTwoTemplate(t1, template(client, face2))) < 0.9f);
        client.close();
    }

    @Test
    public void comparesImageWithTemplate() throws Exception {
        HBVENettyClient client = client();
        assertEquals(1.0f, score(client, client.similarityOfImageAndTempalte(face1, template(client, face1))), 1e-6);
        client.close();
    }

    @Test
    public void comparesImageWithStoredIdUnderConnidOne() throws Exception {
        HBVENettyClient client = client();
        // This call returns a boolean, not a connid, so the reply is fetched under connid "1".
        assertTrue(client.compareImgWithId("alice", face1));
        assertEquals(1.0f, score(client, "1"), 1e-6);

        // An unknown name makes the stub server read an empty face, which fails, so the reply
        // carries ParaError and no four-byte score.
        assertTrue(client.compareImgWithId("nobody", face1));
        RequestResult result = client.getResultSynchronized("1");
        assertEquals(Status.ParaError, result.getResultState());
        try {
            result.getFloatScore();
            fail("no score in an error reply");
        } catch (ParseResultException expected) {
        }
        client.close();
    }

    @Test
    public void failsOverToTheNextMaster() throws Exception {
        // nothing listens on 127.0.0.2 at this port, the stand-in is on 127.0.0.1
        HBVENettyClient client = new HBVENettyClient("127.0.0.2", SystemConstants.NettyServerPort);
        // The added address is the reachable one, so the request still gets a score after the
        // first address refuses.
        client.addMasterIp(SystemConstants.NettyServerAddr);
        assertEquals(1.0f, score(client, client.similarityOfTwoImage(face1, face1)), 1e-6);

        // connectNextServer gives a second client, which must also work; both are closed.
        HBVENettyClient next = client.connectNextServer();
        assertEquals(1.0f, score(next, next.similarityOfTwoImage(face2, face2)), 1e-6);
        client.close();
        next.close();
    }

    @Test
    public void failedConnectShutsItsEventLoopDown() throws Exception {
        // Threads present before the test are ignored; the loop then checks every 100 ms for up to
        // 10 seconds until no new thread with Netty's default event-loop name remains.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        new HBVENettyClient("127.0.0.2", SystemConstants.NettyServerPort).similarityOfTwoImage(face1, face1);
        long end = System.currentTimeMillis() + 10000;
        boolean running = true;
        while (running && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            running = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                running |= !before.contains(thread) && thread.getName().startsWith("nioEventLoopGroup");
            }
        }
        assertFalse(running);
    }

    @Test
    public void concurrentSendersWriteThePrefixOnce() throws Exception {
        // the race is narrow, so each round opens a new channel to a plain socket and reads its bytes
        for (int round = 0; round < 200; round++) {
            try (ServerSocket socket = new ServerSocket(0)) {
                final HBVENettyClient client = new HBVENettyClient(SystemConstants.NettyServerAddr, socket.getLocalPort());
                // The barrier releases all four senders at once so their first writes on the new
                // channel overlap.
                final CyclicBarrier start = new CyclicBarrier(4);
                for (int i = 0; i < 4; i++) {
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                start.await();
                            } catch (Exception e) {
                            }
                            client.similarityOfTwoImage(new byte[10], new byte[10]);
                        }
                    }).start();
                }
                // the prefix, then four frames of length, 13 bytes of header and two 10-byte faces
                byte[] sent = new byte[SystemConstants.Header_Len + 4 * 39];
                try (Socket accepted = socket.accept()) {
                    // The timeout makes a short stream fail the test with an exception instead of
                    // blocking.
                    accepted.setSoTimeout(10000);
                    new DataInputStream(accepted.getInputStream()).readFully(sent);
                }
                // ISO-8859-1 keeps one char per byte, and the -1 limit keeps trailing empty
                // pieces, so exactly one prefix gives two pieces and a repeated prefix gives
                // three.
                assertEquals(2, new String(sent, StandardCharsets.ISO_8859_1).split("HBVE", -1).length);
                client.close();
            }
        }
    }

    @Test
    public void putsResultsInTheQueue() throws Exception {
        HBVENettyClient client = client();
        // The flag is static, so the finally block resets it to keep other tests off the queue.
        HBVENettyClient.isResultQueue = true;
        try {
            String connid = client.similarityOfTwoImage(face1, face2);
            RequestResult result = client.resultQueue.poll(10, TimeUnit.SECONDS);
            assertEquals(connid, String.valueOf(result.connid));
            // The test also expects the same reply to be fetchable by connid, with an identical
            // score.
            assertEquals(score(client, connid), result.getFloatScore(), 0);
        } finally {
            HBVENettyClient.isResultQueue = false;
            client.close();
        }
    }

    @Test(expected = TimeoutException.class)
    public void pollingGivesUp() throws Exception {
        // The connid was never requested, so polling must end in TimeoutException.
        client().getResultSynchronized("42", 50, 5);
    }

    @Test
    public void parsesJsonResult() throws Exception {
        HBVENettyClient client = client();
        // Status 0 with a score gives the score, a non-zero status gives null, and status 0
        // without a score throws.
        assertEquals(0.9, client.parseResult("{\"status\":0,\"score\":0.9}"), 0);
        assertNull(client.parseResult("{\"status\":-1}"));
        try {
            client.parseResult("{\"status\":0}");
            fail("a missing score throws");
        } catch (ParseResultException expected) {
        }
    }

    @Test
    public void signsFakeMessage() throws Exception {
        JSONObject jo = HBVENettyClient.getFakeMessage();
        // The signature is recomputed from timestamp, nonce and data concatenated, as
        // addValidateFields builds it.
        String signed = jo.getString(Message.Timestamp) + jo.getString(Message.Nonce) + jo.getString(Message.DATA);
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(signed.getBytes(StandardCharsets.UTF_8));
        assertEquals(SystemUtil.bytesToHexString(hash), jo.getString(Message.Signature));
    }

    @Test
    public void convertsBytesAndReadsFiles() throws Exception {
        // Bits come most significant first, and -1 gives eight ones with no sign digits.
        assertEquals("00000101", HBVENettyClient.byteToBit((byte) 5));
        assertEquals("11111111", HBVENettyClient.byteToBit((byte) -1));
        // readFile must return exactly the bytes startServer wrote.
        assertTrue(Arrays.equals(face1, HBVENettyClient.readFile(new File(faces, "alice").getPath())));
    }
}
