/*
 * Application subclass that adds nothing to the default onCreate.
 */
package com.framework.common_lib.base;

import android.app.Application;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
