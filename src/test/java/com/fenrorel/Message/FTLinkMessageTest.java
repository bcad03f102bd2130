/*
 * A session command is packed exactly as the link sends it, and the frame is split into two
 * pieces. FTLinkMessage must join the pieces and decode them back into one Message with the same
 * command and JSON body. Received messages are captured through the debug listener. The link is
 * initialized before any data arrives and is shut down in finally.
 */
package com.fenrorel.Message;

import static org.junit.Assert.assertEquals;

import com.fenrorel.P2P.Message;
import com.fenrorel.P2P.PackageMsg;
import com.fenrorel.phonecn.AppRun;
import com.fenrorel.session.EncodeMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class FTLinkMessageTest {

    /** A session command packed as the link sends it, arriving in two pieces, is joined and handed on with its JSON. */
    @Test
    public void splitFrameIsJoinedAndDecoded() throws Exception {
        Message msg = new Message();
        byte[] json = "{\"deviceId\":7,\"on\":true}".getBytes("UTF-8");
        msg.setCmd(67108969);
        msg.setVersion(1);
        msg.setMsgType(1);
        msg.setMsgLen(json.length);
        msg.setContext(json);
        // The message is encoded into bytes first, then wrapped in a P2P frame.
        byte[] frame = new PackageMsg().packageToP2PMsg(new EncodeMsg().convertMsgToBytes(msg), 42, 5, 1);

        List<Message> seen = new CopyOnWriteArrayList<>();
        FTLinkMessage link = new FTLinkMessage();
        // Only incoming messages (isSend false) are kept. The copy-on-write list is filled by the
        // listener and read by the test after waitFor.
        link.setLinkMessageDebugListener((m, isSend) -> { if (!isSend) seen.add(m); });
        link.initialization();
        try {
            // Cutting at byte 35 gives two pieces, so the decoder has to hold the first piece
            // until the second one completes the frame.
            link.callbackData(Arrays.copyOfRange(frame, 0, 35));
            link.callbackData(Arrays.copyOfRange(frame, 35, frame.length));
            AppRun.waitFor(() -> !seen.isEmpty(), 5000);
        } finally {
            // The listener is cleared and the link shut down even when waiting fails, so no
            // handler outlives the test.
            link.setLinkMessageDebugListener(null);
            link.uninitialization();
        }
        // Exactly one message is expected: the split frame must not be delivered twice or
        // partially.
        assertEquals(1, seen.size());
        assertEquals(67108969, (int) seen.get(0).getCmd());
        assertEquals("{\"deviceId\":7,\"on\":true}", new String((byte[]) seen.get(0).getContext(), "UTF-8"));
    }
}
