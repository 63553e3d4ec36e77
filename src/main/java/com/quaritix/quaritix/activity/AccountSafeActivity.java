/*
 * Runs the account security screen, which shows the masked account number and sends taps to the
 * login-password, verification or payment-management screens. onCreate binds views and then reads
 * the verification status and user type from shared preferences once. onStart reads the password
 * flag again on every start, so the password row's label and target follow changes made on other
 * screens. The click handler relies on all three stored values, and onDestroy releases the view
 * bindings.
 */
package com.quaritix.quaritix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.AppHelper;
import com.vondear.rxtools.RxDataTool;
import com.vondear.rxtools.RxSPTool;

public class AccountSafeActivity extends BaseActivity {


    private Unbinder unbinder;
    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;
    @BindView(R.id.tvPhone)
    TextView mTvPhone;
    @BindView(R.id.rlVertifyLayout)
    View vertifyView;
    @BindView(R.id.edit_pwd_tv)
    TextView editPwdTv;

    //认证状态
    private int verifyStatus;
    //用户类型
    private int userType;

    //密码状态
    private int passwordState;



    /**
     * Reads the stored account string and shows it through RxDataTool.hideMobilePhone4; the views
     * must already be bound, which is why onCreate calls this after ButterKnife.bind.
     */
    private void showAccountInfo() {
        mTvTitle.setText("账号安全");
        String phone = RxSPTool.getString(activityInstance, "account");
        mTvPhone.setText(RxDataTool.hideMobilePhone4(phone));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_safe);
        unbinder = ButterKnife.bind(this);

        // verifyStatus and userType are read only here, so a status change made while this screen
        // stays in the back stack is not seen until it is recreated.
        verifyStatus = RxSPTool.getInt(this, "verify");

        userType = RxSPTool.getInt(this, "user_type");

        showAccountInfo();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Read in onStart rather than onCreate, so returning from the set-password screen switches
        // the label and the click branch to the modify path.
        passwordState = RxSPTool.getInt(this,"is_set_password");//1 已经设置了登录密码
        updatePasswordLabel();

    }

    private void updatePasswordLabel() {
        editPwdTv.setText(passwordState==1?"修改登录密码":"设置登录密码");
    }

    @OnClick({R.id.toolbar_ivBack, R.id.rlModifyPassword, R.id.rlVertifyLayout,R.id.rlPayManageRoot})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                finish();
                break;
            case R.id.rlModifyPassword:
                /*跳转到 修改登录密码页面*/
                if (passwordState ==1){
                    ActivityNavigator.startActivity(activityInstance, ModifyLoginPasswordActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",1);
                    ActivityNavigator.startActivityWithExtras(this, ForgetPasswordActivity.class,bundle);//设置登录密码页面
                }
                break;
            case R.id.rlVertifyLayout:
                // The wait toast is tied to verifyStatus 2 together with userType 1, and the
                // routing below runs only when the helper returns false.
                if (!AppHelper.toastIfTrue(
                        verifyStatus ==2&& //审核中
                                userType==1 ,
                        "请等待实名认证通过")
                        ){
                    // Status 2 (under review) for other user types opens ApplyHintActivity with
                    // FLAG 1 and the user type read fresh from preferences.
                    if (verifyStatus==2){
                        //认证中
                        Bundle bundle = new Bundle();
                        bundle.putInt("FLAG",1);
                        bundle.putInt("USER_TYPE",RxSPTool.getInt(activityInstance,"user_type"));
                        ActivityNavigator.startActivityWithExtras(activityInstance, ApplyHintActivity.class, bundle);
                    } else if (verifyStatus==3){

                        showToast("您的认证审核未能通过，请重新填写");
                        ActivityNavigator.startActivity(activityInstance, InterpriseRegisterStep01Activity.class);
                        //企业认证 审核未通过，重新认证
                    }
                    //企业认证，并且 没有认证过
                    else if(verifyStatus==0||(userType==1&&verifyStatus==1)){
                        ActivityNavigator.startActivity(activityInstance, InterpriseRegisterStep01Activity.class);
                    }
                }
                break;
            case R.id.rlPayManageRoot://支付管理页面
                ActivityNavigator.startActivity(activityInstance,PayManageActivity.class);
                break;
        }
    }
}
