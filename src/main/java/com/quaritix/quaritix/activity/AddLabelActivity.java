/*
 * Lets the user pick work tags or, when REQUEST_CODE is 9001, note topics, and returns the choice
 * to the caller. initView chooses the mode and preloads tags from the comma-separated LABEL extra.
 * The refresh listener loads a hot list from the server into the flow layout, and tapping an entry
 * adds it to EditTagsView unless it is already there. In topic mode, topicIds is kept in step with
 * the tags through the add and delete listeners, with selectedTopic passing the id of the tag
 * being added. The done button joins the tags with commas and sends them back with topicIds.
 */
package com.quaritix.quaritix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.base.BaseActivity;
import com.quaritix.quaritix.adapter.TopicTagAdapter;
import com.quaritix.quaritix.adapter.WorkLabelTagAdapter;
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.request.FinderRecommendTopicEntity;
import com.quaritix.quaritix.entity.request.SearchTopicEntity;
import com.quaritix.quaritix.entity.request.WorkLabelEntity;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.RequestHelper;
import com.quaritix.quaritix.utils.ViewHelper;
import com.quaritix.quaritix.view.EditTagsView;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.RxKeyboardTool;
import com.zhouyou.http.model.HttpParams;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Describe 作品标签
 */

public class AddLabelActivity extends BaseActivity{

    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;

    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;

    @BindView(R.id.tfHotLabel)
    TagFlowLayout mTFLLayout;

    @BindView(R.id.etLabel)
    EditTagsView mEtLabel;

    @BindView(R.id.tv_label_or_topic_name)
    TextView mTvLabelOrTopicName;

    @BindView(R.id.llSearchTopicRoot)
    LinearLayout mLlSearchTopicRoot;

    @BindView(R.id.toolbar_rightTitle)
    TextView rightTitle;

    /**
     * Only the list for the current mode is filled, and only after a successful request; until
     * then, taps on the flow layout are ignored.
     */
    private List<WorkLabelEntity.DataBean> workLabels;
    private List<FinderRecommendTopicEntity.DataBean> topicList;

    private Unbinder unbinder;
    private io.reactivex.disposables.Disposable request;
    private WorkLabelEntity.DataBean selectedLabel;
    //请求码
    private int requestCode =-1;

    /**
     * Must be assigned before mEtLabel.addTag in topic mode, because onTagAdded reads its id.
     */
    private FinderRecommendTopicEntity.DataBean selectedTopic;
    /**
     * Taken from the intent only in topic mode; in tag mode it stays null and is returned as null.
     */
    private ArrayList<String> topicIds = null;

    private void initView(){

        rightTitle.setText("完成");
        mRefreshLayout.setHeaderView(ViewHelper.createProgressHeader(activityInstance));
        mRefreshLayout.startRefresh();

        Bundle extras = getIntent().getExtras();
        // This value fixes the mode for the whole lifetime of the screen.
        requestCode = extras.getInt("REQUEST_CODE",-1);
        if (requestCode==9001){
            mTvTitle.setText("添加笔记话题");
            mTvLabelOrTopicName.setText("热门话题");
            topicIds = getIntent().getStringArrayListExtra("TOPIC_ID");
            mLlSearchTopicRoot.setVisibility(View.VISIBLE);
            mEtLabel.setKeyInput(false);
        } else {
            mTvTitle.setText("添加作品标签");
            mTvLabelOrTopicName.setText("热门标签");
            mLlSearchTopicRoot.setVisibility(View.GONE);
        }

        String labels = extras.getString("LABEL");
        if (!TextUtils.isEmpty(labels)){
            // For example, "a,b" becomes setTags([a, b]), while "a" goes through addTag("a").
            if (labels.contains(",")){//多个标签
                String[] tags = labels.split(",");
                mEtLabel.setTags(Arrays.asList(tags));
            } else {//只有一个标签
                mEtLabel.addTag(labels);
            }
        }
    }

    private void initListeners() {

        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                requestLabels();
            }
        });

        mTFLLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                if (requestCode==9001){//说明是话题
                    if(topicList!=null){

                        // A duplicate title returns before addTag, so no id is added to topicIds
                        // and the lists stay aligned.
                        selectedTopic = topicList.get(position);
                        for (String tag : mEtLabel.getTags()) {
                            if (tag.equals(selectedTopic.getTopic_title())){
                                return true;
                            }
                        }
                        mEtLabel.addTag(selectedTopic.getTopic_title());

                    }
                } else {
                    if (workLabels!=null){
                        selectedLabel = workLabels.get(position);
                        for (String tag : mEtLabel.getTags()) {
                            if (tag.equals(selectedLabel.getMark())){
                                return true;
                            }
                        }
                        mEtLabel.addTag(selectedLabel.getMark());
                    }
                }
                return true;
            }
        });

        mEtLabel.setTagListener(new EditTagsView.TagListener() {
            @Override
            public void onTagEvent(EditTagsView.TagListener.TagEvent event) {
                if (event == EditTagsView.TagListener.TagEvent.COUNT_MAX) {
                    showToast("可添加标签数已达上限");
                }
            }

            @Override
            public void onTagAdded(String tag) {
                if (requestCode==9001){
                    // Appends the id of the topic being added, so topicIds keeps the same order as
                    // the tags.
                    topicIds.add(String.valueOf(selectedTopic.getTopic_id()));
                }
            }
        });

        mEtLabel.setOnTagDeleteListener(new EditTagsView.TagDeleteListener() {
            @Override
            public void onTagDeleted() {
                if (requestCode==9001) {
                    // Drops the last id, which pairs with the most recently added topic; an empty
                    // list is left as it is.
                    if (topicIds.size()==0)return;
                    topicIds.remove(topicIds.size()-1);
                }
            }
        });
    }

    private void requestLabels() {

        HttpParams httpParams = new HttpParams();
        RequestHelper.disposeRequest(request);
        // The endpoint follows the mode: the topic list for 9001, the hot work-tag list otherwise.
        String url = requestCode == 9001?
                "discover_topic"//话题接口
                :
                "store_hot_mark";//标签接口

        // Any earlier request still in flight is disposed first, so a stale response cannot
        // overwrite the adapter.
        RequestHelper.disposeRequest(request);
        request=getHelper()
                .setResultCallback(new HttpCallback() {
                    @Override
                    public void onResult(String result, boolean state) {
                        // Ends the refresh animation on success and on failure alike.
                        mRefreshLayout.finishRefreshing();
                        if (state){
                            // After a success, pulling to refresh is disabled, so the list loads
                            // once. After a failure it stays enabled, so the user can pull to
                            // retry.
                            mRefreshLayout.setEnableRefresh(false);
                            if (requestCode!=9001){//作品标签

                                WorkLabelEntity entity = AppHelper.parseJson(result, WorkLabelEntity.class);
                                if (entity!=null){
                                    // Code 8 counts as success. Other codes show the server's
                                    // client message, and a failed parse (null) shows nothing.
                                    if (entity.getCode()==8){
                                        workLabels = entity.getData();
                                        WorkLabelTagAdapter labelTagAdapter = new WorkLabelTagAdapter(workLabels, activityInstance);
                                        mTFLLayout.setAdapter(labelTagAdapter);
                                    } else showToast(entity.getClientMessage());
                                }
                            } else {//请求话题接口

                                FinderRecommendTopicEntity topicEntity = AppHelper.parseJson(result,FinderRecommendTopicEntity.class);
                                if (topicEntity!=null){
                                    if (topicEntity.getCode()==8){
                                        topicList = topicEntity.getData();

                                        TopicTagAdapter labelTagAdapter = new TopicTagAdapter(topicList, activityInstance);
                                        mTFLLayout.setAdapter(labelTagAdapter);
                                    } else showToast(topicEntity.getClientMessage());
                                }
                            }
                        } else {
                            showToast(result);
                        }
                    }
                })
                .postRequest(httpParams,url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Only a search result (8001) in topic mode is handled. It is copied into a
            // FinderRecommendTopicEntity bean and placed in selectedTopic before addTag, so
            // onTagAdded records its id.
            if (resultCode == 8001 && this.requestCode==9001) {//搜索话题

                SearchTopicEntity.DataBean topicDataBean = (SearchTopicEntity.DataBean) data.getSerializableExtra("ENTITY");
                FinderRecommendTopicEntity.DataBean dataBean = new FinderRecommendTopicEntity.DataBean();
                dataBean.setTopic_title(topicDataBean.getTopic_title());
                dataBean.setTopic_id(topicDataBean.getTopic_id());

                selectedTopic = null;
                selectedTopic = dataBean;
                mEtLabel.addTag(topicDataBean.getTopic_title());//处理添加成功逻辑
            }

        }
    }

    @OnClick({R.id.toolbar_ivBack, R.id.llSearchTopicRoot,R.id.toolbar_rightTitle})
    public void onViewClicked(View view) {
        RxKeyboardTool.hideSoftInput(activityInstance);
        switch (view.getId()) {
            case R.id.toolbar_ivBack:
                finish();
                break;
            case R.id.llSearchTopicRoot://搜索话题
                // Blocks search once three or more tags exist (size greater than 2).
                if (AppHelper.toastIfTrue(mEtLabel.getTags().size()>2,"可添加标签数量已达上限"))return;
                //处理搜索话题逻辑
                RxActivityTool.skipActivityForResult(activityInstance, SearchTopicActivity.class,8001);
                break;
            case R.id.toolbar_rightTitle://本页最右边的 完成按钮
                List<String> tags = mEtLabel.getTags();
                String label = "";
                // Puts a comma after every tag but the last: [a, b, c] gives "a,b,c", and no tags
                // give "".
                for (int i = 0; i < tags.size(); i++) {
                    label += i!=tags.size()-1 ? tags.get(i)+"," : tags.get(i);
                }
                Bundle bundle = new Bundle();
                bundle.putString("LABEL",label);
                bundle.putStringArrayList("TOPIC_ID",topicIds);
                // Returns LABEL and TOPIC_ID with the request code this screen was opened with,
                // then finishes.
                RxActivityTool.skipActivityAndFinish(activityInstance,bundle,requestCode);
                break;
            default:break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_works_label);

        unbinder=ButterKnife.bind(this);
        initView();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the request before unbinding, so a late callback does not reach views that are
        // being released.
        RequestHelper.disposeRequest(request);
        selectedLabel = null;

        workLabels = null;
        if (unbinder!=null)unbinder.unbind();
    }
}
