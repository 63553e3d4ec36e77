/*
 * Connects ReleaseLongNoteActivity to its layout in one constructor pass and undoes that in
 * unbind. Ten views go into the activity's fields, and eight views get debouncing click listeners
 * that all call onViewClicked. The note title's EditText gets a TextWatcher that forwards only
 * onTextChanged to onTitleEditTextCharged. The binding keeps each view it listens to, plus the
 * watcher itself, so unbind can remove exactly what it added; unbind is valid once, and the target
 * field tells whether it has run.
 */
package com.quaritix.quaritix.activity;

import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.widget.RichEditor;

/**
 * Binds ReleaseLongNoteActivity's editor views, sends clicks to onViewClicked and title edits to
 * onTitleEditTextCharged.
 */
public class ReleaseLongNoteActivity_ViewBinding implements Unbinder {
  private ReleaseLongNoteActivity target;

  /**
   * Each view field below is held only to detach its listener in unbind; mIvCover, mEtNoteTitle
   * and rightTitle are also stored on the activity.
   */
  private View viewIvCover;

  private View viewEtNoteTitle;

  /**
   * The one watcher added to the title field; it is null after unbind.
   */
  private TextWatcher viewEtNoteTitleTextWatcher;

  private View viewToolbarRightTitle;

  private View viewToolbarIvBack;

  private View viewActivityReleaseLongNoteIvDivide;

  private View viewActivityReleaseLongNoteIvBold;

  private View viewActivityReleaseLongNoteIvPhoto;

  private View viewLlAddGoodsLink;

  private View viewLlAddTopicRoot;

  public ReleaseLongNoteActivity_ViewBinding(final ReleaseLongNoteActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if an id is missing from the layout or has the wrong type, so
    // every bound field is non-null once construction returns.
    target.mEditor = Utils.findRequiredViewAsType(source, R.id.activity_release_long_note_richeditor, "field 'mEditor'", RichEditor.class);
    target.mLlGoodsLinkContain = Utils.findRequiredViewAsType(source, R.id.llGoodsLinkContain, "field 'mLlGoodsLinkContain'", LinearLayout.class);
    // The cover image is both a field and a click target. It is fetched once as a View for the
    // listener and cast, with a type check, to ImageView for mIvCover.
    view = Utils.findRequiredView(source, R.id.ivCover, "field 'mIvCover' and method 'onViewClicked'");
    target.mIvCover = Utils.castView(view, R.id.ivCover, "field 'mIvCover'", ImageView.class);
    viewIvCover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollView'", NestedScrollView.class);
    target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.mTvLabel, "field 'mTvLabel'", TextView.class);
    // The title field is bound the same way, with a text watcher in place of a click listener.
    view = Utils.findRequiredView(source, R.id.etNoteTitle, "field 'mEtNoteTitle' and method 'onTitleEditTextCharged'");
    target.mEtNoteTitle = Utils.castView(view, R.id.etNoteTitle, "field 'mEtNoteTitle'", EditText.class);
    viewEtNoteTitle = view;
    // Stored in a field before it is added through the same View, because
    // removeTextChangedListener in unbind needs this exact object; a new watcher would not match.
    viewEtNoteTitleTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every change to the title text, whether typed or set in code, reaches the activity here:
        // count new characters at start replaced before old ones.
        target.onTitleEditTextCharged(s, start, before, count);
      }

      // The before and after callbacks are empty; only onTextChanged is forwarded.
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewEtNoteTitleTextWatcher);
    target.mTvTitleCount = Utils.findRequiredViewAsType(source, R.id.tvTitleCount, "field 'mTvTitleCount'", TextView.class);
    target.mRlEditor = Utils.findRequiredViewAsType(source, R.id.rl_editor, "field 'mRlEditor'", RelativeLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'titleTv'", TextView.class);
    // The toolbar right title is stored as rightTitle and also routed to onViewClicked, which must
    // tell it apart from the other seven click targets by id.
    view = Utils.findRequiredView(source, R.id.toolbar_rightTitle, "field 'rightTitle' and method 'onViewClicked'");
    target.rightTitle = Utils.castView(view, R.id.toolbar_rightTitle, "field 'rightTitle'", TextView.class);
    viewToolbarRightTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
    viewToolbarIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The divide, bold and photo buttons and the goods-link and topic rows are click-only: the
    // binding holds them but sets no activity field.
    view = Utils.findRequiredView(source, R.id.activity_release_long_note_ivDivide, "method 'onViewClicked'");
    viewActivityReleaseLongNoteIvDivide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_release_long_note_ivBold, "method 'onViewClicked'");
    viewActivityReleaseLongNoteIvBold = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_release_long_note_ivPhoto, "method 'onViewClicked'");
    viewActivityReleaseLongNoteIvPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llAddGoodsLink, "method 'onViewClicked'");
    viewLlAddGoodsLink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llAddTopicRoot, "method 'onViewClicked'");
    viewLlAddTopicRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReleaseLongNoteActivity target = this.target;
    // target is null only after an earlier unbind, so a second call throws before it reaches views
    // that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditor = null;
    target.mLlGoodsLinkContain = null;
    target.mIvCover = null;
    target.mScrollView = null;
    target.mTvLabel = null;
    target.mEtNoteTitle = null;
    target.mTvTitleCount = null;
    target.mRlEditor = null;
    target.titleTv = null;
    target.rightTitle = null;

    // Clearing the listeners stops the views from holding on to the activity.
    viewIvCover.setOnClickListener(null);
    viewIvCover = null;
    ((TextView) viewEtNoteTitle).removeTextChangedListener(viewEtNoteTitleTextWatcher);
    // Dropped only after the removal above, which needs this same reference to find the watcher.
    viewEtNoteTitleTextWatcher = null;
    viewEtNoteTitle = null;
    viewToolbarRightTitle.setOnClickListener(null);
    viewToolbarRightTitle = null;
    viewToolbarIvBack.setOnClickListener(null);
    viewToolbarIvBack = null;
    viewActivityReleaseLongNoteIvDivide.setOnClickListener(null);
    viewActivityReleaseLongNoteIvDivide = null;
    viewActivityReleaseLongNoteIvBold.setOnClickListener(null);
    viewActivityReleaseLongNoteIvBold = null;
    viewActivityReleaseLongNoteIvPhoto.setOnClickListener(null);
    viewActivityReleaseLongNoteIvPhoto = null;
    viewLlAddGoodsLink.setOnClickListener(null);
    viewLlAddGoodsLink = null;
    viewLlAddTopicRoot.setOnClickListener(null);
    viewLlAddTopicRoot = null;
  }
}
