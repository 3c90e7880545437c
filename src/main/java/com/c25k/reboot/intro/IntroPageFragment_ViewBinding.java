/*
 * Connects IntroPageFragment to the views of its inflated layout. The constructor looks up each
 * annotated id in the source view, assigns it to the matching fragment field, and installs click
 * listeners that call openFacebook, openTwitter, openInstagram and startRunning. Both the Twitter
 * icon and the combined Twitter-and-Facebook label lead to openTwitter. The clickable views are
 * also kept in private fields, so that unbind, which may run only once, can detach their listeners
 * and null every fragment field set here.
 */
package com.c25k.reboot.intro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.c25k.reboot.R;

public class IntroPageFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind sets it to null, and a second unbind is detected that way.
   */
  private IntroPageFragment target;

  /**
   * Each of these five fields holds one clickable view, so unbind can remove its listener later.
   */
  private View view2131362268;

  private View view2131362304;

  private View view2131362270;

  private View view2131362023;

  private View view2131361845;

  @UiThread
  public IntroPageFragment_ViewBinding(final IntroPageFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw an exception naming the field when the layout lacks the id, instead
    // of leaving the field null.
    target.rootIntroScreen = Utils.findRequiredViewAsType(source, R.id.rootIntroScreen, "field 'rootIntroScreen'", ConstraintLayout.class);
    target.txtViewIntroTitle = Utils.findRequiredViewAsType(source, R.id.txtViewIntroTitle, "field 'txtViewIntroTitle'", TextView.class);
    target.txtViewIntroDescription = Utils.findRequiredViewAsType(source, R.id.txtViewIntroDescription, "field 'txtViewIntroDescription'", TextView.class);
    // Views that also carry a click handler are first found as plain View and then cast, so the
    // error text names both the field and the method.
    view = Utils.findRequiredView(source, R.id.txtViewFacebook, "field 'txtViewFacebook' and method 'openFacebook'");
    target.txtViewFacebook = Utils.castView(view, R.id.txtViewFacebook, "field 'txtViewFacebook'", TextView.class);
    view2131362268 = view;
    // The debouncing listener drops taps that arrive while an earlier tap is still being handled,
    // so a rapid double tap does not open the page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFacebook();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtViewTwitterAndFacebook, "field 'txtViewTwitterAndFacebook' and method 'openTwitter'");
    target.txtViewTwitterAndFacebook = Utils.castView(view, R.id.txtViewTwitterAndFacebook, "field 'txtViewTwitterAndFacebook'", TextView.class);
    view2131362304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTwitter();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtViewInstagram, "field 'txtViewInstagram' and method 'openInstagram'");
    target.txtViewInstagram = Utils.castView(view, R.id.txtViewInstagram, "field 'txtViewInstagram'", TextView.class);
    view2131362270 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openInstagram();
      }
    });
    // This is the second route into openTwitter, alongside the combined label above.
    view = Utils.findRequiredView(source, R.id.imgViewTwitter, "field 'imgViewTwitter' and method 'openTwitter'");
    target.imgViewTwitter = Utils.castView(view, R.id.imgViewTwitter, "field 'imgViewTwitter'", ImageView.class);
    view2131362023 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTwitter();
      }
    });
    target.imgViewIntroBackground = Utils.findRequiredViewAsType(source, R.id.imgViewIntroBackground, "field 'imgViewIntroBackground'", ImageView.class);
    // The start button's listener only forwards to startRunning; whether anything happens depends
    // on the fragment's callback.
    view = Utils.findRequiredView(source, R.id.btnStartRunning, "field 'btnStartRunning' and method 'startRunning'");
    target.btnStartRunning = Utils.castView(view, R.id.btnStartRunning, "field 'btnStartRunning'", Button.class);
    view2131361845 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startRunning();
      }
    });
    // viewHelper is used only as a plain View, so no cast is needed.
    target.viewHelper = Utils.findRequiredView(source, R.id.viewHelper, "field 'viewHelper'");
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroPageFragment target = this.target;
    // Fails fast on a repeated call. Clearing target straight after makes every later call reach
    // this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding on to the old view tree after its view is
    // gone.
    target.rootIntroScreen = null;
    target.txtViewIntroTitle = null;
    target.txtViewIntroDescription = null;
    target.txtViewFacebook = null;
    target.txtViewTwitterAndFacebook = null;
    target.txtViewInstagram = null;
    target.imgViewTwitter = null;
    target.imgViewIntroBackground = null;
    target.btnStartRunning = null;
    target.viewHelper = null;

    // Removing each listener breaks the link from the view back to the fragment through the
    // anonymous listener.
    view2131362268.setOnClickListener(null);
    view2131362268 = null;
    view2131362304.setOnClickListener(null);
    view2131362304 = null;
    view2131362270.setOnClickListener(null);
    view2131362270 = null;
    view2131362023.setOnClickListener(null);
    view2131362023 = null;
    view2131361845.setOnClickListener(null);
    view2131361845 = null;
  }
}
