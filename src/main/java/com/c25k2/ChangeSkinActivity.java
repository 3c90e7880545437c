/*
 * Lets the user browse skins in a horizontal cover flow and apply one. onCreate measures the
 * screen height, builds the adapter from SkinsManager's skin list, starts the carousel at the
 * current skin, and tints the header to match the settings background. The shared position field
 * tracks the centred item through the selection and click listeners. Both the check button and a
 * direct item click pass it to changeSkin, which saves it and closes the screen. Positions 6, 7
 * and 8 are reward skins: they show a locked image and layout until AchievementsConfig reports
 * them earned, and cannot be applied before that.
 */
package com.c25k2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;
import at.technikum.mti.fancycoverflow.FancyCoverFlowAdapter;

import com.c25k2.skins.Skin;
import com.c25k2.skins.SkinsManager;
import com.c25k2.utils.AchievementsConfig;
import com.c25k2.utils.Config;
import com.c25k2.utils.OnClickListenerWithSound;
import com.c25k2.utils.Settings;
import com.c25k2.utils.Utils;

import java.util.List;

/**
 * Screen for choosing the skin for the app
 */
public class ChangeSkinActivity extends Activity{

    /**
     * Header buttons: back closes without saving, and check applies the skin at position.
     */
    private ImageView back, check;
    private FancyCoverFlow fancyCoverFlow;
    /**
     * Screen height in pixels, used by the adapter to size each carousel item.
     */
    private int height;
    /**
     * Index into SkinsManager's skin list of the skin that check would apply; it is -1 only until
     * onCreate reads the current skin.
     */
    private int position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_skin);
        Utils.setScreenAlwaysOn(
                Settings.getSleeps(getBaseContext()),
                this);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new OnClickListenerWithSound(getBaseContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));

        check = (ImageView) findViewById(R.id.check);
        // The check button reads position when tapped, so it applies whatever item the selection
        // or click listener last recorded.
        check.setOnClickListener(new OnClickListenerWithSound(getBaseContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSkin(position);
            }
        }));
        // Read before the adapter and selection are set, so that the carousel opens on the skin
        // already in use.
        position = SkinsManager.getCurrentSkin(getBaseContext());

        fancyCoverFlow = (FancyCoverFlow) this.findViewById(R.id.fancyCoverFlow);
        fancyCoverFlow.setAdapter(new ViewGroupExampleAdapter(this, height));
        // Unselected items are drawn at 0.8 alpha, fully desaturated, at 60% scale and without
        // rotation, so the centred skin stands out.
        fancyCoverFlow.setUnselectedAlpha(0.8f);
        fancyCoverFlow.setUnselectedSaturation(0.0f);
        fancyCoverFlow.setUnselectedScale(0.6f);
        fancyCoverFlow.setMaxRotation(0);
        fancyCoverFlow.setScaleDownGravity(0.2f);
        fancyCoverFlow.setActionDistance(Integer.MAX_VALUE);

        // A click records the position and applies it at once, so tapping an unlocked skin saves
        // it and finishes the screen.
        fancyCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChangeSkinActivity.this.position = position;
                ChangeSkinActivity.this.changeSkin(position);
            }
        });

        // Scrolling only updates position; nothing is saved until check or an item click.
        fancyCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ChangeSkinActivity.this.position = position;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Centres the carousel on the current skin before the header is styled.
        fancyCoverFlow.setSelection(position);
        setSkin();
    }

    /**
     * Saves the skin at the given list index and closes the screen. For 6, 7 and 8 the save
     * happens only if the matching bronze, silver or gold achievement is reached. Otherwise the
     * call does nothing and the screen stays open; for example, tapping a locked silver skin at 7
     * leaves the stored skin unchanged.
     */
    public void changeSkin(int position) {
        if (position == 6) {
            if (AchievementsConfig.isBronzeSkinAchieved(getBaseContext())) {
                SkinsManager.setCurrentSkin(getBaseContext(), position);
                finish();
            }
        } else if (position == 7) {
            if (AchievementsConfig.isSilverSkinAchieved(getBaseContext())) {
                SkinsManager.setCurrentSkin(getBaseContext(), position);
                finish();
            }
        } else if (position == 8) {
            if (AchievementsConfig.isGoldSkinAchieved(getBaseContext())) {
                SkinsManager.setCurrentSkin(getBaseContext(), position);
                finish();
            }
        } else {
            SkinsManager.setCurrentSkin(getBaseContext(), position);
            finish();
        }
    }

    /**
     * Styles the header from SkinsManager's settings background. Only bg_skin1 keeps the white
     * title and the btn_back arrow; any other background switches to black text and the dark grey
     * arrow.
     */
    private void setSkin() {
        findViewById(R.id.background).setBackgroundResource(SkinsManager.getSettingsBackground());
        int back, textColor;

        back = R.drawable.btn_back;
        textColor = Color.WHITE;

        if (SkinsManager.getSettingsBackground() != R.drawable.bg_skin1) {
            back = R.drawable.btn_back_darkgrey;
            textColor = Color.BLACK;
        }

        ((TextView) findViewById(R.id.action_select_skin)).setTextColor(textColor);
        ((ImageView) findViewById(R.id.back)).setImageResource(back);
    }


    /**
     * Feeds SkinsManager's skins to the cover flow, one item per skin. It sizes each item from the
     * screen height and picks between the normal and locked preview image for each position.
     */
    private static class ViewGroupExampleAdapter extends FancyCoverFlowAdapter {
        private Context context;
        private int w, h;

        private List<Skin> skins;

        @Override
        public int getCount() {
            return skins.size();
        }

        public ViewGroupExampleAdapter(Context context, int height) {
            this.context = context;
            // Items take 70% of the screen height and a width of 46% of that, with integer
            // division truncating; for example, a height of 1920 gives h = 1344 and w = 618.
            this.h = height * 70 / 100;
            this.w = h * 46 / 100;

            // Items are looked up by index, so the position values used across this screen must
            // match the order of this list.
            skins = SkinsManager.getSkins();
        }

        @Override
        public Skin getItem(int i) {
            return skins.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Returns the preview drawable for an index: the locked image for 6, 7 or 8 while the
         * matching achievement is missing, and the normal image otherwise.
         */
        public int getSkinForPosition(int position) {

            if (position == 6) {
                return AchievementsConfig.isBronzeSkinAchieved(context) ? skins.get(position).getSkinDrawable() : skins.get(position).getSkinLockedDrawable();
            } else if (position == 7) {
                return AchievementsConfig.isSilverSkinAchieved(context) ? skins.get(position).getSkinDrawable() : skins.get(position).getSkinLockedDrawable();
            } else if (position == 8) {
                return AchievementsConfig.isGoldSkinAchieved(context) ? skins.get(position).getSkinDrawable() : skins.get(position).getSkinLockedDrawable();
            } else {
                return skins.get(position).getSkinDrawable();
            }

        }

        /**
         * A reused view keeps the layout and title chosen when it was built; only its preview
         * image is refreshed for the new position. New views get fixed w by h layout params.
         */
        @Override
        public View getCoverFlowItem(int position, View reuseableView, ViewGroup viewGroup) {

            CustomViewGroup customViewGroup;

            if (reuseableView != null) {
                customViewGroup = (CustomViewGroup) reuseableView;
            } else {

                customViewGroup = new CustomViewGroup(viewGroup.getContext(), skins.get(position), position, w, h);
                customViewGroup.setLayoutParams(new FancyCoverFlow.LayoutParams(w, h));
            }

            customViewGroup.getImageView().setImageResource(getSkinForPosition(position));

            return customViewGroup;
        }

    }

    /**
     * One carousel item. Ordinary skins and earned reward skins use the plain item layout, while
     * unearned reward skins get a bronze, silver or gold layout with a gradient title and two
     * descriptions.
     */
    private static class CustomViewGroup extends LinearLayout {

        /**
         * Five colours, one for each of the five gradient stops of the title shader.
         */
        private int[] titleGradientColors;
        private Shader titleTextShader;
        private TextView tvSkinTitle;
        private ImageView imgSkinPreview;

        private CustomViewGroup(Context context, Skin skin, int position, int w, int h) {
            super(context);

            // Only skins flagged as achievable go through the per-position check, whose switch
            // handles positions 6, 7 and 8.
            if (skin.getCanBeAchieved()) {
                // an achieved skin uses the plain item layout without the locked title and descriptions
                boolean isAchieved = false;
                switch (position) {
                    case 6:

                        if (AchievementsConfig.isBronzeSkinAchieved(context))  {
                            inflate(context, R.layout.layout_skin_item, this);
                            isAchieved = true;
                        } else {
                            inflate(context, R.layout.layout_skin_achieve_bronze, this);
                            titleGradientColors = getBronzeGradientColors();
                        }
                        break;
                    case 7:
                        if (AchievementsConfig.isSilverSkinAchieved(context) )  {
                            inflate(context, R.layout.layout_skin_item, this);
                            isAchieved = true;
                        } else {
                            inflate(context, R.layout.layout_skin_achieve_silver, this);
                            titleGradientColors = getSilverGradientColors();
                        }
                        break;
                    case 8:
                        if (AchievementsConfig.isGoldSkinAchieved(context))  {
                            inflate(context, R.layout.layout_skin_item, this);
                            isAchieved = true;
                        } else {
                            inflate(context, R.layout.layout_skin_achieve_gold, this);
                            titleGradientColors = getGoldGradientColors();
                        }
                        break;
                }

                if (!isAchieved) {
                    // The gradient runs vertically over the first 50 pixels and mirrors beyond
                    // that, with stops at 0, 25, 60, 87 and 100 percent. LinearGradient requires
                    // the colour and stop arrays to have equal length, so each colour getter
                    // returns exactly five entries.
                    titleTextShader = new LinearGradient(0, 0, 0, 50, titleGradientColors,
                            new float[]{0.0f, 0.25f, 0.60f,0.87f, 1f}, Shader.TileMode.MIRROR);
                    tvSkinTitle = (TextView) findViewById(R.id.tvSkinTitle);
                    Typeface titleTypeFace = Typeface.createFromAsset(context.getAssets(),"fonts/BebasNeueBold.ttf");
                    tvSkinTitle.setTypeface(titleTypeFace);
                    tvSkinTitle.getPaint().setShader(titleTextShader);

                    TextView tvSkinDescription1 = (TextView) findViewById(R.id.tvSkinDescription1);
                    // The first description is replaced for positions 7 and 8 when
                    // WORK_OUT_DATABASE is c10k.sqlite, c13k.sqlite or c26k.sqlite. Any other
                    // database, and position 6 in every case, keep the layout's own text.
                    if (Config.WORK_OUT_DATABASE.equals("c10k.sqlite")) {
                        if (position == 7) {
                            tvSkinDescription1.setText(R.string.second_achievement_description_10k);
                        } else if (position == 8) {
                            tvSkinDescription1.setText(R.string.third_achievement_description_10k);
                        }
                    }

                    if (Config.WORK_OUT_DATABASE.equals("c13k.sqlite")) {
                        if (position == 7) {
                            tvSkinDescription1.setText(R.string.second_achievement_description_13k);
                        } else if (position == 8) {
                            tvSkinDescription1.setText(R.string.third_achievement_description_13k);
                        }
                    }

                    if (Config.WORK_OUT_DATABASE.equals("c26k.sqlite")) {
                        if (position == 7) {
                            tvSkinDescription1.setText(R.string.second_achievement_description_26k);
                        } else if (position == 8) {
                            tvSkinDescription1.setText(R.string.third_achievement_description_26k);
                        }
                    }


                    Typeface descriptionTypeFace = Typeface.createFromAsset(context.getAssets(),"fonts/AvenirLTStd-Roman.otf");
                    tvSkinDescription1.setTypeface(descriptionTypeFace);
                    TextView tvSkinDescription2 = (TextView) findViewById(R.id.tvSkinDescription2);
                    tvSkinDescription2.setTypeface(descriptionTypeFace);
                }

            } else {
                inflate(context, R.layout.layout_skin_item, this);
            }
            // Every layout variant must contain a skinImage view, because the adapter sets the
            // preview through getImageView.
            imgSkinPreview = (ImageView) findViewById(R.id.skinImage);


        }

        private ImageView getImageView() {
            return imgSkinPreview;
        }

        /**
         * Colour order matches the gradient stops at 0, 25, 60, 87 and 100 percent; the silver and
         * gold getters follow the same order.
         */
        private int[] getBronzeGradientColors() {
            return new int[]{
                    getResources().getColor(R.color.achieve_skin_bronze_0),
                    getResources().getColor(R.color.achieve_skin_bronze_25),
                    getResources().getColor(R.color.achieve_skin_bronze_60),
                    getResources().getColor(R.color.achieve_skin_bronze_87),
                    getResources().getColor(R.color.achieve_skin_bronze_100)
            };
        }
        private int[] getSilverGradientColors() {
            return new int[]{
                    getResources().getColor(R.color.achieve_skin_silver_0),
                    getResources().getColor(R.color.achieve_skin_silver_25),
                    getResources().getColor(R.color.achieve_skin_silver_60),
                    getResources().getColor(R.color.achieve_skin_silver_87),
                    getResources().getColor(R.color.achieve_skin_silver_100)
            };
        }
        private int[] getGoldGradientColors() {
            return new int[]{
                    getResources().getColor(R.color.achieve_skin_gold_0),
                    getResources().getColor(R.color.achieve_skin_gold_25),
                    getResources().getColor(R.color.achieve_skin_gold_60),
                    getResources().getColor(R.color.achieve_skin_gold_87),
                    getResources().getColor(R.color.achieve_skin_gold_100)
            };
        }
    }

    /**
     * Analytics sessions bracket the visible lifetime of the screen through FlurryAgentManager.
     */
    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgentManager.startSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgentManager.endSession(this);
    }

}
