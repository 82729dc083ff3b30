/*
 * Builds the locker page for a type. Only type 0 is handled, giving a SimpleLockerPage, and any
 * other type returns null.
 */
package com.elterio.clock.locker;

import android.content.Context;

public class LockerViewFactory {

    /**
     * LockerView工厂
     */
    public static LockerViewBase createView(Context context, int type, LockerLayout controller) {
        SimpleLockerPage baseView = null;
        switch (type) {
            case 0:
                baseView = new SimpleLockerPage(context, controller);
                break;
        }
        return baseView;
    }

}
