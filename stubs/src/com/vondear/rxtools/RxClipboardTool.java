// Stand-in for RxTools (com.vondear.rxtools), which is not served here: replaces RxClipboardTool.
// Puts plain text on Android's clipboard.
package com.vondear.rxtools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class RxClipboardTool {

    public static void copyText(Context context, CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
