/*
 * Builds the share card from two values with ShareUtils, lays it out at its 1080 px width through
 * the bitmap task's onPreExecute, and checks that the description's bottom edge does not pass the
 * top of the footer count text. The xxhdpi qualifier and native graphics mode make text measure as
 * it would on a phone of that density.
 */
package com.c25k.reboot.share;

import android.app.Activity;
import android.support.constraint.ConstraintLayout;

import com.c25k.reboot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertTrue;

/** The shared 1080 px card keeps its text apart on a phone's screen density. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareCardTest {

    @Test
    public void descriptionEndsAboveTheFooter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The same two values feed both the layout and the text generated for it.
        ConstraintLayout card = ShareUtils.getShareLayout(activity, "3", "2", ShareUtils.generateShareText(activity, "3", "2"));
        new ConvertShareLayoutToBitmapTask(card, null).onPreExecute(); // lays the card out at 1080 px
        assertTrue(card.findViewById(R.id.txtViewDescription).getBottom() <= card.findViewById(R.id.txtViewEveryMomentsCount).getTop());
    }
}
