package com.privetro.pockitidol.utils;

import java.util.Date;

/**
 * 时间差, all in seconds since the epoch
 */
public class TimeDifferenceUtils {
    /** Seconds from now until target: positive while the target is still ahead. */
    public static long getTimeDifference(long now, long target) {
        return target - now;
    }

    public static Date getData(long time) {
        // Seconds become milliseconds; e.g. 1 gives 1000 ms after the epoch.
        return new Date(time * 1000L);
    }
}
