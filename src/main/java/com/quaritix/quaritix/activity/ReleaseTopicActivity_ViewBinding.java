/*
 * Connects ReleaseTopicActivity to its layout. The constructor finds each required view, assigns
 * the typed ones to the activity's fields and attaches listeners, and unbind undoes both. Text
 * changes in the title and content fields go to the activity's counter methods. The image, publish
 * and back views all call onViewClicked, which dispatches on view id. The binding keeps its own
 * view references so listeners can be detached after the activity's fields are nulled, and a
 * second unbind throws.
 */
package com.quaritix.quaritix.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaritix.quaritix.R;

public class ReleaseTopicActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, so a later unbind call can detect that the bindings are gone.
   */
  private ReleaseTopicActivity target;

  private View etTitleView;

  private TextWatcher etTitleTextWatcher;

  private View etContentView;

  private TextWatcher etContentTextWatcher;

  private View ivImageView;

  private View ivBackView;

  private View rightTitleView;

  public ReleaseTopicActivity_ViewBinding(final ReleaseTopicActivity target, View source) {
    this.target = target;

    View view;
    // The description is used in the exception thrown when the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.etTitle, "field 'etTitle' and method 'onTitleEditTextCharged'");
    target.etTitle = Utils.castView(view, R.id.etTitle, "field 'etTitle'", EditText.class);
    etTitleView = view;
    // Forwards only onTextChanged; the activity uses just the length of the new text.
    etTitleTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTitleEditTextCharged(s, start, before, count);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etTitleTextWatcher);
    target.tvTitleNumber = Utils.findRequiredViewAsType(source, R.id.tvTitleNumber, "field 'tvTitleNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.etContent, "field 'etContent' and method 'onContentEditTextCharged'");
    target.etContent = Utils.castView(view, R.id.etContent, "field 'etContent'", EditText.class);
    etContentView = view;
    etContentTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onContentEditTextCharged(s, start, before, count);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etContentTextWatcher);
    target.tvContentNumber = Utils.findRequiredViewAsType(source, R.id.tvContentNumber, "field 'tvContentNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_release_topic_iv, "field 'mIvImage' and method 'onViewClicked'");
    target.mIvImage = Utils.castView(view, R.id.activity_release_topic_iv, "field 'mIvImage'", ImageView.class);
    ivImageView = view;
    // Debounced, so a fast double tap on the image opens the picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.toolbar_tvTitle, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_rightTitle, "field 'rightTitle' and method 'onViewClicked'");
    target.rightTitle = Utils.castView(view, R.id.toolbar_rightTitle, "field 'rightTitle'", TextView.class);
    rightTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back view has no field in the activity; only this binding references it, to attach and
    // later remove the click listener.
    view = Utils.findRequiredView(source, R.id.toolbar_ivBack, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReleaseTopicActivity target = this.target;
    // The first unbind nulled target, so a second call fails here instead of working on views that
    // are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling etTitle is what the activity's upload callback checks before publishing.
    target.etTitle = null;
    target.tvTitleNumber = null;
    target.etContent = null;
    target.tvContentNumber = null;
    target.mIvImage = null;
    target.titleTv = null;
    target.rightTitle = null;

    ((TextView) etTitleView).removeTextChangedListener(etTitleTextWatcher);
    etTitleTextWatcher = null;
    etTitleView = null;
    ((TextView) etContentView).removeTextChangedListener(etContentTextWatcher);
    etContentTextWatcher = null;
    etContentView = null;
    // Dropping the listeners releases the anonymous classes that hold the activity.
    ivImageView.setOnClickListener(null);
    ivImageView = null;
    rightTitleView.setOnClickListener(null);
    rightTitleView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
