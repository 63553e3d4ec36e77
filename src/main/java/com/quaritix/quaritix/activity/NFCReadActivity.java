/*
 * Reads the first NDEF record of a scanned tag and turns its text or URI into a goods UUID, then
 * either opens the goods detail screen or passes the UUID on to the relation flow. onCreate reads
 * the mode flag and goods extras from the launching intent, then checks the adapter. Each tag
 * intent reaches onNewIntent, which calls readNdefMessage to fill the shared nfcContent field and
 * then checks that value. The static parsers decode Text records using the NDEF text layout, and
 * decode URI records either from a prefix code plus the remaining bytes or from the whole payload.
 * Content with underscores must split into three parts whose first two match fixed markers, and
 * the third part becomes the UUID; content without underscores is used whole.
 */
package com.quaritix.quaritix.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseNfcActivity;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.LogUtils;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.UriPrefixes;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.view.dialog.RxDialogSure;

import java.nio.charset.Charset;
import java.util.Arrays;

public class NFCReadActivity extends BaseNfcActivity
{
    private Unbinder unbinder;
    private io.reactivex.disposables.Disposable disposable;

    @BindView(R.id.tvMessage)
    TextView mTvMessage;
    /**
     * Set from the launching intent's FLAG extra, with 6001 as the default; onNewIntent only tests
     * whether it equals 6002.
     */
    private int flag = 6001;//6002表示关联
    private LoadingDialog loadingDialog = null;
    /**
     * Written by readNdefMessage and read right after it in onNewIntent; it is only overwritten
     * when a record is reached, so otherwise the earlier content stays.
     */
    private String nfcContent;//NFC卡内容
    /**
     * These defaults stay in place unless the intent is in relation mode; navigateToRelation
     * forwards them unchanged.
     */
    private int goodsId = -1;
    private String goodsCover = "";
    private String goodsName = "";

    /**
     * Bit 7 of the status byte selects UTF-16 over UTF-8, and its low six bits give the language
     * code length. With status byte 0x02, the text is read as UTF-8 starting at index 3. Returns
     * null for any other TNF or type, and turns any decoding failure, such as a payload that is
     * too short, into IllegalArgumentException.
     */
    public static String parseTextRecord(NdefRecord ndefRecord) {
        if (ndefRecord.getTnf() != NdefRecord.TNF_WELL_KNOWN) {
            return null;
        }
        if (Arrays.equals(ndefRecord.getType(), NdefRecord.RTD_TEXT)) {
            try {
                byte[] payload = ndefRecord.getPayload();
                String textEncoding = ((payload[0] & 128) == 0) ? "UTF-8" : "UTF-16";
                int languageCodeLength = payload[0] & 63;
                String languageCode = new String(payload, 1, languageCodeLength, "US-ASCII");
                String text = new String(payload, languageCodeLength + 1, payload.length - languageCodeLength - 1, textEncoding);
                return text;
            } catch (Exception e) {
                throw new IllegalArgumentException();
            }
        }
        return null;
    }

    /**
     * Well-known records that are not URIs yield null. Any TNF other than well-known or absolute
     * URI throws, and readNdefMessage's catch absorbs the exception.
     */
    public static Uri parseRecord(NdefRecord ndefRecord) {
        switch (ndefRecord.getTnf()) {
            case NdefRecord.TNF_WELL_KNOWN:
                return parseWellKnown(ndefRecord);
            case NdefRecord.TNF_ABSOLUTE_URI:
                return parseAbsoluteUriRecord(ndefRecord);
        }
        throw new IllegalArgumentException("Unknown TNF " + ndefRecord.getTnf());
    }

    protected NfcAdapter nfcAdapter;

    /**
     * Only RTD_URI records are decoded here; other well-known types return null.
     */
    private static Uri parseWellKnown(NdefRecord ndefRecord) {
        if (!Arrays.equals(ndefRecord.getType(), NdefRecord.RTD_URI)) {
            return null;
        }
        byte[] payload = ndefRecord.getPayload();
        /*
         * payload[0] holds the code of the URI prefix,
         * payload[1]...payload[payload.length - 1] holds the rest of the URI.
         */
        String prefix = UriPrefixes.PREFIXES.get(payload[0]);
        // The prefix and the remainder are joined as bytes and decoded once as UTF-8, so
        // multi-byte characters that span the join stay intact.
        byte[] prefixBytes = prefix.getBytes(Charset.forName("UTF-8"));
        // With an 8-byte prefix and a 5-byte payload, fullUri is 12 bytes: the prefix followed by
        // payload[1] through payload[4].
        byte[] fullUri = Arrays.copyOf(prefixBytes, prefixBytes.length
                + payload.length - 1);
        System.arraycopy(payload, 1, fullUri, prefixBytes.length,
                payload.length - 1);
        return Uri.parse(new String(fullUri, Charset.forName("UTF-8")));
    }

    private static Uri parseAbsoluteUriRecord(NdefRecord ndefRecord) {
        /*
         * The absolute URI is stored in the entire payload.
         */
        byte[] payload = ndefRecord.getPayload();
        return Uri.parse(new String(payload, Charset.forName("UTF-8")));
    }

    /**
     * 读取NDEF格式数据
     */
    private void readNdefMessage(Intent intent) {
        String action = intent.getAction();
        // Only ACTION_NDEF_DISCOVERED intents are parsed; for other actions nfcContent keeps its
        // previous value.
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
            Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            NdefMessage[] msgs = null;
            int contentSize = 0;
            if (rawMsgs != null) {
                msgs = new NdefMessage[rawMsgs.length];
                for (int i = 0; i < rawMsgs.length; i++) {
                    // Each parcelable in the extra is an NdefMessage; only the first record of the
                    // first message is used below.
                    msgs[i] = (NdefMessage) rawMsgs[i];
                    contentSize += msgs[i].toByteArray().length;
                }
            }
            try {
                if (msgs != null) {
                    NdefRecord record = msgs[0].getRecords()[0];
                    Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
                    // Text is tried first; if that gives null or empty, the record is read as a
                    // URI and its string form is stored. A null URI or an unsupported TNF throws
                    // inside the try, and the catch ends the read quietly.
                    nfcContent = parseTextRecord(record);
                    if (TextUtils.isEmpty(nfcContent)) {
                        nfcContent = parseRecord(record).toString();
                    }
                }
            } catch (Exception e) {
                return;
            }
        }
    }

    /**
     * 读取Intent中的标识
     */
    private void readIntentExtras() {
        // getStringExtra returns null when an extra is absent, so in relation mode goodsCover and
        // goodsName can become null here.
        flag = getIntent().getIntExtra("FLAG", 6001);
        if (flag == 6002) {//表示关联
            goodsId = getIntent().getIntExtra("GOODS_ID", -1);
            goodsCover = getIntent().getStringExtra("GOODS_COVER");
            goodsName = getIntent().getStringExtra("GOODS_NAME");
        }
    }

    private RxDialogSure dialog = null;

    /**
     * 显示错误的提示对话框
     */
    private void showErrorDialog(String content) {
        // Each call builds a new dialog and keeps it in the field so both listeners can reach it;
        // any earlier dialog reference is dropped without being dismissed.
        dialog = null;
        dialog = new RxDialogSure(nfcActivity);
        dialog.setTitle("提示");
        dialog.setContent(content);
        dialog.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows the NFC state in mTvMessage and returns true only when an adapter exists and is
     * enabled. It runs on create and again for each tag intent, so NFC switched on in settings is
     * picked up at the next scan.
     */
    protected Boolean checkNfcAvailable() {
        if (nfcAdapter == null) {
            mTvMessage.setText("设备不支持NFC！");
            return false;
        }
        if (nfcAdapter != null && !nfcAdapter.isEnabled()) {
            mTvMessage.setText("请在系统设置中先启用NFC功能！");
            return false;
        }
        mTvMessage.setText("请将NFC标签或者贴纸靠近手机背面");
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc_read);
        setStatusBarColor(R.color.color_status_bar);
        // Views must be bound before checkNfcAvailable runs, because it writes to mTvMessage.
        unbinder = ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(nfcActivity);
        readIntentExtras();
        // getDefaultAdapter returns null on devices without NFC, and checkNfcAvailable reports
        // that case.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        checkNfcAvailable();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestHelper.disposeRequest(disposable);
        loadingDialog = null;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (checkNfcAvailable()) {
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            if (tag != null) {
                Ndef ndef = Ndef.get(tag);
                readNdefMessage(intent);
                Toast.makeText(nfcActivity, "读取成功", Toast.LENGTH_SHORT).show();
                LogUtils.logTaggedMessage("nfc_content", "" + nfcContent);
                if (!TextUtils.isEmpty(nfcContent)) {
                    if (nfcContent.contains("_")) {
                        // split drops trailing empty strings, so "a_b_c" gives three parts, but
                        // "a_b_" gives two and is rejected, as is content with more than two
                        // underscores.
                        String[] contents = nfcContent.split("_");
                        if (contents.length != 3) {
                            if (flag == 6002) {
                                showErrorDialog("当前NFC的UUID错误");
                            } else {
                                showErrorDialog("没有找到当前NFC所关联的商品!");
                            }
                            return;
                        }
                        // Both markers must match exactly, including case; the third part is taken
                        // as the UUID.
                        if (TextUtils.equals("vennart", contents[0]) && TextUtils.equals("nfc", contents[1])) {
                            if (flag == 6002) {//表示关联商品
                                navigateToRelation(contents[2]);
                                return;
                            } else {//表示查看商品详情
                                Bundle bundle = new Bundle();
                                bundle.putString("UUID", contents[2]);
                                bundle.putInt("TYPE", 5);
                                RxActivityTool.skipActivity(nfcActivity, GoodsDetailActivity.class, bundle);
                            }
                        } else {
                            if (flag == 6002) {
                                showErrorDialog("当前NFC的UUID错误");
                            } else {
                                showErrorDialog("没有找到当前NFC所关联的商品!");
                            }
                        }
                    } else {
                        // Content without underscores is used whole as the UUID in either mode.
                        if (flag == 6002) {//表示关联商品
                            navigateToRelation(nfcContent);
                            return;
                        } else {//表示查看商品详情
                            Bundle bundle = new Bundle();
                            bundle.putString("UUID", nfcContent);
                            bundle.putInt("TYPE", 5);
                            RxActivityTool.skipActivity(nfcActivity, GoodsDetailActivity.class, bundle);
                        }
                    }
                }
            }
        }
    }

    /**
     * 关联用的跳转方法
     */
    private void navigateToRelation(String uuid) {
        // Relation mode depends on the goods extras that readIntentExtras took from the launching
        // intent; without them, -1 and empty or null strings are forwarded with the scanned UUID.
        Bundle bundle = new Bundle();
        bundle.putString("GOODS_COVER", goodsCover);
        bundle.putString("UUID", uuid);
        bundle.putString("GOODS_NAME", goodsName);
        bundle.putInt("GOODS_ID", goodsId);
        RxActivityTool.skipActivityAndFinish(nfcActivity, RelationNFCStep01Activity.class, bundle);
    }

    @OnClick({R.id.toolbar_ivBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                finish();
                break;
        }
    }
}
