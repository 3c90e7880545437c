/*
 * Builds the share message and the share-card view for a finished workout. generateShareText
 * chooses the graduation message or a general one from the week and day. getShareLayout inflates a
 * card and fills it with the workout details. Week and day arrive as strings and must parse as
 * integers.
 */
package com.c25k.reboot.share;

import android.app.Activity;
import android.content.Context;
import android.text.Html;

import android.support.constraint.ConstraintLayout;

import butterknife.ButterKnife;

import com.c25k.reboot.R;

class ShareUtils {

    /**
     * For example, week "8" with day "3" gives the graduation text, week "9" gives it for any day,
     * and week "8" with day "2" gives the general text. Non-numeric input throws
     * NumberFormatException.
     */
    static String generateShareText(Context context, String execWeek, String execDay) {
        if ((Integer.parseInt(execWeek) == 8 && Integer.parseInt(execDay) == 3)
                || (Integer.parseInt(execWeek) == 9)) {
            return context.getString(R.string.text_officially_graduate);
        } else {
            String appName = context.getString(R.string.share_app_name);
            return generalShareText(context, appName, execWeek, execDay);
        }
    }

    private static String generalShareText(Context context, String appName,
            String execWeek, String execDay) {
        String androidText = context.getString(R.string.text_share_android);
        // Fills the placeholders positionally: week, day, app name and then the Android suffix.
        return context.getString(R.string.text_share_app_message, execWeek, execDay, appName, androidText);
    }

    static ConstraintLayout getShareLayout(Activity activity, String execWeek, String execDay, String finishTime) {
        // Inflate the share layout and fill in the workout details
        ConstraintLayout shareLayout = (ConstraintLayout) activity.getLayoutInflater().inflate(R.layout.layout_share, null);
        // ButterKnife binds this holder's fields to views inside shareLayout, so binding must
        // happen before the setText calls. Because the layout was inflated with no parent, the
        // caller has to attach or measure it.
        ShareItemLayout shareItemLayout = new ShareItemLayout();
        ButterKnife.bind(shareItemLayout, shareLayout);
        shareItemLayout.appName.setText(activity.getString(R.string.app_name));
        shareItemLayout.week.setText(execWeek);
        shareItemLayout.day.setText(execDay);
        shareItemLayout.description.setText(finishTime);
        // Html.fromHtml turns markup in these resources into styled text.
        shareItemLayout.everyMomentsCount.setText(Html.fromHtml(activity.getString(R.string.text_share_every_momemts_counts)));
        shareItemLayout.zenlabsFitness.setText(Html.fromHtml(activity.getString(R.string.text_share_zenlabs_fitness)));
        return shareLayout;
    }
}
