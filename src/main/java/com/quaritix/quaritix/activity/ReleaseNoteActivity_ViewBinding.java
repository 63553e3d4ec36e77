/*
 * Connects ReleaseNoteActivity to its layout. The constructor finds each required view under the
 * source root, stores the typed ones in the activity's fields and attaches listeners, and unbind
 * reverses all of it. Two text watchers forward every title and content change to the activity.
 * Six clickable views share one handler, onViewClicked, which must tell them apart by view id. The
 * binding keeps its own reference to every listened-to view, so unbind can still detach the
 * listeners after the activity's fields are cleared, and an instance can be unbound only once.
 */
package com.quaritix.quaritix.activity;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class ReleaseNoteActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled here. Unbind sets this to null, which is how a repeated
   * unbind call is detected.
   */
  private ReleaseNoteActivity target;

  /**
   * Held apart from target.mEtNoteTitle so the watcher can still be removed in unbind after that
   * field has been nulled.
   */
  private View etNoteTitleView;

  private TextWatcher etNoteTitleTextWatcher;

  private View ivNoteImageAddView;

  private View etNoteContentView;

  private TextWatcher etNoteContentTextWatcher;

  private View rightTitleView;

  private View ivBackView;

  private View llLongView;

  private View llAddTopicRootView;

  private View llAddGoodsLinkView;

  public ReleaseNoteActivity_ViewBinding(final ReleaseNoteActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the layout lacks the id, so a renamed
    // view id fails at bind time instead of surfacing later as a null field.
    view = Utils.findRequiredView(source, R.id.etNoteTitle, "field 'mEtNoteTitle' and method 'onNoteTitleEditTextCharged'");
    target.mEtNoteTitle = Utils.castView(view, R.id.etNoteTitle, "field 'mEtNoteTitle'", EditText.class);
    etNoteTitleView = view;
    // Only onTextChanged forwards; the before and after hooks are empty. Typing one letter at the
    // end of "ab" arrives as start 2, before 0, count 1.
    etNoteTitleTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onNoteTitleEditTextCharged(s, start, before, count);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etNoteTitleTextWatcher);
    target.mTvNoteTitleCount = Utils.findRequiredViewAsType(source, R.id.tvNoteTitleCount, "field 'mTvNoteTitleCount'", TextView.class);
    target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.mTvLabel, "field 'mTvLabel'", TextView.class);
    target.mLlGoodsLinkContain = Utils.findRequiredViewAsType(source, R.id.llGoodsLinkContain, "field 'mLlGoodsLinkContain'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivNoteImageAdd, "field 'mIvNoteImageAdd' and method 'onViewClicked'");
    target.mIvNoteImageAdd = Utils.castView(view, R.id.ivNoteImageAdd, "field 'mIvNoteImageAdd'", ImageView.class);
    ivNoteImageAddView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mNoteRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mNoteRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.etNoteContent, "field 'mEtNoteContent' and method 'onNoteContentEditTextCharged'");
    target.mEtNoteContent = Utils.castView(view, R.id.etNoteContent, "field 'mEtNoteContent'", EditText.class);
    etNoteContentView = view;
    etNoteContentTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onNoteContentEditTextCharged(s, start, before, count);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etNoteContentTextWatcher);
    target.mTvNoteContentCount = Utils.findRequiredViewAsType(source, R.id.tvNoteContentCount, "field 'mTvNoteContentCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_rightTitle, "field 'rightTitle' and method 'onViewClicked'");
    target.rightTitle = Utils.castView(view, R.id.toolbar_rightTitle, "field 'rightTitle'", TextView.class);
    rightTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'titleTv'", TextView.class);
    // The back, long, topic and goods-link views have no field in the activity. They are bound
    // only for clicks, so this binding holds the sole reference used to detach them.
    view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_release_note_llLong, "method 'onViewClicked'");
    llLongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llAddTopicRoot, "method 'onViewClicked'");
    llAddTopicRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llAddGoodsLink, "method 'onViewClicked'");
    llAddGoodsLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReleaseNoteActivity target = this.target;
    // A second unbind ends here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are cleared first. The listener removal below uses the binding's own
    // view references, so this order does not stop the watchers and click listeners from being
    // detached.
    target.mEtNoteTitle = null;
    target.mTvNoteTitleCount = null;
    target.mTvLabel = null;
    target.mLlGoodsLinkContain = null;
    target.mIvNoteImageAdd = null;
    target.mNoteRecyclerView = null;
    target.mEtNoteContent = null;
    target.mTvNoteContentCount = null;
    target.rightTitle = null;
    target.titleTv = null;

    ((TextView) etNoteTitleView).removeTextChangedListener(etNoteTitleTextWatcher);
    etNoteTitleTextWatcher = null;
    etNoteTitleView = null;
    // The anonymous listeners capture the activity, so clearing the listener and the stored view
    // keeps neither the layout nor this object pointing at it.
    ivNoteImageAddView.setOnClickListener(null);
    ivNoteImageAddView = null;
    ((TextView) etNoteContentView).removeTextChangedListener(etNoteContentTextWatcher);
    etNoteContentTextWatcher = null;
    etNoteContentView = null;
    rightTitleView.setOnClickListener(null);
    rightTitleView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llLongView.setOnClickListener(null);
    llLongView = null;
    llAddTopicRootView.setOnClickListener(null);
    llAddTopicRootView = null;
    llAddGoodsLinkView.setOnClickListener(null);
    llAddGoodsLinkView = null;
  }
}
