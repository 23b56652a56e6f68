package hbvestub;

import com.dravelin.constants.Status;
import com.dravelin.constants.SystemConstants;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * A stand-in for the HBVE face-verification server, which cannot be had here. It speaks the
 * client's wire protocol but does no face recognition: the template of an image is a 256-bin
 * histogram of its bytes (256 big-endian ints), and the score of two faces is the intersection
 * of their normalised histograms, so a face scores 1.0 against itself or its own template.
 * Arguments: port, then the folder of stored faces that compareImgWithId names by file name.
 */
public class HBVEStubServer {
    private static final int MAGIC = ByteBuffer.wrap(SystemConstants.MAGIC_BYTES).getInt();
    private final EventLoopGroup group = new NioEventLoopGroup();
    private final Channel channel;
    private final File facesDir;

    public HBVEStubServer(String host, int port, File facesDir) throws InterruptedException {
        this.facesDir = facesDir;
        channel = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new FrameHandler());
                    }
                }).bind(host, port).sync().channel();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : SystemConstants.NettyServerPort;
        File dir = new File(args.length > 1 ? args[1] : ".");
        HBVEStubServer server = new HBVEStubServer(SystemConstants.NettyServerAddr, port, dir);
        System.out.println("HBVE stand-in listening on " + SystemConstants.NettyServerAddr + ":" + port + ", faces in " + dir.getAbsolutePath());
        server.channel.closeFuture().sync();
    }

    public void close() {
        channel.close().syncUninterruptibly();
        group.shutdownGracefully();
    }

    /**
     * Skips the optional "HBVE" + version prefix, cuts length-prefixed frames and answers each.
     */
    private class FrameHandler extends ByteToMessageDecoder {
        @Override
        protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
            while (in.readableBytes() >= 4) {
                int len = in.getInt(in.readerIndex());
                if (len == MAGIC) {
                    if (in.readableBytes() < SystemConstants.Header_Len) {
                        return;
                    }
                    in.skipBytes(SystemConstants.Header_Len);
                    continue;
                }
                if (in.readableBytes() < 4 + len) {
                    return;
                }
                in.skipBytes(4);
                byte[] body = new byte[len];
                in.readBytes(body);
                reply(ctx, body);
            }
        }
    }

    private void reply(ChannelHandlerContext ctx, byte[] body) {
        ByteBuffer in = ByteBuffer.wrap(body);
        byte type = body.length > 0 ? in.get() : 0;
        int connid = in.remaining() >= 4 ? in.getInt() : 0;
        byte[] payload = null;
        try {
            if (type == 2) {
                payload = template(Arrays.copyOfRange(body, 5, body.length));
            } else if (type == 1 && twoFaces(in, 7)) {
                // connid, type1, type2, len1, face1, len2, face2
                byte type1 = in.get(), type2 = in.get();
                int[] h1 = histogram(type1, face(in));
                int[] h2 = histogram(type2, face(in));
                payload = score(h1, h2);
            } else if (type == 1 && twoFaces(in, 5)) {
                // compare with a stored face: idLen, id, imgLen, img
                in.position(5);
                File stored = new File(facesDir, new String(face(in)));
                int[] h1 = histogram((byte) 1, stored.isFile() ? Files.readAllBytes(stored.toPath()) : new byte[0]);
                payload = score(h1, histogram((byte) 1, face(in)));
            }
        } catch (Exception e) {
            // an unreadable request leaves payload null and is answered with ParaError
        }
        byte[] data = payload == null ? new byte[0] : payload;
        ByteBuf out = ctx.alloc().buffer(10 + data.length);
        out.writeInt(6 + data.length).writeByte(type).writeInt(connid);
        out.writeByte(payload == null ? Status.ParaError : 0).writeBytes(data);
        ctx.writeAndFlush(out);
    }

    /**
     * Whether the body ends in two faces, each behind its length, the first length at `at`.
     */
    private static boolean twoFaces(ByteBuffer in, int at) {
        int n = in.limit();
        int len1 = n >= at + 8 ? in.getInt(at) : -1;
        return len1 >= 0 && len1 <= n - at - 8 && at + 8 + len1 + in.getInt(at + 4 + len1) == n;
    }

    private static byte[] face(ByteBuffer in) {
        byte[] face = new byte[in.getInt()];
        in.get(face);
        return face;
    }

    private static byte[] template(byte[] img) {
        ByteBuffer t = ByteBuffer.allocate(256 * 4);
        for (int count : histogram((byte) 1, img)) {
            t.putInt(count);
        }
        return t.array();
    }

    /**
     * Type 1 is an image, whose bytes are counted; type 2 a template, read back as the counts.
     */
    private static int[] histogram(byte type, byte[] face) {
        int[] h = new int[256];
        if (type == 2 && face.length != 256 * 4) {
            throw new IllegalArgumentException("not a template");
        } else if (type == 2) {
            ByteBuffer.wrap(face).asIntBuffer().get(h);
        } else {
            for (byte b : face) {
                h[b & 0xff]++;
            }
        }
        if (Arrays.stream(h).sum() <= 0) {
            throw new IllegalArgumentException("empty face");
        }
        return h;
    }

    /**
     * Histogram intersection, as the 4-byte big-endian float of a compare reply.
     */
    private static byte[] score(int[] h1, int[] h2) {
        double n1 = Arrays.stream(h1).sum(), n2 = Arrays.stream(h2).sum(), sum = 0;
        for (int i = 0; i < 256; i++) {
            sum += Math.min(h1[i] / n1, h2[i] / n2);
        }
        return ByteBuffer.allocate(4).putFloat((float) sum).array();
    }
}
