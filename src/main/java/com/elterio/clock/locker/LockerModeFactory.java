/*
 * Maps a lock type number to its mode: 0 gives NoLockerMode, 1 gives DigitalLockerMode and 2 gives
 * PatternLockerMode. Any other value returns null.
 */
package com.elterio.clock.locker;

import android.content.Context;

public class LockerModeFactory {

    /**
     * LockerMode工厂
     */
    public static LockerModeBase createMode(Context context, int type) {
        LockerModeBase baseMode = null;
        switch (type) {
            case 0:
                baseMode = new NoLockerMode(context);
                break;

            case 1:
                baseMode = new DigitalLockerMode(context);
                break;

            case 2:
                baseMode = new PatternLockerMode(context);
                break;
        }
        return baseMode;
    }

}
