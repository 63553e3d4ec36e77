// Stand-in for RxTools (com.vondear.rxtools), which is not served here: replaces
// interfaces.OnStartNFCListener, called when the NFC button of ActivityScanerCode is tapped.
package com.vondear.rxtools.interfaces;

import android.view.View;

public interface OnStartNFCListener {

    void onStartNFC(View view);
}
