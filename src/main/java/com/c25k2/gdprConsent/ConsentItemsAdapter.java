/*
 * Drives a RecyclerView list of consent entries: a header row and, for each company item, an
 * expandable row with a title, logo, usage text, optional terms link and a pair of Ok and
 * No-thanks checkboxes. Each checkbox change updates the item in memory, the row's indicators and
 * the stored choice through ConsentItemsBuilder, whose getValue result of -1 is read as no stored
 * choice. Rows are recycled, so binding resets the expansion, listeners and logo before applying
 * the current item. An optional ItemSelectedListener hears expand clicks, and acceptAll and
 * refreshData change the whole list and rebind every row.
 */
package com.c25k2.gdprConsent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.c25k2.R;
import com.c25k2.utils.Utils;

import java.util.ArrayList;

public class ConsentItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<CompanyItem> companyItems;
    private Activity activity;
    private ItemSelectedListener itemSelectedListener;

    public ConsentItemsAdapter(Activity activity, ArrayList<CompanyItem> companyItems, ItemSelectedListener itemSelectedListener) {
        this.activity = activity;
        this.companyItems = companyItems;
        this.itemSelectedListener = itemSelectedListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Header items have view type 0 and get the header layout; any other value gets the
        // consent row layout.
        switch (viewType) {
            case 0:
                holder = new ConsentHeaderViewHolder(
                        inflater.inflate(R.layout.item_consent_notice_header, parent, false));
                break;
            default:
                holder = new ConsentViewHolder(
                        inflater.inflate(R.layout.item_consent_notice_parent, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The item is read for every position, including the header, but the header case uses
        // nothing from it.
        final CompanyItem companyItem = companyItems.get(position);

        switch (getItemViewType(position)) {
            case 0:
                break;
            default:
                final ConsentViewHolder consentViewHolder = (ConsentViewHolder) holder;

                if (companyItem != null) {
                    consentViewHolder.txtViewItemTitle.setText(getFormattedTitle(companyItem.getName()));
                    consentViewHolder.txtViewAccepted.setSelected(companyItem.isAcceptValue());

                    // A stored value other than -1 marks the result icon as selected; the icon is
                    // enabled only while the item is accepted.
                    int type = ConsentItemsBuilder.getValue(activity, companyItem.getId());
                    consentViewHolder.imgViewAcceptResult.setSelected(type != -1);
                    consentViewHolder.imgViewAcceptResult.setEnabled(companyItem.isAcceptValue());

                    if (!TextUtils.isEmpty(companyItem.getTermsUrl())) {
                        consentViewHolder.txtViewCompanyTerms.setVisibility(View.VISIBLE);
                        consentViewHolder.txtViewCompanyTerms.setText(activity.getString(R.string.text_terms, companyItem.getName()));
                        Linkify.addLinks(consentViewHolder.txtViewCompanyTerms, Linkify.ALL);
                        consentViewHolder.txtViewCompanyTerms.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openCompanyTerms(companyItem.getTermsUrl());
                            }
                        });
                    } else {
                        consentViewHolder.txtViewCompanyTerms.setVisibility(View.GONE);
                    }

                    // The row is collapsed on every bind, since a recycled holder may still show
                    // the expanded state of an earlier row.
                    consentViewHolder.imgViewExpand.setSelected(false);
                    consentViewHolder.layoutConsentChild.setVisibility(View.GONE);

                    consentViewHolder.imgViewExpand.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The listener receives the position captured when this row was bound,
                            // and it is called before the row toggles.
                            if (itemSelectedListener != null) itemSelectedListener.onItemSelected(position);

                            view.setSelected(!view.isSelected());

                            consentViewHolder.layoutConsentChild.setVisibility(
                                    consentViewHolder.layoutConsentChild.getVisibility() == View.VISIBLE
                                            ? View.GONE
                                            : View.VISIBLE);
                        }
                    });

                    loadCompanyLogo(companyItem, consentViewHolder.imgBtnCompanyLogo);

                    consentViewHolder.txtViewCompanyUsageDescription.setText(companyItem.getDescription());

                    // Listeners are detached before the check states are restored, so the
                    // setChecked calls below do not run any save logic. This includes listeners
                    // left over from a row this holder showed before.
                    consentViewHolder.checkBoxOk.setOnCheckedChangeListener(null);
                    consentViewHolder.checkBoxNoThanks.setOnCheckedChangeListener(null);

                    // With no stored choice, both boxes are cleared.
                    if (ConsentItemsBuilder.getValue(activity, companyItem.getId()) != -1) {
                        consentViewHolder.checkBoxOk.setChecked(companyItem.isAcceptValue());
                        consentViewHolder.checkBoxNoThanks.setChecked(!companyItem.isAcceptValue());
                    } else {
                        consentViewHolder.checkBoxOk.setChecked(false);
                        consentViewHolder.checkBoxNoThanks.setChecked(false);
                    }

                    // The two boxes act as a mutually exclusive pair. Checking Ok unchecks
                    // No-thanks, which fires its listener and calls setChecked(true) on Ok; that
                    // call changes nothing, so the chain stops. Unchecking Ok checks No-thanks.
                    // After any click exactly one box is checked, and the saved value matches Ok.
                    consentViewHolder.checkBoxOk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            consentViewHolder.checkBoxNoThanks.setChecked(!isChecked);
                            // Any change means a choice now exists, so the result icon is selected
                            // whichever way the choice went.
                            consentViewHolder.imgViewAcceptResult.setSelected(true);
                            consentViewHolder.imgViewAcceptResult.setEnabled(isChecked);
                            companyItem.setAcceptValue(isChecked);
                            consentViewHolder.txtViewAccepted.setSelected(isChecked);
                            // Both boxes save whether the item is accepted, whichever box was
                            // clicked.
                            ConsentItemsBuilder.saveValue(activity, companyItem.getId(), isChecked);
                        }
                    });

                    consentViewHolder.checkBoxNoThanks.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            consentViewHolder.checkBoxOk.setChecked(!isChecked);
                            consentViewHolder.imgViewAcceptResult.setSelected(true);
                            consentViewHolder.imgViewAcceptResult.setEnabled(!isChecked);
                            companyItem.setAcceptValue(!isChecked);
                            consentViewHolder.txtViewAccepted.setSelected(!isChecked);
                            ConsentItemsBuilder.saveValue(activity, companyItem.getId(), !isChecked);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Cancels any image load still pending for this recycled view, so an earlier row's logo cannot
     * land here. It then tries the icon URL, then a drawable resource id above 0, and hides the
     * view when neither is set. Visibility is reset first because an earlier bind may have hidden
     * the view.
     */
    private void loadCompanyLogo(CompanyItem companyItem, ImageView imageButton) {
        Glide.with(activity).clear(imageButton);
        imageButton.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(companyItem.getIcon())) {
            Glide.with(activity).load(companyItem.getIcon()).into(imageButton);
        } else if (companyItem.getIconDrawable() > 0) {
            imageButton.setImageResource(companyItem.getIconDrawable());
        } else
            imageButton.setVisibility(View.GONE);
    }

    /**
     * Shows a redirect notice and opens the URL with ACTION_VIEW only when the user confirms; an
     * empty URL or a missing activity does nothing.
     */
    private void openCompanyTerms(final String url) {
        if (!TextUtils.isEmpty(url) && activity != null)
            Utils.showAlertDialog(activity, activity.getString(R.string.text_redirecting, activity.getString(R.string.app_name)),
                    new Utils.OnDialogClickListener() {
                        @Override
                        public void onPositiveButtonCLicked() {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            activity.startActivity(browserIntent);
                        }
                    });
    }

    /**
     * Colors the app name green inside the formatted title. Example: for the title "How App uses
     * X" with app name "App", indexOf gives 4 and the span covers 4 to 7. The title resource must
     * contain the app name, because a start of -1 would be rejected by setSpan.
     */
    private SpannableStringBuilder getFormattedTitle(String companyName) {
        String formattedTitle = activity.getString(R.string.text_how_app_uses_company, activity.getString(R.string.app_name), companyName);
        SpannableStringBuilder sb = new SpannableStringBuilder(formattedTitle);
        final ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.green));

        int startPos = formattedTitle.indexOf(activity.getString(R.string.app_name));
        int endPos = startPos + activity.getString(R.string.app_name).length();

        sb.setSpan(fcs, startPos, endPos, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return sb;
    }

    /**
     * Replaces the list reference and rebinds all rows without sending item-level change events.
     */
    public void refreshData(ArrayList<CompanyItem> companyItems) {
        this.companyItems = companyItems;
        notifyDataSetChanged();
    }

    /**
     * The row type comes from the item itself. A null or empty list falls back to the default type
     * 0, though getItemCount then reports no rows.
     */
    @Override
    public int getItemViewType(int position) {
        return companyItems != null && companyItems.size() > 0
                ? companyItems.get(position).getViewType()
                : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return companyItems != null ? companyItems.size() : 0;
    }

    /**
     * Marks every item as accepted in memory, stores that through saveAcceptAll and rebinds, so
     * every row redraws with the new accept values. The list must be non-null.
     */
    public void acceptAll() {
        for (CompanyItem item : companyItems)
            item.setAcceptValue(true);

        ConsentItemsBuilder.saveAcceptAll(activity);
        notifyDataSetChanged();
    }

    class ConsentHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txtViewConsentNoticeDescription)
        TextView txtViewConsentNoticeDescription;

        ConsentHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    class ConsentViewHolder extends RecyclerView.ViewHolder {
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
     * Notified with the row position when a consent row's expand control is clicked.
     */
    public interface ItemSelectedListener {
        public void onItemSelected(int position);
    }
}
