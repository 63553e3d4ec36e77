/*
 * Lists users in a vlayout section, where items hold one of two bean types chosen by userType.
 * Binding copies the bean's fields into common locals, then fills the avatar, the name and a count
 * line. The invite button passes a login check, then a shared confirm dialog, then sendInvitation.
 * That request sends the token and the user id while a loading dialog is shown. Tapping the row
 * opens LookOthersInfoActivity. setUserType must match the bean type in items before binding,
 * since each branch casts to its own class.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.LookOthersInfoActivity;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.entity.base.BaseEntity;
import com.quaritix.quaritix.entity.request.MineFansEntity;
import com.quaritix.quaritix.entity.request.SearchRecommendBean;
import com.quaritix.quaritix.http.JsonCallback;
import com.quaritix.quaritix.utils.ActivityNavigator;
import com.quaritix.quaritix.utils.ImageLoadUtils;
import com.quaritix.quaritix.utils.LoadingDialog;
import com.quaritix.quaritix.utils.RequestHelper;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

/**
 * 用于搜索推荐时候的用户结果列表
 */

public class UserSearchAdapter extends VLayoutBaseAdapter {

    /**
     * The latest invitation request. It is handed back to executeWithParams on the next invite and
     * disposed in onReset.
     */
    private Disposable request;

    //判断当前用户是不是推荐 用于区分假如用户是搜索结果 需要区分数据Bean 0:默认当作推荐类型实体类处理 其余 数据限制参考搜索类型
    private int userType;

    //用户邀请按钮点击提示框
    private RxDialogSureCancel dialog;

    //加载框
    private LoadingDialog loadingDialog;

    /**
     * One loading dialog per adapter, shared by all invitation requests.
     */
    public UserSearchAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);

        loadingDialog=new LoadingDialog(context);
    }

    /**
     * 发送邀请
     */
    private void sendInvitation(int client_user_id){
        // token comes from the base adapter and is sent together with the chosen user's id.
        HttpParams params=new HttpParams();
        params.put("token",token);
        params.put("client_user_id",String.valueOf(client_user_id));
        loadingDialog.showDialog("请稍后");
        request = RequestHelper.executeWithParams(request, new JsonCallback<BaseEntity>("invitation ") {
            @Override
            public void onSuccess(BaseEntity response) {
                loadingDialog.dismiss();
                // The loading dialog is dismissed on both success and error. On success, the
                // server's message is shown.
                showMessage(response.getClientMessage());
            }

            @Override
            public void onError(int statusCode, String error_msg) {
                // The default error handling runs first, then the loading dialog is closed so it
                // does not stay on screen.
                super.onError(statusCode, error_msg);
                loadingDialog.dismiss();
            }
        },params);
    }

    /**
     * 显示提示框
     */
    private void showInviteDialog(final int userId){
        // The dialog is built on the first use only, and its title and text stay the same for
        // every user.
        if (dialog==null){
            dialog=new RxDialogSureCancel(context);
            dialog.setContent("是否邀请");
            dialog.setTitle("提示");
        }

        // The listeners are replaced on every call, so confirming invites the user of the latest
        // tap. Tapping user 12 and then user 34 sends an invitation for 34.
        dialog.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                sendInvitation(userId);
            }
        });

        dialog.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    @Override
    public void onReset() {
        super.onReset();
        // Disposes any outstanding invitation request when the section is reset.
        RequestHelper.disposeRequest(request);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserViewHolder(inflater.inflate(R.layout.items_search_users, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserViewHolder userViewHolder = (UserViewHolder) holder;
        //分割
        userViewHolder.divider.setVisibility(position==0?View.VISIBLE:View.GONE);

        // These defaults are placeholders, since both branches below assign every one of them.
        String portrait="";
        String nickname="";
        int note=0;
        int goods=0;
        int fans=0;
        //client_user_id 或者 person_user_id
        int client_user_id=0;
        int user_type=0;

        // A userType of 0 treats items as SearchRecommendBean.DataBean. Any other value treats
        // them as MineFansEntity list beans.
        if (userType==0){
            //类型-推荐类型
            SearchRecommendBean.DataBean dataBean = (SearchRecommendBean.DataBean) items.get(position);
            portrait=dataBean.getPortrait();
            nickname=dataBean.getNickname();
            note=dataBean.getNote();
            goods=dataBean.getGoods();
            fans=dataBean.getFans();
            client_user_id=dataBean.getClient_user_id();
            user_type=dataBean.getUser_type();
        }else{
            //类型-用户结果类型
            MineFansEntity.DataBean.ListBean listBean = (MineFansEntity.DataBean.ListBean) items.get(position);
            portrait=listBean.getCportrait();
            nickname=listBean.getCnicakname();
            note=listBean.getCmy_notes();
            goods=listBean.getCartwork_count();
            fans=listBean.getCattention_fans();
            //类型2用client_user_id 其余用person_user_id
            client_user_id=userType==2?listBean.getClient_user_id():listBean.getPerson_user_id();
            user_type=userType==2?listBean.getCuser_type():listBean.getUser_type();
        }

        // TextUtils.isEmpty is true for both null and "", so both show the default head image.
        if (TextUtils.isEmpty(portrait)){
            userViewHolder.avatar.setImageResource(R.mipmap.ic_default_head);
        }else{
            ImageLoadUtils.loadCircleAvatar(context,portrait,userViewHolder.avatar);
        }
        userViewHolder.nicknameText.setText(nickname);
        // With note 3, goods 5 and fans 10, the line reads 笔记*3 艺术品*5 粉丝*10.
        userViewHolder.contentText.setText("笔记*"+note+" 艺术品*"+goods+" 粉丝*"+fans);

        userViewHolder.inviteButton.setText("邀请");
        // These final copies let the anonymous listeners capture this row's values.
        final int clientUserId=client_user_id;
        userViewHolder.inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes 201 to the login check. The invite dialog opens only when the check
                // returns false.
                if (!ActivityNavigator.checkLoginForResult(context,201))
                    showInviteDialog(clientUserId);
            }
        });

        //点击条目 进入详情
        final int userTypeValue=user_type;

        userViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The detail screen gets the same id used for invitations, plus the user type
                // chosen by the branch above.
                bundle.putInt("PERSON_ID",clientUserId);
                bundle.putInt("USER_TYPE",userTypeValue);
                RxActivityTool.skipActivity(context, LookOthersInfoActivity.class,bundle);
            }
        });
    }

    /**
     * Holds the row's views, looked up once per inflated row. The invite button is a TextView
     * whose text is reset to 邀请 on each bind.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {

        //分割
        View divider;
        //头像
        ImageView avatar;
        //姓名
        TextView nicknameText;
        //内容
        TextView contentText;
        //标签 为邀请
        TextView inviteButton;

        public UserViewHolder(View itemView) {
            super(itemView);

            divider=itemView.findViewById(R.id.view_divide);
            avatar=itemView.findViewById(R.id.ivHead);
            nicknameText=itemView.findViewById(R.id.tvName);
            contentText=itemView.findViewById(R.id.tvContent);
            inviteButton=itemView.findViewById(R.id.tvFlag);
        }
    }
}
