package com.fenrorel.phonecn.popumenu.setting;

import com.fenrorel.phonecn.StartProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** scratch: signed in, then StartProgram's walk (deleted before the end) */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchSettingsExplore {
    @Test
    public void explore() throws Exception {
        SignedIn.create();
        new StartProgram().start();
    }
}
