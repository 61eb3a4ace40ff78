// Stand-in for the Polyv VOD SDK's PolyvBitRate (com.easefun.polyv:polyvPlayer): the qualities a Polyv video comes in, by number.
package com.easefun.polyvsdk;

import java.util.ArrayList;
import java.util.List;

public enum PolyvBitRate {
    /** 0: the player picks the quality itself. */
    ziDong(0), liuChang(1), gaoQing(2), chaoQing(3);

    private final int num;

    PolyvBitRate(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /** The qualities of a video that has dfNum of them: numbers 1 to dfNum. */
    public static List<PolyvBitRate> getBitRateList(int dfNum) {
        List<PolyvBitRate> list = new ArrayList<>();
        for (PolyvBitRate bitRate : values()) {
            if (bitRate.num >= 1 && bitRate.num <= dfNum) {
                list.add(bitRate);
            }
        }
        return list;
    }
}
