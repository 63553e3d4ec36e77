/*
 * Shows a note's title straight from the intent and fills the reward line once the server answers.
 * onCreate reads NOTE_ID and NOTE_TITLE and starts loadNote, which posts the token and note id to
 * discover_note_detail. loadNote writes the reply into mTvRedpack or shows a toast. The pending
 * request is kept in one field so that a new load and onDestroy can both dispose of it.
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
import com.quaritix.quaritix.callback.HttpCallback;
import com.quaritix.quaritix.entity.request.ShortNoteDetailEntity;
import com.quaritix.quaritix.utils.AppHelper;
import com.quaritix.quaritix.utils.RequestHelper;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

/**
 * 分享红包: the share red envelope already set on one of the user's notes (extras NOTE_ID and
 * NOTE_TITLE, from NoteManageAdapter). The amount a share earns is read from the note's detail.
 */
public class RedEnvelopesRecordActivity extends BaseActivity {

    @BindView(R.id.toolbar_tvTitle)
    TextView mTvTitle;
    @BindView(R.id.activity_red_envelopes_record_tvNoteTitle)
    TextView mTvNoteTitle;
    @BindView(R.id.activity_red_envelopes_record_tvRedpack)
    TextView mTvRedpack;

    private Unbinder unbinder;
    /**
     * The only detail request in flight. It is disposed before a new one starts and in onDestroy,
     * before the views are unbound.
     */
    private Disposable request;
    private int noteId;

    private void loadNote() {
        HttpParams params = new HttpParams();
        params.put("token", token);
        // A missing NOTE_ID extra defaults to -1, which is sent as the string -1.
        params.put("noteid", String.valueOf(noteId));
        RequestHelper.disposeRequest(request);
        request = getHelper().setResultCallback(new HttpCallback() {
            @Override
            public void onResult(String result, boolean isSuccess) {
                if (isSuccess) {
                    ShortNoteDetailEntity entity = AppHelper.parseJson(result, ShortNoteDetailEntity.class);
                    if (entity != null) {
                        // Only code 8 with non-null data fills the amount; any other parsed reply
                        // shows its client message. When parsing gives null, nothing is shown.
                        if (entity.getCode() == 8 && entity.getData() != null) {
                            mTvRedpack.setText("此条笔记分享出去会奖励" + entity.getData().getRedpack() + "元");
                        } else {
                            showToast(entity.getClientMessage());
                        }
                    }
                } else {
                    // On a failed request, result holds the text that is shown to the user.
                    showToast(result);
                }
            }
        }).postRequest(params, "discover_note_detail");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_envelopes_record);
        unbinder = ButterKnife.bind(this);
        mTvTitle.setText("分享红包");
        noteId = getIntent().getIntExtra("NOTE_ID", -1);
        mTvNoteTitle.setText(getIntent().getStringExtra("NOTE_TITLE"));
        loadNote();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestHelper.disposeRequest(request);
        if (unbinder != null) {
            unbinder.unbind();
        }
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
