// Plain stand-in for RongCloud IMKit 2.x (io.rong.imkit.manager.IUnReadMessageObserver); the IM service
// is not rebuilt here. Told the number of unread messages (always 0 from the stand-in).
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {

    void onCountChanged(int count);
}
