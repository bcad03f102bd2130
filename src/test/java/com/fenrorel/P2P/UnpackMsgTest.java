package com.fenrorel.P2P;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnpackMsgTest {

    private static byte[] frame(String body, int pid) {
        return new PackageMsg().packageToP2PMsg(body.getBytes(), pid, 5, 1);
    }

    private static byte[] join(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    /** A frame whose body was damaged is answered with an UACK for its pid; the good frame before it still passes. */
    @Test
    public void corruptedFrameAfterGoodOneGivesUack() {
        byte[] bad = frame("second", 2);
        bad[bad.length - 1] ^= 0x55;
        byte[] buf = join(frame("first", 1), bad);
        List<P2PMessage> out = new UnpackMsg().upPackMsg(buf, buf.length);
        assertEquals(2, out.size());
        assertEquals(P2PMessage.DIRECT_IN, out.get(0).getDirect());
        assertArrayEquals("first".getBytes(), out.get(0).getValue());
        assertEquals(P2PUtil.CMD_UACK.intValue(), out.get(1).getCmd());
        assertEquals(P2PMessage.DIRECT_OUT, out.get(1).getDirect());
        assertEquals(2, P2PUtil.bytesToInt2(out.get(1).getValue(), 0, 4));
    }

    /** A frame sent again with a pid already seen is dropped. */
    @Test
    public void repeatedPidIsDropped() {
        UnpackMsg unpack = new UnpackMsg();
        byte[] f = frame("once", 9);
        assertEquals(1, unpack.upPackMsg(f, f.length).size());
        assertTrue(unpack.upPackMsg(f, f.length).isEmpty());
    }

    /** A stray byte equal to the sync marker's first byte before a frame does not hide the frame. */
    @Test
    public void frameAfterStrayMarkerByteIsDelivered() {
        byte[] buf = join(new byte[]{P2PUtil.synBytes[0]}, frame("after", 3));
        List<P2PMessage> out = new UnpackMsg().upPackMsg(buf, buf.length);
        assertEquals(1, out.size());
        assertArrayEquals("after".getBytes(), out.get(0).getValue());
    }
}
