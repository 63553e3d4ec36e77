// Plain stand-in for RongCloud IMKit 2.x (io.rong.imkit.RongContext); the IM service is not rebuilt
// here. The IM kit is never set up, so getInstance() answers null, which the app takes as "chat not
// available".
package io.rong.imkit;

public class RongContext {

    private RongContext() {
    }

    public static RongContext getInstance() {
        return null;
    }
}
