/*
 * Applies the same bind-then-unbind pairing to one list row holder. The constructor finds the
 * row's root layout, option text, switch and check image under source and stores them in the
 * holder. unbind nulls those four fields once and throws if it is called again.
 */
package com.c25k.reboot.music.localMusic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.c25k.reboot.R;

public class MusicPlayingOptionAdapter$MusicPlayingOptionViewHolder_ViewBinding implements Unbinder {
    private MusicPlayingOptionAdapter.MusicPlayingOptionViewHolder target;

    @UiThread
    public MusicPlayingOptionAdapter$MusicPlayingOptionViewHolder_ViewBinding(MusicPlayingOptionAdapter.MusicPlayingOptionViewHolder target, View source) {
        this.target = target;

        // Throws IllegalStateException naming the field if the row layout lacks this id or if the
        // view has another class.
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
        target.txtViewMusicOption = Utils.findRequiredViewAsType(source, R.id.txtViewMusicOption, "field 'txtViewMusicOption'", TextView.class);
        target.switchOption = Utils.findRequiredViewAsType(source, R.id.switchOption, "field 'switchOption'", Switch.class);
        target.imgViewSelectedItem = Utils.findRequiredViewAsType(source, R.id.imgViewSelectedItem, "field 'imgViewSelectedItem'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MusicPlayingOptionAdapter.MusicPlayingOptionViewHolder target = this.target;
        // A null target means unbind already ran for this holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root = null;
        target.txtViewMusicOption = null;
        target.switchOption = null;
        target.imgViewSelectedItem = null;
    }
}
