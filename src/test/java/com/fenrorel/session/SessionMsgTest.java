/*
 * Round-trip tests for EncodeMsg and DecodeMsg: messages built with explicit length fields are
 * encoded to bytes, then decoded, and the tests check the decoded fields and how truncated or
 * foreign input is rejected.
 */
package com.fenrorel.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenrorel.P2P.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SessionMsgTest {

    /** Version-2 messages (as encodeSendMsgNew builds them) keep body and client fields; two back to back both decode. */
    @Test
    public void version2MessagesRoundTrip() {
        Message msg = new Message();
        msg.setCmd(0x04000061);
        msg.setVersion(2);
        // Each length field is set by hand to match its content: "{}" is 2 bytes, "Android" is 7
        // and "42" is 2.
        msg.setMsgLen(2);
        msg.setContext("{}".getBytes());
        msg.setcType("Android");
        msg.setcTypeLen(7);
        msg.setcUserID("42");
        msg.setcUserIDLen(2);
        byte[] one = new EncodeMsg().convertMsgToBytesNew(msg);
        // The buffer is doubled and the second half is filled with a second copy, so the decoder
        // must find where the first message ends.
        byte[] two = Arrays.copyOf(one, one.length * 2);
        System.arraycopy(one, 0, two, one.length, one.length);
        List<Message> out = new DecodeMsg().convertToMsg(two);
        assertEquals(2, out.size());
        assertEquals(0x04000061, (int) out.get(1).getCmd());
        assertEquals("{}", new String((byte[]) out.get(1).getContext()));
        assertEquals("Android", out.get(1).getcType());
        // cVersion is never set, and it is expected to decode as an empty string rather than null.
        assertEquals("", out.get(1).getcVersion());
        assertEquals("42", out.get(1).getcUserID());
    }

    /** A message whose body is shorter than its header says yields nothing; a bad magic is refused. */
    @Test
    public void shortOrForeignMessageIsRejected() {
        Message msg = new Message();
        msg.setCmd(10);
        msg.setVersion(1);
        msg.setMsgLen(8);
        msg.setContext("12345678".getBytes());
        byte[] bytes = new EncodeMsg().convertMsgToBytes(msg);
        // When the last 3 body bytes are cut off, the decoder returns an empty list, not null.
        assertTrue(new DecodeMsg().convertToMsg(Arrays.copyOf(bytes, bytes.length - 3)).isEmpty());
        // Zeroing the first byte breaks the magic, and that case returns null, unlike the empty
        // list for a short body.
        bytes[0] = 0;
        assertNull(new DecodeMsg().convertToMsg(bytes));
    }
}
