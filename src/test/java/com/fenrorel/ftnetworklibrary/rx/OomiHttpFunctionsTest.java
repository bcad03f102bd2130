/*
 * Runs the reply filters against live gateway and account API calls made with an account signed in
 * by SignedIn.withRoom. A newly created room supplies the ID for a delete that succeeds and a
 * repeat delete that must fail, and a logout reply supplies a success without data.
 */
package com.fenrorel.ftnetworklibrary.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fenrorel.ftnetworklibrary.account.linklevel.LogoutForm;
import com.fenrorel.ftnetworklibrary.api.GatewayApi;
import com.fenrorel.ftnetworklibrary.exception.OomiHttpCodeException;
import com.fenrorel.ftnetworklibrary.exception.OomiHttpNoDataException;
import com.fenrorel.ftnetworklibrary.linklevel.RoomInfo;
import com.fenrorel.ftnetworklibrary.util.RetrofitUtil;
import com.fenrorel.phonecn.init.oob.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OomiHttpFunctionsTest {

    /** Real cloud replies through the filters: success passes, a failure code becomes OomiHttpCodeException with that code, success without data becomes OomiHttpNoDataException. */
    @Test
    public void repliesAreFilteredByCodeAndData() throws Exception {
        SignedIn s = SignedIn.withRoom();
        GatewayApi api = RetrofitUtil.getInstance().createGatewayApi();
        RoomInfo room = new RoomInfo();
        room.setFloorId(s.floorId);
        room.setName("Attic");
        // OomiHttpFilterDataFunction passes a reply that carries data, so getData yields the new
        // room's ID.
        String roomId = api.createRoom(room).map(new OomiHttpFilterDataFunction<>()).blockingFirst().getData().getRoomId();

        RoomInfo gone = new RoomInfo();
        gone.setRoomId(roomId);
        // The first delete must complete; OomiHttpNoDataFunction turns each reply into a
        // Completable.
        api.deleteRoom(gone).flatMapCompletable(new OomiHttpNoDataFunction()).blockingAwait();
        try {
            api.deleteRoom(gone).flatMapCompletable(new OomiHttpNoDataFunction()).blockingAwait();
            fail("a deleted room was deleted again");
        } catch (RuntimeException e) {
            // Rx blocking calls wrap a checked exception in a RuntimeException, so the code is
            // read from the cause; deleting an already deleted room answers 4000.
            assertEquals("4000", ((OomiHttpCodeException) e.getCause()).getCode());
        }
        try {
            // Logout with an empty form must succeed yet carry no data, so the data filter has to
            // fail.
            RetrofitUtil.getInstance().createAccountApi().logout(new LogoutForm())
                    .map(new OomiHttpFilterDataFunction<>()).blockingFirst();
            fail("a reply without data passed the data filter");
        } catch (RuntimeException e) {
            assertTrue(String.valueOf(e), e.getCause() instanceof OomiHttpNoDataException);
        }
    }
}
