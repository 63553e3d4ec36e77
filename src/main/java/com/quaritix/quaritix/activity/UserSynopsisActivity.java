/*
 * Shows a person's profile summary: portrait, nickname, location, company name and introduction.
 * Each onResume starts a pull-to-refresh, and its listener calls loadUserInfo, which posts a
 * "user_abstract" request. The callback parses the response into userInfoEntity and fills the
 * views. When opened with type 1, an update button appears and stays disabled until a load
 * succeeds. Pressing it passes the loaded data to UserInfoActivity, and a RESULT_OK from there
 * closes this screen. In that mode the activity also listens on the event bus for poster changes,
 * which it writes into the cached entity.
 */
package com.quaritix.quaritix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.event.UserPosterEvent;
import com.quaritix.quaritix.entity.request.MyAbstractEntity;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.vondear.rxtools.RxSPTool;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserSynopsisActivity extends BaseActivity {

    @BindView(R.id.ivUserPortrait)
    ImageView mIvHead;
    @BindView(R.id.tvUserName)
    TextView mTvName;
    @BindView(R.id.tvUserSynopsis)
    TextView mTvIndroduce;
    @BindView(R.id.toolbar_tvTitle)
    TextView tvTitle;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.btnUpdateInfo)
    Button btnUpdateInfo;
    @BindView(R.id.tvUserCity)
    TextView tvCity;
    @BindView(R.id.tvQiyeName)
    TextView tvQiyeName;
    private Unbinder unbinder;

    /**
     * Read from the "type" extra. Only a value of 1 shows the update button and registers the
     * event bus; onDestroy checks the same value to unregister.
     */
    private int mode;
    /**
     * Read from the "person_id" extra, or -1 when that extra is absent. It is sent to the server
     * unless it equals the stored "uid".
     */
    private int personId;
    /**
     * Holds the last parsed response, or null before the first parse. The click handlers and the
     * poster event depend on it.
     */
    private MyAbstractEntity userInfoEntity;
    /**
     * Handle of the request in flight. It is replaced on each load and cancelled in onDestroy.
     */
    private Disposable disposable;

    /**
     * Sets up a floating refresh with a progress header. The actual loading is wired up separately
     * in initListeners.
     */
    private void initView() {
        tvTitle.setText("简介");
        mRefreshLayout.setFloatRefresh(true);
        mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(activityInstance));
    }

    /**
     * Example: with a stored uid of 42, passing 42 sends only token, while passing 7 sends token
     * and person_id "7".
     */
    private void loadUserInfo(int person_id) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", token);
        // Only ask for another person's data when the id is not the logged-in user's
        if (RxSPTool.getInt(activityInstance, "uid") != person_id) {
            httpParams.put("person_id", person_id + "");
        }
        // Cancels any earlier request before issuing a new one, so an older response cannot
        // overwrite the views after a newer refresh.
        RequestHelper.disposeRequest(disposable);
        disposable = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String result, boolean isResponseOk) {
                // The refresh indicator is stopped first, so it ends whatever the outcome,
                // including failure and parse errors.
                mRefreshLayout.finishRefreshing();
                if (isResponseOk) {
                    userInfoEntity = AppHelper.parseJson(result, MyAbstractEntity.class);
                    if (userInfoEntity != null) {
                        // Only code 8 with non-null data fills the views and enables the update
                        // button. Code 4 logs the user out, and any other code shows the server's
                        // client message.
                        if (userInfoEntity.getCode() == 8 && userInfoEntity.getData() != null) {
                            btnUpdateInfo.setEnabled(true);
                            String portrait = userInfoEntity.getData().getPortrait();

                            if (!TextUtils.isEmpty(portrait)) {
                                ImageLoadUtils.loadCircleAvatar(activityInstance, portrait, mIvHead);
                            } else {
                                mIvHead.setImageResource(R.mipmap.ic_default_head);
                            }
                            // The company name is shown only when user_type is 2. Otherwise its
                            // visibility stays as the layout or an earlier load left it.
                            if (userInfoEntity.getData().getUser_type() == 2) {
                                tvQiyeName.setVisibility(View.VISIBLE);
                                tvQiyeName.setText(userInfoEntity.getData().getQiye_name());
                            }
                            // Province and city are joined directly with no separator between
                            // them.
                            tvCity.setText(userInfoEntity.getData().getProvince() + userInfoEntity.getData().getCity());
                            mTvName.setText(userInfoEntity.getData().getNickname());
                            String info = userInfoEntity.getData().getInfo();
                            if (TextUtils.isEmpty(info)) {
                                mTvIndroduce.setText("暂无简介");
                            } else {
                                mTvIndroduce.setText(info);
                            }

                        } else if (userInfoEntity.getCode() == 4) {
                            // Code 4 ends the session through AppHelper.logout instead of showing
                            // a message.
                            AppHelper.logout();
                        } else {
                            showToast(userInfoEntity.getClientMessage());
                        }
                    }
                } else {
                    showToast(result);
                }
            }
        }).postRequest(httpParams, "user_abstract");
    }

    /**
     * Handles three ids. Clicks on the portrait do nothing until a loaded entity has a non-empty
     * portrait URL.
     */
    @OnClick({R.id.toolbar_ivBack, R.id.ivUserPortrait, R.id.btnUpdateInfo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                finish();
                break;
            case R.id.ivUserPortrait:
                // The viewer is opened with a one-element list starting at index 0, so only the
                // current portrait is shown.
                if (userInfoEntity != null && userInfoEntity.getData() != null && !TextUtils.isEmpty(userInfoEntity.getData().getPortrait())) {
                    ArrayList<String> urlList = new ArrayList<>();
                    urlList.add(userInfoEntity.getData().getPortrait());
                    ActivityNavigator.showBigPictures(activityInstance, urlList, 0);
                }
                break;
            case R.id.btnUpdateInfo:
                // Guards against a click before the first successful parse. When toastIfTrue
                // reports true, the click ends here.
                boolean isNull = userInfoEntity == null;
                if (AppHelper.toastIfTrue(isNull, "加载中")) {
                    return;
                }
                Intent intent = new Intent(activityInstance, UserInfoActivity.class);
                intent.putExtra("person_entity", userInfoEntity.getData());
                intent.putExtra("person_id", personId);
                // Request code 101 is not checked in onActivityResult; any RESULT_OK result closes
                // this screen.
                startActivityForResult(intent, 101);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishing on RESULT_OK returns the user past this screen after a successful edit. Other
        // result codes leave it open, and onResume will reload it.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_synopsis);
        // Binding must follow setContentView because the lookups search the content view just
        // inflated.
        unbinder = ButterKnife.bind(this);

        // The two extras are read before the button is configured, because mode decides its
        // visibility.
        personId = getIntent().getIntExtra("person_id", -1);
        mode = getIntent().getIntExtra("type", 0);
        // The update button starts disabled and is enabled only by a successful load. This keeps a
        // stale or missing entity from being passed on.
        if (mode == 1) {
            btnUpdateInfo.setVisibility(View.VISIBLE);
            btnUpdateInfo.setEnabled(false);
            registerEventBus();
        } else {
            btnUpdateInfo.setVisibility(View.INVISIBLE);
        }
        initView();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        // Unregisters under the same mode check used for registration, so the two calls always
        // pair.
        if (mode == 1) {
            unregisterEventBus();
        }
        super.onDestroy();
        unbinder.unbind();
        // Cancels the pending request held in disposable at teardown.
        RequestHelper.disposeRequest(disposable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starting a refresh here triggers the listener from initListeners, so data reloads on
        // every return to the screen, including after UserInfoActivity closes without RESULT_OK.
        mRefreshLayout.startRefresh();
    }

    private void initListeners() {
        // The listener must be set before onResume calls startRefresh, otherwise the first refresh
        // would not load anything.
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                loadUserInfo(personId);
            }
        });
    }

    /**
     * Runs on the main thread. Empty poster values are ignored, and events arriving before the
     * first load are dropped because userInfoEntity is still null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserPosterEvent(UserPosterEvent posterEvent) {
        if (!TextUtils.isEmpty(posterEvent.getUser_poster())) {
            if (userInfoEntity != null) {
                // The new poster is stored in the cached data object, which the update button
                // later passes to UserInfoActivity.
                userInfoEntity.getData().setPoster_img(posterEvent.getUser_poster());
            }
        }
    }
}
