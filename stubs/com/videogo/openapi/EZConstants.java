// A stand-in for the EZviz open SDK's EZConstants (the cameras and their cloud are not rebuilt).
package com.videogo.openapi;

public class EZConstants {
    /** Speed the pan/tilt head turns at when none is given. */
    public static final int PTZ_SPEED_DEFAULT = 1;

    /** Picture quality of a camera stream. */
    public enum EZVideoLevel {
        VIDEO_LEVEL_FLUNET(0),
        VIDEO_LEVEL_BALANCED(1),
        VIDEO_LEVEL_HD(2),
        VIDEO_LEVEL_SUPERCLEAR(3);

        private final int videoLevel;

        EZVideoLevel(int videoLevel) {
            this.videoLevel = videoLevel;
        }

        public int getVideoLevel() {
            return videoLevel;
        }

        public static EZVideoLevel getVideoLevel(int level) {
            for (EZVideoLevel l : values()) {
                if (l.videoLevel == level) {
                    return l;
                }
            }
            return VIDEO_LEVEL_BALANCED;
        }
    }

    /** Direction a pan/tilt command turns the camera. */
    public enum EZPTZCommand {
        EZPTZCommandLeft, EZPTZCommandRight, EZPTZCommandUp, EZPTZCommandDown
    }

    /** Start or stop turning. */
    public enum EZPTZAction {
        EZPTZActionSTART, EZPTZActionSTOP
    }
}
