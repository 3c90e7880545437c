/*
 * Shows a congratulation screen for a won award. onCreate reads the integer award code from the
 * launching intent and applies the stored sleep setting through Utils.setScreenAlwaysOn.
 * initContent then loads three asset fonts, binds the views, and fills the trophy image and texts
 * for codes 6, 7 and 8 (bronze, silver, gold). Any other code, including the -1 used when the
 * extra is missing, leaves the layout's default image and text. The thanks button only closes the
 * screen.
 */
package com.c25k2;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.c25k2.utils.Settings;
import com.c25k2.utils.Utils;

/**
 * Screen to inform the user that he/she received an award
 */
public class AwardActivity extends Activity {

    /**
     * Award code read from the intent extra named by AWARD_TYPE; -1 means none was supplied.
     */
    private int awardType;
    /**
     * Intent extra key that callers must use to pass the award code as an int.
     */
    public static final String AWARD_TYPE = "awardType";

    private ImageView trophyImageView;
    private TextView tvAwardTitle;
    private TextView tvAwardDescription1;
    private TextView tvAwardDescription2;
    private Button btnThanks;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_award);
        Utils.setScreenAlwaysOn(
                Settings.getSleeps(getBaseContext()),
                this);

        // getIntExtra falls back to -1 when the extra is absent, which initContent treats as no
        // award to display.
        awardType = getIntent().getIntExtra(AWARD_TYPE, -1);

        initContent();

    }

    /**
     * Instantiates the layout elements and changes their content depending on which award was won
     */
    private void initContent() {
        // Fonts are loaded from the assets folder on each creation; createFromAsset throws when a
        // file is missing, so these paths must match the packaged assets.
        Typeface titleFontType = Typeface.createFromAsset(getAssets(), "fonts/BebasNeueBold.ttf");
        Typeface descriptionFontType = Typeface.createFromAsset(getAssets(), "fonts/myriadsemiboldit.otf");
        Typeface buttonFontType = Typeface.createFromAsset(getAssets(), "fonts/BankGothic-Regular.ttf");

        trophyImageView = (ImageView) findViewById(R.id.imgTrophy);
        tvAwardTitle = (TextView) findViewById(R.id.tvAwardTitle);
        tvAwardTitle.setTypeface(titleFontType);
        tvAwardDescription1 = (TextView) findViewById(R.id.tvAwardDescription1);
        tvAwardDescription1.setTypeface(descriptionFontType);
        tvAwardDescription2 = (TextView) findViewById(R.id.tvAwardDescription2);
        tvAwardDescription2.setTypeface(descriptionFontType);
        btnThanks = (Button) findViewById(R.id.btnAwardThanks);
        btnThanks.setTypeface(buttonFontType);

        // The default branch also covers unknown codes. For example, code 7 picks the silver cup
        // and silver strings, while code 9 changes nothing.
        if (awardType != -1) {

            switch (awardType) {
                case 6:
                    trophyImageView.setImageResource(R.drawable.bronze_cup);
                    tvAwardTitle.setText(R.string.award_bronze_title1);
                    tvAwardDescription1.setText(R.string.award_bronze_description1);
                    tvAwardDescription2.setText(R.string.award_bronze_description2);
                    break;
                case 7:
                    trophyImageView.setImageResource(R.drawable.silver_cup);
                    tvAwardTitle.setText(R.string.award_silver_title1);
                    tvAwardDescription1.setText(R.string.award_silver_description1);
                    tvAwardDescription2.setText(R.string.award_silver_description2);
                    break;
                case 8:
                    trophyImageView.setImageResource(R.drawable.gold_cup);
                    tvAwardTitle.setText(R.string.award_gold_title1);
                    tvAwardDescription1.setText(R.string.award_gold_description1);
                    tvAwardDescription2.setText(R.string.award_gold_description2);
                    break;
                default:
                    break;
            }
        }

        // Closing is the only action; no result is returned to the caller.
        btnThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
