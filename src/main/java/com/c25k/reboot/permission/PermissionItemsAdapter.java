/*
 * Feeds a RecyclerView with permission entries. Items whose view type is 0 render as a header
 * showing only a description, and all other items render as expandable rows. At most one row is
 * expanded at a time: extendedItemPosition records it, and every bind re-derives each row's child
 * visibility from it. Each row's enable toggle starts from whether fine location access is
 * granted; a tap flips only the on-screen state and reports through the listener. The private
 * helpers build company logos, a redirect-confirmation dialog and a title with a highlighted app
 * name.
 */
package com.c25k.reboot.permission;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.consentManagement.CompanyItem;
import com.c25k.reboot.utils.PermissionUtils;
import com.c25k.reboot.utils.Utils;
import com.c25k.reboot.view.SimpleAlertDialogBuilder;

import java.util.ArrayList;

public class PermissionItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The activity is used for permission checks, string and color lookup, the dialog and starting
     * the browser.
     */
    private Activity activity;
    /**
     * Held by reference. Each item's getViewType decides whether it is drawn as the header or as a
     * row.
     */
    private ArrayList<PermissionItem> permissionItems;
    /**
     * May be null; the toggle handler checks it before calling onChangePermission.
     */
    private ItemSelectedListener itemSelectedListener;

    /**
     * -1 can never equal an adapter position, so it means that no row is expanded.
     */
    private int NO_EXPENDED_ITEM = -1;
    private int extendedItemPosition = NO_EXPENDED_ITEM;

    public PermissionItemsAdapter(Activity activity, ArrayList<PermissionItem> permissionItems, ItemSelectedListener itemSelectedListener) {
        this.activity = activity;
        this.permissionItems = permissionItems;
        this.itemSelectedListener = itemSelectedListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves attaching the view to RecyclerView.
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // View type 0 is the header
        if (viewType != 0) {
            return new PermissionViewHolder(inflater.inflate(R.layout.item_permission_parent, parent, false));
        }
        return new PermissionHeaderViewHolder(inflater.inflate(R.layout.item_permission_header, parent, false));
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The item is read before the type check because the header branch also needs its
        // description. A null item at a row position skips all row binding.
        final PermissionItem permissionItem = permissionItems.get(position);
        if (getItemViewType(position) != 0) {
            final PermissionViewHolder permissionViewHolder = (PermissionViewHolder) viewHolder;

            if (permissionItem != null) {
                // Because every bind recomputes this, the list shows at most one open row: the one
                // whose position equals extendedItemPosition.
                permissionViewHolder.layoutPermissionChild.setVisibility(position == extendedItemPosition ? View.VISIBLE : View.GONE);
                permissionViewHolder.txtViewItemTitle.setText(permissionItem.getMainTitle());
                permissionViewHolder.txtViewPermissionName.setText(permissionItem.getSubTitle());
                permissionViewHolder.txtViewPermissionDescription.setText(permissionItem.getDescription());
                permissionViewHolder.imgBtnPermissionLogo.setImageResource(permissionItem.getIcon());

                // The listener is set again on every bind, so it captures the position from this
                // bind.
                permissionViewHolder.imgViewExpand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setSelected(!v.isSelected());
                        // Example: if row 2 is open and row 2 is tapped, its child is visible, so
                        // the value becomes -1 and everything closes. If row 4 is tapped while row
                        // 2 is open, the value becomes 4.
                        extendedItemPosition = permissionViewHolder.layoutPermissionChild.getVisibility() == View.VISIBLE ? NO_EXPENDED_ITEM : position;
                        // A full refresh is needed because the previously open row, wherever it
                        // is, must rebind to collapse.
                        notifyDataSetChanged();
                    }
                });

                // Both views are re-enabled on each bind because a tap on a recycled holder may
                // have disabled txtViewEnable.
                permissionViewHolder.imgViewEnableResult.setEnabled(true);
                permissionViewHolder.txtViewEnable.setEnabled(true);
                // The initial state comes from the real fine location permission and is the same
                // for every row, whatever the item.
                permissionViewHolder.txtViewEnable.setSelected(PermissionUtils.isPermissionGranted(activity, Manifest.permission.ACCESS_FINE_LOCATION));
                permissionViewHolder.imgViewEnableResult.setSelected(PermissionUtils.isPermissionGranted(activity, Manifest.permission.ACCESS_FINE_LOCATION));

                permissionViewHolder.imgViewEnableResult.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only view state changes here: the label follows the icon's selected
                        // state and becomes disabled when it is off. The next bind resets both
                        // from the actual permission.
                        permissionViewHolder.imgViewEnableResult.setSelected(!permissionViewHolder.imgViewEnableResult.isSelected());
                        permissionViewHolder.txtViewEnable.setSelected(permissionViewHolder.imgViewEnableResult.isSelected());
                        permissionViewHolder.txtViewEnable.setEnabled(permissionViewHolder.imgViewEnableResult.isSelected());

                        if (itemSelectedListener != null)
                            itemSelectedListener.onChangePermission();
                    }
                });
            }

        } else {
            PermissionHeaderViewHolder headerViewHolder = (PermissionHeaderViewHolder) viewHolder;
            // A header shows only the item's description; titles, icon and toggle apply to rows
            // alone.
            headerViewHolder.txtViewPermissionDescription.setText(permissionItem.getDescription());
        }
    }

    /**
     * Precedence is a remote icon path, resolved through Utils.serverUrl and loaded by Glide, then
     * a local resource id above 0; otherwise the view is hidden. It is made visible first so that
     * a previously hidden recycled view reappears.
     */
    private void loadCompanyLogo(CompanyItem companyItem, ImageView imageView) {
        imageView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(companyItem.getIcon())) {
            Glide.with(RunningApp.getApp())
                    .load(Utils.serverUrl(companyItem.getIcon()))
                    .into(imageView);
        } else if (companyItem.getIconDrawable() > 0) {
            imageView.setImageResource(companyItem.getIconDrawable());
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    private void openCompanyTerms(final String companyUrl) {
        // With an empty URL or no activity, nothing is shown. Otherwise only the continue button
        // opens the URL; the no button has a null listener and just closes the dialog.
        if (!TextUtils.isEmpty(companyUrl) && activity != null) {
            SimpleAlertDialogBuilder.showAlertDialog(activity,
                    RunningApp.getApp().getString(R.string.text_warning),
                    RunningApp.getApp().getString(R.string.text_redirecting, activity.getString(R.string.app_name)),
                    RunningApp.getApp().getString(R.string.text_continue),
                    RunningApp.getApp().getString(R.string.text_no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(companyUrl));
                            activity.startActivity(browserIntent);
                        }
                    }, null);
        }
    }

    private SpannableStringBuilder getFormattedTitle(String companyName) {

        String mainTitle = activity.getString(R.string.text_how_app_uses_company, activity.getString(R.string.app_name), companyName);
        SpannableStringBuilder spanned = new SpannableStringBuilder(mainTitle);
        // Only the first occurrence of the app name in the formatted title gets the pink span,
        // from its index to index plus the name's length. Inclusive-exclusive means text inserted
        // at the span's start takes the color and text inserted at its end does not.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorPink));

        int start = mainTitle.indexOf(activity.getString(R.string.app_name));
        spanned.setSpan(foregroundColorSpan, start, start + activity.getString(R.string.app_name).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spanned;
    }

    @Override
    public int getItemViewType(int position) {
        // With a null or empty list, the default type 0 from the superclass is returned, which
        // this adapter treats as the header type.
        if (permissionItems != null && permissionItems.size() > 0) {
            return permissionItems.get(position).getViewType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return permissionItems != null ? permissionItems.size() : 0;
    }

    /**
     * The fields are package-private so that the binding class can assign them when
     * ButterKnife.bind runs in the constructor.
     */
    class PermissionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.constraintParentView)
        ConstraintLayout constraintParentView;
        @BindView(R.id.imgViewExpand)
        ImageView imgViewExpand;
        @BindView(R.id.txtViewItemTitle)
        TextView txtViewItemTitle;
        @BindView(R.id.txtViewEnable)
        TextView txtViewEnable;
        @BindView(R.id.imgViewEnableResult)
        ImageView imgViewEnableResult;
        @BindView(R.id.imgBtnPermissionLogo)
        ImageButton imgBtnPermissionLogo;
        @BindView(R.id.txtViewPermissionName)
        TextView txtViewPermissionName;
        @BindView(R.id.txtViewPermissionDescription)
        TextView txtViewPermissionDescription;
        @BindView(R.id.layoutPermissionChild)
        ConstraintLayout layoutPermissionChild;

        PermissionViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class PermissionHeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txtViewPermissionDescription)
        TextView txtViewPermissionDescription;

        PermissionHeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * onChangePermission is raised after each tap on a row's enable toggle.
     */
    public interface ItemSelectedListener {
        void onItemSelected(int position);
        void onChangePermission();
    }
}
