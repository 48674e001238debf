/*
 * Subclass of BarLayout that inflates the barre layout into itself on the first onFinishInflate
 * and then binds label_barre by id. The static build methods construct an instance and trigger
 * that step themselves, because a view created in code never gets onFinishInflate from an
 * inflater.
 */
package com.ixronia.android;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixronia.R;

public final class BarLayout_
  extends BarLayout
{
  private Context context_;
  private boolean mAlreadyInflated_ = false;

  public BarLayout_(Context context) {
    super(context);
    init_();
  }

  public BarLayout_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  private void init_() {
    this.context_ = getContext();
    if ((this.context_ instanceof Activity));
  }

  private void afterSetContentView_() {
    this.label_barre = ((TextView)findViewById(R.id.label_barre));
  }

  public void onFinishInflate() {
    // The flag makes inflation happen once, so a later framework call after build does not add the
    // layout's children a second time.
    if (!this.mAlreadyInflated_) {
      this.mAlreadyInflated_ = true;
      inflate(getContext(), R.layout.barre, this);
      afterSetContentView_();
    }
    super.onFinishInflate();
  }

  public static BarLayout build(Context context) {
    BarLayout_ instance = new BarLayout_(context);
    instance.onFinishInflate();
    return instance;
  }

  public static BarLayout build(Context context, AttributeSet attrs) {
    BarLayout_ instance = new BarLayout_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }
}
