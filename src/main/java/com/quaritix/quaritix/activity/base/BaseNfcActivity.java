/*
 * Adds NFC foreground dispatch to the fragment-stack activity. onStart gets the default adapter
 * and builds a PendingIntent that reopens this same activity class. onResume turns dispatch on and
 * onPause turns it off. Both steps are skipped on devices with no adapter. Since onStart runs
 * before onResume, the intent exists by the time dispatch is enabled.
 */
package com.quaritix.quaritix.activity.base;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;

import com.vondear.rxtools.RxBarTool;

public class BaseNfcActivity extends BaseFragmentActivity {

    protected NfcAdapter nfcAdapter;
    private PendingIntent nfcPendingIntent;
    public BaseNfcActivity nfcActivity;

    protected void setStatusBarColor(int statusColor) {
        RxBarTool.setStatusBarColor(this, statusColor);
        // Light mode is applied to nfcActivity, which is assigned in onCreate, so this must be
        // called after onCreate.
        RxBarTool.StatusBarLightMode(nfcActivity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nfcActivity = BaseNfcActivity.this;

        //设置当前Activity动画
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (nfcAdapter != null) {
            // Passing null filters and null tech lists sends every discovered tag to this activity
            // while it is in the foreground.
            nfcAdapter.enableForegroundDispatch(this, nfcPendingIntent, null, null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter != null)
            nfcPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()), 0);
    }
}
