/*
 * Shows a RecyclerView list of CompanyItem rows in three layouts (a header, company consent rows
 * and a location-permission row), choosing each by the item's own view type. One shared
 * expandedItemPosition index lets at most one row show its detail child. Tapping a row toggles
 * that index and redraws the whole list. Consent answers are read from ConsentItemsBuilder's
 * stored values, and checkbox taps write both the item's accept flag and the stored value.
 * Permission taps are only forwarded to the listener's onChangePermission, and the permission
 * state is re-read on every bind.
 */
package com.c25k.reboot.consentManagement;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.home.BaseActivity;
import com.c25k.reboot.utils.LogService;
import com.c25k.reboot.utils.PermissionUtils;
import com.c25k.reboot.utils.Utils;
import com.c25k.reboot.view.SimpleAlertDialogBuilder;

import java.util.ArrayList;

public class ConsentItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ConsentItemsAdapter";

    /**
     * A value of -1 can never be an adapter position, so it marks "no row expanded" and is the
     * starting state.
     */
    private int NO_EXTENDED_ITEM = -1;
    /**
     * The index is shared by company and permission rows. Expanding any row collapses whichever
     * row was open before, because only one index is kept.
     */
    private int extendedItemPosition = NO_EXTENDED_ITEM;
    /**
     * The constructor and refreshData assign this reference directly. acceptAll and the checkbox
     * listeners then change the items' accept flags in place.
     */
    private ArrayList<CompanyItem> companyItems;
    private BaseActivity baseActivity;
    private ItemSelectedListener itemSelectedListener;

    /**
     * The listener may be null. Every call to it below is guarded by a null check.
     */
    ConsentItemsAdapter(BaseActivity baseActivity, ArrayList<CompanyItem> companyItems,ItemSelectedListener itemSelectedListener) {
        this.baseActivity = baseActivity;
       this.companyItems = companyItems;
        this.itemSelectedListener = itemSelectedListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // An unrecognised view type falls back to the header layout, so onBindViewHolder must not
        // cast such a holder to a company or permission holder.
        switch (viewType) {
            case ConsentItemsBuilder.ConsentItemType.HEADER:
                return new ConsentHeaderViewHolder(inflater.inflate(R.layout.item_consent_notice_header, parent, false));
            case ConsentItemsBuilder.ConsentItemType.COMPANY:
                return new ConsentViewHolder(inflater.inflate(R.layout.item_consent_notice_parent, parent, false));
            case ConsentItemsBuilder.ConsentItemType.PERMISSION:
                return new PermissionViewHolder(inflater.inflate(R.layout.item_permission_parent, parent, false));
            default:
                return new ConsentHeaderViewHolder(inflater.inflate(R.layout.item_consent_notice_header, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Positions index straight into companyItems, so the header occupies a list slot and needs
        // an entry of its own.
        final CompanyItem companyItem = companyItems.get(position);
        LogService.log(TAG, companyItem.toString());
        int type = getItemViewType(position);
        switch (type) {
            case ConsentItemsBuilder.ConsentItemType.HEADER:
                ConsentHeaderViewHolder viewHolder = (ConsentHeaderViewHolder) holder;
                viewHolder.txtViewConsentNoticeDescription.setTextColor(RunningApp.getApp().getSkinData().getTextColor());
                break;
            case ConsentItemsBuilder.ConsentItemType.COMPANY:
                final ConsentViewHolder consentViewHolder = (ConsentViewHolder) holder;
                // Views are recycled, so visibility is set in both directions on every bind.
                // Otherwise a reused holder could stay expanded.
                consentViewHolder.layoutConsentChild.setVisibility(position == extendedItemPosition ? View.VISIBLE : View.GONE);

                consentViewHolder.imgViewExpand.setSelected(position == extendedItemPosition);

                consentViewHolder.txtViewItemTitle.setText(getFormattedTitle(companyItem.getName()));
                consentViewHolder.txtViewItemTitle.setTextColor(RunningApp.getApp().getSkinData().getTextColor());

                // A stored value of -1 means unanswered. "Selected" marks that an answer exists,
                // and "enabled" shows accept or decline. For example, a stored answer with the
                // accept flag false gives selected true and enabled false.
                consentViewHolder.imgViewAcceptResult.setSelected(ConsentItemsBuilder.getValue(companyItem.getId()) != -1);
                consentViewHolder.imgViewAcceptResult.setEnabled(companyItem.isAcceptValue());
                // The label follows whether an answer exists, not which answer was chosen.
                consentViewHolder.txtViewAccepted.setEnabled(consentViewHolder.imgViewAcceptResult.isSelected());

                loadCompanyLogo(companyItem, consentViewHolder.imgBtnCompanyLogo);
                consentViewHolder.txtViewCompanyUsageDescription.setText(companyItem.getDescription());
                consentViewHolder.txtViewCompanyUsageDescription.setTextColor(RunningApp.getApp().getSkinData().getTextColor());

                // check - uncheck
                boolean itemChecked = ConsentItemsBuilder.getValue(companyItem.getId()) != -1;

                // Worked cases: unanswered leaves both boxes clear; answered with accept true
                // checks only OK; answered with accept false checks only No Thanks.
                consentViewHolder.checkBoxOk.setChecked(itemChecked && companyItem.isAcceptValue());
                consentViewHolder.checkBoxNoThanks.setChecked(itemChecked && !companyItem.isAcceptValue());

                // The terms line appears only for a non-empty URL. The else branch hides it again
                // on recycled holders that earlier showed another company's terms.
                if(!TextUtils.isEmpty(companyItem.getTermsUrl())){
                    consentViewHolder.txtViewCompanyTerms.setVisibility(View.VISIBLE);

                    consentViewHolder.txtViewCompanyTerms.setText(baseActivity.getString(R.string.text_terms, companyItem.getName()));

                    // Linkify turns any URL, email or phone number in the terms text into a link.
                    Linkify.addLinks(consentViewHolder.txtViewCompanyTerms, Linkify.ALL);
                    // A tap does not open the URL directly. It first asks for confirmation in
                    // openCompanyTerms.
                    consentViewHolder.txtViewCompanyTerms.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openCompanyTerms(companyItem.getTermsUrl());
                        }
                    });
                }else
                    consentViewHolder.txtViewCompanyTerms.setVisibility(View.GONE);

                // The position is captured at bind time. Because every toggle calls
                // notifyDataSetChanged, all rows are rebound and their listeners get fresh
                // positions. For example, with row 3 open, tapping row 3 sets the index to -1, and
                // tapping row 5 sets it to 5, closing row 3.
                consentViewHolder.constraintParentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The arrow and row selection flip immediately for feedback. The rebind
                        // that follows then resets the arrow from extendedItemPosition.
                        consentViewHolder.imgViewExpand.setSelected(!consentViewHolder.imgViewExpand.isSelected());
                        if(itemSelectedListener != null)
                        itemSelectedListener.onItemSelected(position);
                        view.setSelected(!view.isSelected());
                        extendedItemPosition = extendedItemPosition == position ? NO_EXTENDED_ITEM : position;
                        notifyDataSetChanged();
                    }
                });

                consentViewHolder.checkBoxOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The two boxes behave as a pair, so checking one unchecks the other. The
                        // stored answer and the accept flag both follow the box's resulting state.
                        consentViewHolder.checkBoxNoThanks.setChecked(!consentViewHolder.checkBoxOk.isChecked());
                        // mark the item as answered and show the chosen result
                        consentViewHolder.imgViewAcceptResult.setSelected(true);
                        // Tapping an already checked OK box unchecks it, which checks No Thanks
                        // and records a decline. So every tap leaves exactly one box checked.
                        consentViewHolder.imgViewAcceptResult.setEnabled(consentViewHolder.checkBoxOk.isChecked());

                        // The item flag and the stored value are updated together, so the next
                        // bind draws the same answer the user picked.
                        companyItem.setAcceptValue(consentViewHolder.checkBoxOk.isChecked());
                        ConsentItemsBuilder.saveValue(companyItem.getId(), consentViewHolder.checkBoxOk.isChecked());

                        if(itemSelectedListener != null)
                            itemSelectedListener.onItemSelected(position);
                    }
                });

                consentViewHolder.checkBoxNoThanks.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Mirrors the OK listener with the meaning inverted. Checking No Thanks
                        // stores false, and unchecking it stores true.
                        consentViewHolder.checkBoxOk.setChecked(!consentViewHolder.checkBoxNoThanks.isChecked());
                        consentViewHolder.imgViewAcceptResult.setSelected(true);
                        consentViewHolder.imgViewAcceptResult.setEnabled(!consentViewHolder.checkBoxNoThanks.isChecked());

                        companyItem.setAcceptValue(!consentViewHolder.checkBoxNoThanks.isChecked());
                        ConsentItemsBuilder.saveValue(companyItem.getId(), !consentViewHolder.checkBoxNoThanks.isChecked());

                        if(itemSelectedListener != null)
                            itemSelectedListener.onItemSelected(position);
                    }
                });
                break;
            case ConsentItemsBuilder.ConsentItemType.PERMISSION:

                // The current fine-location grant is logged on each bind, which shows when the row
                // is redrawn after a permission change.
                LogService.log("LOCATION_SET", "RELOADED --------------------------------- " + PermissionUtils.isPermissionGranted(baseActivity, Manifest.permission.ACCESS_FINE_LOCATION));

                final PermissionViewHolder permissionViewHolder = (PermissionViewHolder) holder;
                permissionViewHolder.layoutPermissionChild.setVisibility(position == extendedItemPosition ? View.VISIBLE : View.GONE);

                permissionViewHolder.txtViewItemTitle.setText(companyItem.getName());
                permissionViewHolder.txtViewItemTitle.setTextColor(RunningApp.getApp().getSkinData().getTextColor());

                permissionViewHolder.txtViewPermissionName.setText(companyItem.getTitle());
                permissionViewHolder.txtViewPermissionName.setTextColor(RunningApp.getApp().getSkinData().getTextColor());

                permissionViewHolder.txtViewPermissionDescription.setText(companyItem.getDescription());
                permissionViewHolder.txtViewPermissionDescription.setTextColor(RunningApp.getApp().getSkinData().getTextColor());

                // The permission logo always uses the item's local drawable id and never loads a
                // remote icon.
                permissionViewHolder.imgBtnPermissionLogo.setImageResource(companyItem.getIconDrawable());

                permissionViewHolder.imgViewExpand.setSelected(position == extendedItemPosition);
                permissionViewHolder.imgViewExpand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setSelected(!v.isSelected());
                        // Unlike the row tap, this decides from the child's current visibility. If
                        // the child is visible the index becomes -1; otherwise it becomes this
                        // position.
                        extendedItemPosition = permissionViewHolder.layoutPermissionChild.getVisibility() == View.VISIBLE ? NO_EXTENDED_ITEM : position;
                        notifyDataSetChanged();
                    }
                });

                // The result icon stays enabled. Its selected state alone carries whether the
                // permission is granted.
                permissionViewHolder.imgViewEnableResult.setEnabled(true);
                // Only fine-location access is checked, whatever the item's id. The row reflects
                // that single permission.
                boolean permissionGranted = PermissionUtils.isPermissionGranted(baseActivity, Manifest.permission.ACCESS_FINE_LOCATION);

                permissionViewHolder.txtViewEnable.setSelected(permissionGranted);
                // Granted shows the label in pink, and not granted shows it in the platform's dark
                // gray.
                permissionViewHolder.txtViewEnable.setTextColor(ContextCompat.getColor(RunningApp.getApp(), permissionGranted ? R.color.colorPink : android.R.color.darker_gray));
                permissionViewHolder.imgViewEnableResult.setSelected(permissionGranted);

                permissionViewHolder.constraintParentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        permissionViewHolder.imgViewExpand.setSelected(!permissionViewHolder.imgViewExpand.isSelected());
                        if(itemSelectedListener != null)
                            itemSelectedListener.onItemSelected(position);
                        view.setSelected(!view.isSelected());
                        extendedItemPosition = extendedItemPosition == position ? NO_EXTENDED_ITEM : position;
                        notifyDataSetChanged();
                    }
                });

                // check and change permission
                permissionViewHolder.imgViewEnableResult.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The icon and the label both route here, so either tap asks the listener
                        // to change the permission for this row.
                        handleEnablePermission(position, companyItem.getId());
                    }
                });
                permissionViewHolder.txtViewEnable.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleEnablePermission(position, companyItem.getId());
                    }
                });
                break;
        }
    }

    /**
     * Forwards the row position and item id to the listener and does nothing else. The row only
     * updates once the list is rebound after the listener acts.
     */
    private void handleEnablePermission(final int position, final String id) {
        if(itemSelectedListener != null)
        itemSelectedListener.onChangePermission(position, id);

    }

    /**
     * Clears any earlier Glide request on this view first, so a recycled holder does not later
     * show another company's image. Visibility is restored because a previous bind may have hidden
     * it. A remote icon path wins over a drawable id above zero; with neither, the logo is hidden.
     */
    private void loadCompanyLogo(CompanyItem companyItem, ImageView imageView) {
        Glide.with(RunningApp.getApp()).clear(imageView);
        imageView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(companyItem.getIcon())) {
            Glide.with(RunningApp.getApp()).applyDefaultRequestOptions(new RequestOptions().placeholder(0)).load(Utils.serverUrl(companyItem.getIcon())).into(imageView);
        } else if (companyItem.getIconDrawable() > 0) {
            imageView.setImageResource(companyItem.getIconDrawable());
        } else imageView.setVisibility(View.GONE);
    }

    /**
     * Nothing happens for an empty URL or a missing activity. Otherwise a warning dialog is shown,
     * and only its continue button opens the URL with an ACTION_VIEW intent.
     */
    private void openCompanyTerms(final String url) {
        if (!TextUtils.isEmpty(url) && baseActivity != null)
            SimpleAlertDialogBuilder.showAlertDialog(baseActivity, RunningApp.getApp().getString(R.string.text_warning), RunningApp.getApp().getString(R.string.text_redirecting, baseActivity.getString(R.string.app_name)),
                    RunningApp.getApp().getString(R.string.text_continue), RunningApp.getApp().getString(R.string.text_no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            baseActivity.startActivity(browserIntent);
                        }
                    }, null);
    }

    /**
     * Builds the localized row title from the app name and the company name, then colors the first
     * occurrence of the app name pink. For example, if the app name starts at index 0 and is 7
     * characters long, the span covers indexes 0 to 7.
     */
    private SpannableStringBuilder getFormattedTitle(String companyName) {
        String fullText = baseActivity.getString(R.string.text_how_app_uses_company, baseActivity.getString(R.string.app_name), companyName);
        SpannableStringBuilder builder = new SpannableStringBuilder(fullText);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(baseActivity, R.color.colorPink));
        int startIdx = fullText.indexOf(baseActivity.getString(R.string.app_name));
        int endIdx = startIdx + baseActivity.getString(R.string.app_name).length();
        builder.setSpan(colorSpan, startIdx, endIdx, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * Replaces the list reference and redraws every row. The expanded index is kept, so it may now
     * point at a different item.
     */
    public void refreshData(ArrayList<CompanyItem> companyItems) {
        this.companyItems = companyItems;
        notifyDataSetChanged();
    }

    /**
     * Reads the type from the item itself. A null or empty list falls back to RecyclerView's
     * default type, though with zero items no row is requested.
     */
    @Override
    public int getItemViewType(int position) {
        if (this.companyItems != null && this.companyItems.size() > 0) {
            LogService.log(TAG, this.companyItems.get(position).getViewType() + " ");
            return this.companyItems.get(position).getViewType();
        } else return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        if (this.companyItems != null) return this.companyItems.size();
        else return 0;
    }

    /**
     * Sets the accept flag on every item, including header and permission entries. It then stores
     * acceptance of all consents through ConsentItemsBuilder and redraws, so the checkboxes pick
     * up the saved answers.
     */
    public void acceptAll() {
        for (CompanyItem item : this.companyItems)
            item.setAcceptValue(true);
        ConsentItemsBuilder.saveAcceptAll();
        notifyDataSetChanged();
    }

    public boolean isEverythingAccepted() {
        // only consent items (view type 1) count
        for (CompanyItem item : this.companyItems)
            if (!TextUtils.isEmpty(item.getId()) && !item.isAcceptValue() && item.getViewType() == ConsentItemsBuilder.ConsentItemType.COMPANY) return false;
        return true;
    }

    /**
     * Holds the header row's description text, which is recolored to the current skin on each
     * bind.
     */
    class ConsentHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txtViewConsentNoticeDescription)
        TextView txtViewConsentNoticeDescription;

        ConsentHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Holds the views of one company consent row. The parent view toggles expansion, and the child
     * layout holds the logo, the description, the terms link and the two answer boxes.
     */
    class ConsentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.constraintParentView)
        ConstraintLayout constraintParentView;
        @BindView(R.id.imgViewExpand)
        ImageView imgViewExpand;
        @BindView(R.id.txtViewItemTitle)
        TextView txtViewItemTitle;
        @BindView(R.id.txtViewAccepted)
        TextView txtViewAccepted;
        @BindView(R.id.imgViewAcceptResult)
        ImageView imgViewAcceptResult;
        @BindView(R.id.imgBtnCompanyLogo)
        ImageButton imgBtnCompanyLogo;
        @BindView(R.id.txtViewCompanyUsageDescription)
        TextView txtViewCompanyUsageDescription;
        @BindView(R.id.txtViewCompanyTerms)
        TextView txtViewCompanyTerms;
        @BindView(R.id.checkBoxOk)
        CheckBox checkBoxOk;
        @BindView(R.id.checkBoxNoThanks)
        CheckBox checkBoxNoThanks;
        @BindView(R.id.layoutConsentChild)
        ConstraintLayout layoutConsentChild;

        ConsentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the views of the location-permission row. The enable label and result icon both
     * forward taps to the listener, and the child layout shows the permission's name, description
     * and logo.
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

        PermissionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callbacks from the rows. onItemSelected fires on row taps and on each consent answer, and
     * onChangePermission fires when the permission's enable icon or label is tapped.
     */
    public interface ItemSelectedListener {
        void onItemSelected(int position);

        void onChangePermission(int position, String companyId);
    }
}
