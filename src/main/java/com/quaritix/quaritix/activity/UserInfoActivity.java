/*
 * Shows the user's profile (avatar, name, sex, age, address, introduction) from a DataBean passed
 * in the intent, lets each field be edited in place, and saves everything in one request. onCreate
 * binds the views, reads the extra, sets labels and name locking by user type, fills the fields,
 * builds the uploader and registers for events. Edits only change fields and on-screen text until
 * the toolbar save. Saving then either compresses and uploads a newly picked avatar, whose upload
 * callback sets path and calls saveUserInfo, or calls saveUserInfo directly. A successful save
 * stores name and portrait in preferences, posts a UserInfoEvent and finishes; onStart re-reads
 * the verification status each time the screen starts.
 */
package com.quaritix.quaritix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.OptionsPickerView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.callback.AddressCallback;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.callback.UploadCallback;
import com.quaritix.quaritix.config.ApiConfig;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.event.UserInfoEvent;
import com.quaritix.quaritix.entity.event.UserPosterEvent;
import com.quaritix.quaritix.entity.others.UpImageEntity;
import com.quaritix.quaritix.entity.request.MyAbstractEntity;
import com.quaritix.quaritix.utils.AddressPicker;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.quaritix.quaritix.utils.ImageUtils;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.OssUploader;
import com.quaritix.quaritix.utils.PictureConfig;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.quaritix.quaritix.view.dialog.AuthPromptDialog;
import com.quaritix.quaritix.view.dialog.DialogEditInfo;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/*
*个人信息界面
 */

public class UserInfoActivity extends BaseActivity {
    /**
     * Used only as a container; initMvp turns off both pull-to-refresh and load-more.
     */
    @BindView(R.id.activity_userinfo_refreshlayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.ivHead)
    ImageView mIvHead;
    /**
     * Both display and source: saveUserInfo and the saved preferences take the nickname from this
     * view's text, not from userData.
     */
    @BindView(R.id.tvName) TextView mTvName;
    @BindView(R.id.tvSex)
    TextView mTvSex;
    @BindView(R.id.tvIntroduce)
    TextView mTvIndroduce;

    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;
    @BindView(R.id.toolbar_rightTitle)
    TextView rightTitle;
    @BindView(R.id.tvAddress)
    TextView mTvAddress;

    private Unbinder unbinder;
    /**
     * The pending save request, disposed before each new save and again in onDestroy.
     */
    private Disposable saveSubscription;

    // 设置头像的保存路径
    private final String userPortraitPath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/user_portrait.jpg";

    // 选择性别数据源
    private String[] options = {"男", "女"};
    /**
     * Created in initOss; its callback carries out the second half of a save that includes a new
     * avatar.
     */
    private OssUploader ossUploader = null;
    /**
     * Non-null only after a photo was picked and before a successful save clears it; submitChanges
     * uses it to choose between uploading first or saving directly.
     */
    private UpImageEntity headfile = null;

    /**
     * Portrait URL sent on save: stays "" unless fillData copies an existing portrait, and is
     * replaced by the CDN URL of a fresh upload.
     */
    private String path = "";
    /**
     * Set from userData and from the address picker; the area name is only displayed, never stored
     * or sent.
     */
    private String province = "";
    private String city = "";

    /**
     * Rebuilt on every showPicker call, so its listener always sees the current picker type.
     */
    private OptionsPickerView pvOptions;
    /**
     * 0 is both the default and a valid age: fillData leaves the age text blank for 0, but
     * saveUserInfo still sends "0".
     */
    private int age ;//用户年龄
    @BindView(R.id.tv01)TextView nameTipTv;
    @BindView(R.id.day_text)TextView dayTv;
    @BindView(R.id.imageView)ImageView arrawView;//箭头
    private LoadingDialog loadingDialog = null;
    /**
     * Read from the "user_type" preference: 1 gets personal labels and any other value enterprise
     * labels, while saveUserInfo restricts the nickname only for exactly 2.
     */
    private int userType;

    @BindView(R.id.tvPost_tip)TextView posterTv;
    @BindView(R.id.tvVerify)TextView tvVerify;
    @BindView(R.id.tvage)TextView tvage;
    @BindView(R.id.tvRenzheng)TextView vertifyTipTv;


    //0：未认证
    //1：已认证
    //2：审核中
    //3：审核未通过,点击重新认证
    private int renzhengstatus = -1;

    /**
     * From the "person_entity" extra; initMvp and the name-row click read it without a null check,
     * so they need it present.
     */
    private MyAbstractEntity.DataBean userData;


    /**
     * Sets the type-specific title and poster labels, applies the enterprise name lock, disables
     * the refresh gestures and fills ageList.
     */
    private void initMvp() {
        userType = RxSPTool.getInt(this, "user_type");
        String userTypeName = userType == 1 ? "个人" : "企业";

        if(userType != 1){
            nameTipTv.setText("企业名称 ");
            // getSave_qiye() == 0 means the enterprise name may still be edited: normal colours
            // and arrow shown; otherwise it is greyed out with the days left from getEnd_time().
            if(userData.getSave_qiye() == 0){
                nameTipTv.setTextColor(Color.parseColor("#666666"));
                mTvName.setTextColor(Color.parseColor("#121213"));
                arrawView.setVisibility(View.VISIBLE);
            }else {
                dayTv.setText("(还有"+userData.getEnd_time()+"天可以修改)");
                nameTipTv.setTextColor(Color.parseColor("#aaaaaa"));
                mTvName.setTextColor(Color.parseColor("#aaaaaa"));
                // Collapses the arrow's width to zero instead of changing its visibility.
                arrawView.getLayoutParams().width = 0;
            }
        }
        mTvTitle.setText(userTypeName+"资料");
        posterTv.setText("生成"+userTypeName+"海报");
        rightTitle.setText("保存");

        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadmore(false);
        loadingDialog = new LoadingDialog(activityInstance);

        //手动创建年龄数据
        for(int i=0;i<=100;i++){
            // i runs 0..100 inclusive, giving 101 entries whose index equals the age: index 25
            // holds "25".
            ageList.add(String.valueOf(i));
        }

    }

    /*
    *展示选择器
     */
    private void showPicker(final int pickerType) {
        // The old picker is dropped and a new one built so the listener captures this call's
        // pickerType.
        if (pvOptions != null) {
            pvOptions = null;
        }
        //自定义选择器
        pvOptions = new OptionsPickerView.Builder(activityInstance, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // pickerType 0 is sex, indexing the options array; any other value is age,
                // indexing ageList.
                if(pickerType == 0){
                    //性别
                    mTvSex.setText(UserInfoActivity.this.options[options1]);
                }else {
                    // Because entry i is String.valueOf(i), age ends up equal to options1.
                    age = Integer.valueOf(ageList.get(options1));
                    tvage.setText(ageList.get(options1));
                }
            }
        }).setSubmitColor(getResources().getColor(R.color.black_121213))
                .setCancelColor(getResources().getColor(R.color._9))
                .build();

        //传入数据源
        if (pickerType == 0) {
            pvOptions.setPicker(Arrays.asList(options));
        }else{
            pvOptions.setPicker(ageList);
        }
        pvOptions.show();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initMvp and fillData touch them, and userData read before
        // initMvp dereferences it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        assistKeyboard();

        unbinder = ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(activityInstance);
        userData = (MyAbstractEntity.DataBean) getIntent().getSerializableExtra("person_entity");

        initMvp();
        fillData();
        initOss();
        registerEventBus();
    }

    /*
    *上传OSS
     */
    private void initOss() {
        // The callback finishes an avatar save: on success it clears the picture cache and, on the
        // UI thread, builds path and calls saveUserInfo; on failure it dismisses the dialog and
        // shows the message.
        ossUploader = new OssUploader(activityInstance, new UploadCallback() {
            @Override
            public void onUploadResult(boolean isSuccess, String message) {
                loadingDialog.dismiss();
                if (isSuccess) {
                    PictureFileUtils.deleteCacheDirFile(activityInstance);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // e.g. cdnUrl + "<account>/mine/<millis>user_portrait.jpg", the key
                            // set in onPictureSelected.
                            path = ApiConfig.ServerUrls.cdnUrl + headfile.getObjectKey();
                            saveUserInfo();

                        }
                    });
                }else {
                    loadingDialog.dismiss();
                    showToast(message);
                }
            }
        });

    }


    /**
     * Builds one form with token, portrait, the conditional nickname, mapped sex, province, city,
     * age and introduction, and posts it to "user_self_updatetwo".
     */
    private void saveUserInfo() {
        HttpParams params = new HttpParams();
        params.put("token", token);
        params.put("portrait", path);


        // For userType 2 the nickname is sent only when it differs from the stored one and
        // getSave_qiye() is 0; every other type always sends it.
        if (userType == 2){
            if (!ViewHelper.getTextOf(mTvName).equals(userData.getNickname()) && userData.getSave_qiye() == 0){
                params.put("nickname", ViewHelper.getTextOf(mTvName));
            }
        }else {
            params.put("nickname", ViewHelper.getTextOf(mTvName));
        }
        // Maps the shown text to a code: "未知"→0, "男"→1, "女"→2; any other text, such as an empty
        // view, sends no sex field.
        if (ViewHelper.getTextOf(mTvSex).equals("未知")){
            params.put("sex","0");
        }else if (ViewHelper.getTextOf(mTvSex).equals("男")){
            params.put("sex","1");
        }else if (ViewHelper.getTextOf(mTvSex).equals("女")){
            params.put("sex","2");
        }
        params.put("province", province);
        params.put("city", city);
        params.put("age", String.valueOf(age));
        params.put("info", mTvIndroduce.getText().toString());

        // Drops an earlier save still in flight so its callback does not run as well.
        RequestHelper.disposeRequest(saveSubscription);
        loadingDialog.showDialog("正在保存");

        saveSubscription = getHelper().setResultCallback(new HttpCallback() {

            @Override
            public void onResult(String s, boolean isSuccess) {
                loadingDialog.dismiss();
                if (isSuccess) {
                    BaseEntity entity = AppHelper.parseJson(s, BaseEntity.class);
                    if (entity != null) {
                        // Code 8 is the only code handled as success; others just show the
                        // server's message.
                        if (entity.getCode() == 8) {
                            if (ossUploader != null && userData != null && headfile!=null && !TextUtils.isEmpty(userData.getPortrait()) && !userData.getPortrait().equals(headfile.getObjectKey())){
                                // Strips the CDN prefix to turn the stored portrait URL into an
                                // object key for deletion.
                                ossUploader.deleteObject(userData.getPortrait().replace(ApiConfig.ServerUrls.cdnUrl, ""));
                            }


                            showToast(entity.getClientMessage());
                            headfile = null;
                            // Persists name and portrait for other screens, returns -1
                            // (Activity.RESULT_OK) to the caller, closes, then posts the change.
                            RxSPTool.putString(activityInstance, "nick_name", mTvName.getText().toString().trim());
                            RxSPTool.putString(activityInstance, "portrait", path);
                            setResult(-1);
                            finish();
                            postEvent(new UserInfoEvent(mTvName.getText().toString().trim(), path));
                        } else {
                            showToast(entity.getClientMessage());
                        }
                    }
                } else {
                    showToast(s);
                }
            }
        }).postRequest(params, "user_self_updatetwo");
    }


    /**
     * Copies userData into the fields and views; does nothing when userData is null.
     */
    private void fillData() {
        // 用户信息
        if(userData != null){
            if (!TextUtils.isEmpty(userData.getPortrait())){
                path  = userData.getPortrait();
            }
            province = userData.getProvince();
            city = userData.getCity();
            renzhengstatus = userData.getVerify();
            // The default head goes first so a placeholder shows while loadCircleAvatar loads
            // path, including when path is empty.
            mIvHead.setImageResource(R.mipmap.ic_default_head);
            ImageLoadUtils.loadCircleAvatar(activityInstance, path, mIvHead);
            mTvName.setText(userData.getNickname());
            // Only province and city are shown here, while the picker also appends the area.
            mTvAddress.setText(userData.getProvince()+userData.getCity());
            if(userData.getSex()==0)
                mTvSex.setText("未知");
            else if(userData.getSex()==1)
                mTvSex.setText("男");
            else if(userData.getSex()==2)
                mTvSex.setText("女");
            age = userData.getAge();
            if(userData.getAge() != 0){
                tvage.setText(""+age);
            }
            mTvIndroduce.setText(userData.getInfo());

        }

    }

    /**
     * Previews the picked photo and prepares headfile; nothing is uploaded until the user saves.
     */
    private void onPictureSelected(Intent data) {
        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
        // Cut but not compressed uses the cut path; any compressed result uses the compress path;
        // otherwise the original path. Only the first selected item is read.
        String tempPath = selectList.get(0).isCut() && !selectList.get(0).isCompressed() ? selectList.get(0).getCutPath() : selectList.get(0).isCompressed() || selectList.get(0).isCut() && selectList.get(0).isCompressed() ? selectList.get(0).getCompressPath() : selectList.get(0).getPath();
        // Scales to 200x200 for the preview only; the upload uses the file at tempPath.
        Bitmap newBitmap = ImageUtils.compressImage(tempPath,200,200);
        mIvHead.setImageBitmap(newBitmap);
        headfile = new UpImageEntity();
        headfile.setFilePath(new File(tempPath).getAbsolutePath());//头像
        // Keyed under the "account" preference plus the current millis, so each pick gets a new
        // object key.
        headfile.setObjectKey(RxSPTool.getString(activityInstance, "account") + "/mine/" + System.currentTimeMillis() + "user_portrait.jpg");
    }



    /**
     * Name mode passes 8 as the last setEditContent argument and introduction mode 300, seeded
     * with the target view's trimmed text.
     */
    private void showEditDialog(final TextView textView,String title,String hint,boolean isname){
        final DialogEditInfo dialogEditAddress = new DialogEditInfo(this, R.style.custom_dialog);
        if (isname){
            dialogEditAddress.setNameMode(true);
        }else {
            dialogEditAddress.setIntroduceMode(true);
        }
        dialogEditAddress.setFullScreenWidth();
        dialogEditAddress.setTitleAndHint(title,hint,textView);
        dialogEditAddress.setEditContent(textView.getText().toString().trim(),isname,isname ? 8 : 300);
        dialogEditAddress.setCanceledOnTouchOutside(false);
        dialogEditAddress.getWindow().setWindowAnimations(R.style.Dialog_Style);
        dialogEditAddress.show();
    }

    /**
     * Shows the dialog, compresses with Luban, then uploads the compressed file; the dialog stays
     * up until the uploader's callback dismisses it.
     */
    private void uploadImage(final UpImageEntity headFile) {
        loadingDialog.showDialog("上传中");
        // 压缩后上传
        Luban.with(this).load(headFile.getFilePath()).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {}

            @Override
            public void onSuccess(File file) {
                // Replaces the path in the shared entity with the compressed file's path before it
                // is uploaded.
                headFile.setFilePath(file.getAbsolutePath());
                ossUploader.requestTokenAndUpload(headFile.getFilePath(), headFile.getObjectKey(), loadingDialog);
            }

            @Override
            public void onError(Throwable e) {
                // Compression failure ends the save: headfile keeps the original path, so the next
                // save tries again.
                loadingDialog.dismiss();
                showToast("图片压缩失败");
            }
        }).launch();
    }

    @OnClick({R.id.rlNameRoot, R.id.rlAddressRoot, R.id.toolbar_rightTitle,
            R.id.llageRoot,R.id.activity_userinfo_llHeadRoot, R.id.rlSexRoot, R.id.llSexRoot, R.id.rlAuthentication, R.id.rlIntroduceRoot, R.id.rlPostRoot, R.id.toolbar_ivBack})
    public void onViewClicked(View view) {
        // rlSexRoot is bound here but has no case, so only llSexRoot opens the sex picker.
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                finish();
                break;
            //修改头像
            case R.id.activity_userinfo_llHeadRoot:
                PictureConfig config = new PictureConfig();
                config.openPicker(UserInfoActivity.this);
                break;

            case R.id.rlNameRoot:
                //个人可修改名字，企业仅在允许修改时可编辑
                if(userType == 1 || userData.getSave_qiye() == 0){
                    showEditDialog(mTvName,"名字","请输入您的名字",true);
                }
                break;

            case R.id.llageRoot://用户年龄
                showPicker(1);
                break;

            case R.id.llSexRoot:
                showPicker(0);
                break;

            case R.id.rlAddressRoot:
                // The callback updates province and city and shows province, city and area
                // together.
                AddressPicker picker = new AddressPicker(this, new AddressCallback() {
                    @Override
                    public void onAddressSelected(String provinceName, String cityName,String areaName) {
                        province = provinceName;
                        city = cityName;
                        mTvAddress.setText(province+city+areaName);
                    }
                });
                picker.show();
                break;

            case R.id.rlAuthentication:
                //个人认证
                if (userData != null && userData != null){
                    showAuthDialog();
                }
                break;

            case R.id.rlIntroduceRoot:
                showEditDialog(mTvIndroduce,"简介","请输入您的简介",false);
                break;

            case R.id.rlPostRoot:
                // Opens the poster screen with userData's values, including a poster image updated
                // by onUserPosterEvent.
                if (userData != null && userData != null){


                    Intent intent = new Intent(UserInfoActivity.this ,PersonPosterActivity.class);
                    intent.putExtra("content", userData.getInfo());
                    intent.putExtra("name", userData.getNickname());
                    intent.putExtra("headurl", userData.getPortrait());
                    intent.putExtra("shareurl", userData.getUrl());
                    intent.putExtra("usertype", userData.getUser_type());
                    intent.putExtra("bg_img", userData.getPoster_img());
                    startActivity(intent);
                }
                break;
            case R.id.toolbar_rightTitle://保存用户信息
                if (userData != null && userData != null){
                    // user_type 2 goes through the name-change confirmation; other types submit
                    // directly.
                    if(userData.getUser_type() == 2){
                        checkNicknameChange();
                    }else {
                        submitChanges();
                    }
                }
                break;

        }
    }

    /*
    *检查当前的名字是否已更改
     */
    private void checkNicknameChange() {
        // Only a changed name prompts; the dialog is built once and reused, Sure submits then
        // closes, Cancel only closes.
        if (!ViewHelper.getTextOf(mTvName).equals(userData.getNickname())){
            if (confirmDialog == null) {
                confirmDialog = new RxDialogSureCancel(this);
                confirmDialog.setTitle("提示");
                confirmDialog.setContent("名字30天只能修改一次\n" +
                        "是否确认修改？");
                confirmDialog.getSureView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitChanges();
                        confirmDialog.dismiss();
                    }
                });

                confirmDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });

            }
            confirmDialog.show();
        }else {
            submitChanges();
        }
    }

    private RxDialogSureCancel confirmDialog;
    /**
     * Avatar changes go through compression and upload first, which end in saveUserInfo; otherwise
     * it saves at once.
     */
    private void submitChanges() {
        if (headfile != null){
            uploadImage(headfile);
        }else {
            saveUserInfo();
        }
    }

    private AuthPromptDialog authDialog = null;

    /**
     * Created lazily and reused; the caller ignores the return value.
     */
    private boolean showAuthDialog() {
        if (authDialog == null) {
            authDialog = new AuthPromptDialog(this);
        }
        return authDialog.promptAuthUnlock();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // With no data nothing is handled; resultCode is not checked.
        if (data == null) return;
        switch (requestCode) {
            // 选择头像
            case 188:
                onPictureSelected(data);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters events, drops the pending save and unbinds the views so callbacks and the
        // view binding end with the activity.
        super.onDestroy();
        unregisterEventBus();
        RequestHelper.disposeRequest(saveSubscription);
        ossUploader = null;
        loadingDialog = null;
        if (unbinder != null) unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserPosterEvent(UserPosterEvent event) {
        // Keeps userData's poster current so a later rlPostRoot click passes the new bg_img.
        if (!TextUtils.isEmpty(event.getUser_poster())){
            if (userData != null){
                userData.setPoster_img(event.getUser_poster());
            }
        }
    }

    /**
     * Filled in initMvp with "0".."100"; indexed by the age picker.
     */
    private List<String> ageList = new ArrayList<String>();//年龄0-100
    @Override
    protected void onStart() {
        super.onStart();

        // Runs after onCreate on every start, replacing the status fillData took from userData
        // with the "verify" preference.
        renzhengstatus = RxSPTool.getInt(this,"verify");
        refreshRenzheng();

    }

    private void refreshRenzheng() {
        // 0 and 3 are shown dark, 1 and 2 greyed out; the status texts name which is which.
        if(renzhengstatus == 0){
            tvVerify.setText("未认证,立即去认证");
            tvVerify.setTextColor(getResources().getColor(R.color.black_121213));
            vertifyTipTv.setTextColor(getResources().getColor(R.color.black_121213));

        }else if(renzhengstatus == 1){
            tvVerify.setText("已认证");
            tvVerify.setTextColor(Color.parseColor("#aaaaaa"));
            vertifyTipTv.setTextColor(Color.parseColor("#aaaaaa"));

        }else if(renzhengstatus == 2){
            tvVerify.setText("审核中");
            tvVerify.setTextColor(Color.parseColor("#aaaaaa"));
            vertifyTipTv.setTextColor(Color.parseColor("#aaaaaa"));
        }else if(renzhengstatus == 3){
            tvVerify.setText("审核未通过,重新认证");
            tvVerify.setTextColor(getResources().getColor(R.color.black_121213));
            vertifyTipTv.setTextColor(getResources().getColor(R.color.black_121213));
        }
    }
}
