// Plain stand-in for the TV box's power timer (com.xboot.stdcall.PowerTimer, shipped with the board's firmware):
// only the members the app calls. It switches nothing; it records the last schedule it was given.
package com.xboot.stdcall;

import java.util.Arrays;

public class PowerTimer {

    private static String schedule;

    /**
     * The last call, e.g. "setPowerOnOff [08:00, 22:00, 3]" or
     * "setPowerOnOffAfter [08:00, 22:00, 3] 48 1"; null before the first one.
     */
    public static String getSchedule() {
        return schedule;
    }

    public void setPowerOnOff(String[] times) {
        schedule = "setPowerOnOff " + Arrays.toString(times);
    }

    public void setPowerOnOffAfter(String onTime, String offTime, String mode, int afterHours, char today) {
        schedule = "setPowerOnOffAfter " + Arrays.toString(new String[] { onTime, offTime, mode }) + " "
                + afterHours + " " + today;
    }
}
