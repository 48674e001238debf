/*
 * Subclass of GraduationLayout that inflates the graduation layout into itself the first time
 * onFinishInflate runs, then binds label_graduation by id. The build methods create an instance
 * and call onFinishInflate themselves. They must do so because a view constructed in code is not
 * inflated from XML and would otherwise stay empty.
 */
package com.ixronia.android;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixronia.R;

public final class GraduationLayout_
  extends GraduationLayout
{
  private Context context_;
  private boolean mAlreadyInflated_ = false;

  public GraduationLayout_(Context context) {
    super(context);
    init_();
  }

  public GraduationLayout_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  private void init_() {
    this.context_ = getContext();
    if ((this.context_ instanceof Activity));
  }

  private void afterSetContentView_() {
    this.label_graduation = ((TextView)findViewById(R.id.label_graduation));
  }

  public void onFinishInflate() {
    // mAlreadyInflated_ stops a second call from adding another copy of the layout's children.
    if (!this.mAlreadyInflated_) {
      this.mAlreadyInflated_ = true;
      inflate(getContext(), R.layout.graduation, this);
      afterSetContentView_();
    }
    super.onFinishInflate();
  }

  public static GraduationLayout build(Context context) {
    GraduationLayout_ instance = new GraduationLayout_(context);
    instance.onFinishInflate();
    return instance;
  }

  public static GraduationLayout build(Context context, AttributeSet attrs) {
    GraduationLayout_ instance = new GraduationLayout_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }
}
