// Stand-in for the Polyv VOD SDK's Video (com.easefun.polyv:polyvPlayer): a Polyv video's constants: the HLS playback speeds.
package com.easefun.polyvsdk;

public class Video {
    public enum HlsSpeedType {
        SPEED_1X("1x"), SPEED_1_5X("1.5x");

        private final String name;

        HlsSpeedType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
