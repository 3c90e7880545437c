/*
 * ButterKnife binding for IntroPageActivity. It finds the pager and the close image under the
 * source view, sends close clicks through a debouncing listener to closeIntroScreen, and in unbind
 * clears both fields and the listener.
 */
package com.c25k.reboot.intro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.c25k.reboot.R;
import com.c25k.reboot.view.CustomViewPager;

public class IntroPageActivity_ViewBinding implements Unbinder {
  private IntroPageActivity target;

  private View imgViewCloseView;

  @UiThread
  public IntroPageActivity_ViewBinding(IntroPageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntroPageActivity_ViewBinding(final IntroPageActivity target, View source) {
    this.target = target;

    View view;
    target.customViewPagerIntro = Utils.findRequiredViewAsType(source, R.id.customViewPagerIntro, "field 'customViewPagerIntro'", CustomViewPager.class);
    // Looked up once and then cast, so the imgViewClose field and the click target are the same
    // view.
    view = Utils.findRequiredView(source, R.id.imgViewClose, "field 'imgViewClose' and method 'closeIntroScreen'");
    target.imgViewClose = Utils.castView(view, R.id.imgViewClose, "field 'imgViewClose'", ImageView.class);
    imgViewCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeIntroScreen();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroPageActivity target = this.target;
    // target doubles as the bound marker, so a second unbind throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customViewPagerIntro = null;
    target.imgViewClose = null;

    // The stored view drops its listener, which holds the activity.
    imgViewCloseView.setOnClickListener(null);
    imgViewCloseView = null;
  }
}
