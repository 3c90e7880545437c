/*
 * Lets the user share a just-finished workout to Facebook, Twitter, Instagram or MyFitnessPal, and
 * grants skin achievements for milestone days. onCreate reads the Exercise from the launching
 * intent, fills the editable share text from a week/day template chosen by
 * Config.WORK_OUT_DATABASE, and wires one click listener per network, each checking connectivity
 * and then either posting or first logging in. Facebook and Twitter posts are followed by optional
 * "follow us" prompts whose show-again flags live in fields, persist in onPause and reload in
 * initSettings. MyFitnessPal login stores a token that getMFPUserName and logCardioExercise then
 * send through postData. Instagram sharing renders week, day and text onto a bundled image after a
 * storage permission check.
 */
package com.c25k2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.c25k2.database.Exercise;
import com.c25k2.database.Task;
import com.c25k2.gdprConsent.SDKTermsSetupManager;
import com.c25k2.utils.AchievementsConfig;
import com.c25k2.utils.Config;
import com.c25k2.utils.IPermissionManager;
import com.c25k2.utils.InstagramHelper;
import com.c25k2.utils.PermissionUtils;
import com.c25k2.utils.Settings;
import com.c25k2.utils.Social;
import com.c25k2.utils.Tracking;
import com.c25k2.utils.TwitterHelper;
import com.c25k2.utils.Utils;
import com.c25k2.utils.UtilsDialog;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.analytics.Tracker;
import com.myfitnesspal.android.sdk.MfpAuthError;
import com.myfitnesspal.android.sdk.MfpAuthListener;
import com.myfitnesspal.android.sdk.MfpWebError;
import com.myfitnesspal.android.sdk.MyFitnessPal;
import com.myfitnesspal.android.sdk.ResponseType;
import com.myfitnesspal.android.sdk.Scope;
import com.sbstrm.appirater.Appirater;
import com.sugree.twitter.DialogError;
import com.sugree.twitter.Twitter;
import com.sugree.twitter.TwitterError;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Share activity for c25k app
 */
public class ShareActivity extends Activity {

	public static final double CALPERMILE = 80;// calories per mile

	public static final double RUNINGSPEED = 5.2;// speed miles per hour
	public static final double WALKINGSPEED = 3;// speed miles per hour = 4.828 kilometers per hour

	/**
	 * Shared instance handed to TwitterHelper when the field below is initialised.
	 */
	public static final Social SOCIAL = new Social();

	public static final String MFPAPPID = "YOUR_MFP_APP_ID";// this is app id for our application
	public static final String MFPCLIENTID = "YOUR_MFP_CLIENT_ID";
	public static final String MFPRUNINGID = "134028375027565";// MyFitnessPal exercise id for running
	public static final String MFPWALKINGID = "134026223316461";// MyFitnessPal exercise id for walking
	// global url string for all requests
	static final String MFPURL = "https://api.myfitnesspal.com/client_api/json/2.0.0?client_id=" + MFPCLIENTID;
	// for checking if MyFitnessPal application installed
	public static final String MFPURI = "com.myfitnesspal.android";

	/**
	 * Used only to compute the remaining-characters counter shown under the text box; the counter
	 * goes negative once the text is longer than this.
	 */
	private static final int MESSAGE_MAX_LENGTH = 140;
	/**
	 * Passed to mfp.authorize and matched again in onActivityResult so that only the MyFitnessPal
	 * result reaches mfp.authorizeCallback.
	 */
	private static final int REQUEST_CODE = 9374;//this is request code to send MyFitnessPal sdk forwarding

	//constants for saving options
	private static final String DB_TAG = "TAG";
	/**
	 * Preference keys for the follow-prompt flags, stored in the "TAG" preferences file, which is
	 * separate from the "Preferences" file that holds the MyFitnessPal token.
	 */
	private static final String KEY_FOLLOW_FACEBOOK = "KEY_FOLLOW_FACEBOOK";
	private static final String KEY_FOLLOW_TWITTER = "KEY_FOLLOW_TWITTER";

	private TextView done;
	private EditText mShareText;
	private TextView mShareTextCount;
	private ImageView mFacebook;
	private ImageView mTwitter;
	private ImageView mMFP;
	private ImageView mInstagram;
	private ProgressDialog mProgressDialog;
	/**
	 * Built during field initialisation, before onCreate, with this activity as its context.
	 */
	private TwitterHelper mTwitterHelper = new TwitterHelper(this, SOCIAL);

	/**
	 * When true, the next finished Facebook share or Twitter share first asks the user to follow
	 * the account; both start true on first run through initSettings defaults.
	 */
	private boolean mIsShowFaceBookDialog;
	private boolean mIsShowTwitterDialog;

	private MyFitnessPal mfp;
	private SharedPreferences preferences;

	/**
	 * Set only when the intent carries KEY_SELECTED_DATA; many later paths (share URL, Instagram
	 * image, MyFitnessPal log) read it without a null check.
	 */
	private Exercise mExercise;
	/**
	 * Step count from the intent, falling back to its current value 0 when the extra is missing;
	 * it drives the calorie estimate in logCardioExercise.
	 */
	private int steps;
	/**
	 * Filled by the MyFitnessPal auth listener; stays null until the user authorizes in this
	 * activity instance.
	 */
	private String accessToken;//token to work with MyFitnessPal API provided by sdk after successful authorization

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on or lets it sleep according to the user's saved sleep setting.
		Utils.setScreenAlwaysOn(Settings.getSleeps(getBaseContext()), this);

		// Must run before any Facebook login or share so that callbackManager exists when
		// onActivityResult forwards results to it.
		initFacebook();
		setContentView(R.layout.activity_share);
		mfp = new MyFitnessPal(MFPCLIENTID);
		preferences = getSharedPreferences("Preferences", MODE_PRIVATE);

		// Receives the MyFitnessPal authorization outcome; only onComplete acts, while errors are
		// printed and cancel is ignored.
		MfpAuthListener authListener = new MfpAuthListener() {
			@Override
			public void onComplete(Bundle values) {
				Log.d("mfp", "onComplete");
				// The token is kept both in the field, which the request builders read, and in
				// preferences under MFPTOKEN.
				accessToken = values.getString("access_token");
				preferences.edit().putString("MFPTOKEN",accessToken).commit();
				// getMFPUserName(true) fetches the user info and, in onPostExecute, starts
				// postMessageToMFP, so authorizing and logging the workout happen as one chain.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new getMFPUserName().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, true);
				} else {
					new getMFPUserName().execute(true);
				}


			}

			@Override
			public void onMfpError(MfpAuthError e) {
				e.printStackTrace();

			}
			@Override
			public void onError(MfpWebError e) {
				e.printStackTrace();
			}

			@Override
			public void onCancel(Bundle values) {

			}
		};
		mShareText = (EditText) findViewById(R.id.txtShareText);
		mShareTextCount = (TextView) findViewById(R.id.lblShareTextCount);
		mFacebook = (ImageView) findViewById(R.id.imgFacebook);
		mInstagram = (ImageView) findViewById(R.id.imgInstagram);
		mTwitter = (ImageView) findViewById(R.id.imgTwitter);
		mMFP = (ImageView) findViewById(R.id.imgMFP);

		initSettings();

		mInstagram.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // The actual Instagram share happens in
                // storagePermissionManager.onPermissionGranted, reached through PermissionUtils
                // and onRequestPermissionsResult with REQUEST_READ_STORAGE.
                PermissionUtils.checkReadStoragePermissions(ShareActivity.this, storagePermissionManager, REQUEST_READ_STORAGE);
			}
		});

		mFacebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each network button follows the same pattern: no connection shows a toast;
				// otherwise the event is tracked and the share either proceeds or starts a login
				// whose callback continues it.
				if (checkInternetConnection()) {
					trackEvent(Tracking.EVENT_SHARE_FACEBOOK);
					// A current Facebook access token means an earlier login; without one,
					// loginForRead starts login and facebookCallback.onSuccess posts afterwards.
					if (isValidSession()) {
						postMessageToFacebook();
					} else {
						loginForRead();
					}
				} else {
					Toast.makeText(ShareActivity.this, "There is no internet", Toast.LENGTH_SHORT).show();
				}
			}
		});

		mTwitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkInternetConnection()) {
					trackEvent(Tracking.EVENT_SHARE_TWITTER);
					// With no valid Twitter session, twitterAuth authorizes first and its
					// onComplete opens the same follow/post dialog.
					if (mTwitterHelper.isValidSession()) {
						showTwitterDialog();
					} else {
						twitterAuth();
					}
				} else {
					Toast.makeText(ShareActivity.this, "There is no internet", Toast.LENGTH_SHORT).show();
				}
			}
		});

		mMFP.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkInternetConnection()) {
					trackEvent(Tracking.EVENT_SHARE_MFP);
					// When the MyFitnessPal app is missing, the user is sent to its store page
					// instead of authorizing.
					if (!appInstalledOrNot(MFPURI, getBaseContext())) {
						final String storeLink = "android".equals("android") ? "market://details?id=" : "http://www.amazon.com/gp/mas/dl/android?p=";
						Intent appStoreIntent = new Intent(Intent.ACTION_VIEW);
						appStoreIntent.setData(Uri.parse(storeLink + MFPURI));
						startActivity(appStoreIntent);
					} else {
						// Requests a token response with Diary scope; the result comes back
						// through onActivityResult with REQUEST_CODE and then to authListener.
						mfp.authorize(ShareActivity.this, REQUEST_CODE, Scope.Diary, ResponseType.Token, authListener);
					}
				} else {
					Toast.makeText(ShareActivity.this, "There is no internet", Toast.LENGTH_SHORT).show();
				}
			}
		});

		mShareText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Example: 100 typed characters show 40; 150 show -10.
				mShareTextCount.setText(String.valueOf(MESSAGE_MAX_LENGTH - s.length()));
			}
		});

		Intent intent = getIntent();
		// The share text and counter are only filled when the launching intent supplies an
		// Exercise.
		if (intent.hasExtra("KEY_SELECTED_DATA")) {
			mExercise = (Exercise) intent.getSerializableExtra("KEY_SELECTED_DATA");
			steps = intent.getIntExtra("steps", steps);
		
		// Each of the four database checks below is independent; if Config.WORK_OUT_DATABASE
		// matches none, the text stays empty.
		String text = "";
				if (Config.WORK_OUT_DATABASE.equals("c10k.sqlite")){	
					// Fixed messages replace the template on the final training days; every other
					// day fills {WEEK}, {DAY} and {APP} in R.string.lbl_share_text.
					if((mExercise.getWeek()==14 && mExercise.getDay()==3)){
							text="I have completely FINISHED #10k #training on #Android @trainerstudio!Running for a cause with @BCRFcure! #everymomentcounts";
							
							} else if((mExercise.getWeek()==15 && mExercise.getDay()==1)){
								text="I am a #10K graduate and just finished ANOTHER #10K run with @trainerstudio! Staying #healthy and running for cause with @BCRFcure!"; 
								
							}
								else {
									text = getString(R.string.lbl_share_text);
									text = text.replace("{WEEK}", String.valueOf(mExercise.getWeek()))
											.replace("{DAY}", String.valueOf(mExercise.getDay()));
									// Drops " Trainer" from the app type before substituting
									// {APP}.
									String app = Config.APP_TYPE.replace(" Trainer", "");
									text = text.replace("{APP}", app);
								}
				}
				if (Config.WORK_OUT_DATABASE.equals("c13k.sqlite")){
					if((mExercise.getWeek()==13 && mExercise.getDay()==6)){
						text=("I have completely FINISHED #HalfMarathon #training on #Android @trainerstudio! Running for a cause with @BCRFcure! #everymomentcounts");
							
							}else {
							text = getString(R.string.lbl_share_text);
							text = text.replace("{WEEK}", String.valueOf(mExercise.getWeek()))
									.replace("{DAY}", String.valueOf(mExercise.getDay()));
							String app = Config.APP_TYPE.replace(" Trainer", "");
							text = text.replace("{APP}", app);

				}
				}
				if (Config.WORK_OUT_DATABASE.equals("c26k.sqlite")){
					if((mExercise.getWeek()==20 && mExercise.getDay()==7)){
						text=("I have completely FINISHED #Marathon #training on #Android @trainerstudio! Running for a cause with @BCRFcure! #everymomentcounts");
							
							}else {
								text = getString(R.string.lbl_share_text);
								text = text.replace("{WEEK}", String.valueOf(mExercise.getWeek()))
										.replace("{DAY}", String.valueOf(mExercise.getDay()));
								String app = Config.APP_TYPE.replace(" Trainer", "");
								text = text.replace("{APP}", app);

				}
				}
				if (Config.WORK_OUT_DATABASE.equals("c25k.sqlite")){
					// Week 8 day 3, or any day of week 9, counts as finishing this plan and gets
					// the graduate message.
					if((mExercise.getWeek()==8 && mExercise.getDay()==3)||(mExercise.getWeek()==9)){						
						text="I AM OFFICIALLY A #C25K GRADUATE! Thank you @couchrunapp! Running for a cause with @BCRFcure! At the peak of my #health! #everymomentcounts";
						
					} else {	
							text = getString(R.string.lbl_share_text);
							text = text.replace("{WEEK}", String.valueOf(mExercise.getWeek()))
									.replace("{DAY}", String.valueOf(mExercise.getDay()));
						
							// For this database {APP} takes the full app type, the account handle
							// in the template is swapped, and the "#Trainer" tag is removed.
							text = text.replace("{APP}", Config.APP_TYPE)
							.replace("@trainerstudio", "@couchrunapp").replace("#Trainer","");
						
				}
				}
				
				mShareText.setText(text);
				// Sets the counter directly from the filled text, in the same way as the watcher
				// does.
				mShareTextCount.setText(String.valueOf(MESSAGE_MAX_LENGTH - text.length()));
		}
		// Achievements are granted here as soon as the screen opens on a milestone day; the done
		// button grants them again and then shows the award screen.
		if(mExercise!=null){
			// Week 1 day 1 earns the bronze skin for every workout database; silver and gold days
			// differ per database.
			if (mExercise.getWeek() == 1 && mExercise.getDay() == 1) {
				AchievementsConfig.bronzeSkinAchieved(getBaseContext(),true);
			}
		 if(Config.WORK_OUT_DATABASE.equals("c25k.sqlite")) {
			if (mExercise.getWeek() == 2 && mExercise.getDay() == 3) {
				AchievementsConfig.silverSkinAchieved(getBaseContext(),true);
			}
			if (mExercise.getWeek() == 4 && mExercise.getDay() == 3) {
				AchievementsConfig.goldSkinAchieved(getBaseContext(), true);
				} 			
		 }
		 if(Config.WORK_OUT_DATABASE.equals("c10k.sqlite")) {
		 	if(mExercise.getWeek()==3 && mExercise.getDay()==3){AchievementsConfig.silverSkinAchieved(getBaseContext(),true);}
		    if(mExercise.getWeek()==7 && mExercise.getDay()==3){AchievementsConfig.goldSkinAchieved(getBaseContext(),true);}
		} 
		 if(Config.WORK_OUT_DATABASE.equals("c13k.sqlite")) {
		 	if(mExercise.getWeek()==3 && mExercise.getDay()==3){AchievementsConfig.silverSkinAchieved(getBaseContext(),true);}
		    if(mExercise.getWeek()==6 && mExercise.getDay()==4){AchievementsConfig.goldSkinAchieved(getBaseContext(),true);}
		 }
		 if(Config.WORK_OUT_DATABASE.equals("c26k.sqlite")) {
		 	if(mExercise.getWeek()==5 && mExercise.getDay()==7){AchievementsConfig.silverSkinAchieved(getBaseContext(),true);}
		    if(mExercise.getWeek()==10 && mExercise.getDay()==4){AchievementsConfig.goldSkinAchieved(getBaseContext(),true);}
		 }
		}
		done = (TextView) findViewById(R.id.done);
		
		done.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each matching milestone launches AwardActivity with awardType 6, 7 or 8 for
				// bronze, silver or gold; the activity finishes in every case, exercise or not.
				if(mExercise!=null){
					if (mExercise.getWeek() == 1 && mExercise.getDay() == 1) {
						AchievementsConfig.bronzeSkinAchieved(getBaseContext(),true);
						Intent intent = new Intent(ShareActivity.this, AwardActivity.class);
						intent.putExtra("awardType",6);
						startActivity(intent);
					}
				if(Config.WORK_OUT_DATABASE.equals("c25k.sqlite")) {
					if (mExercise.getWeek() == 2 && mExercise.getDay() == 3) {
						AchievementsConfig.silverSkinAchieved(getBaseContext(),true);
						Intent intent = new Intent(ShareActivity.this, AwardActivity.class);
						intent.putExtra("awardType",7);
						startActivity(intent);
					}
					if (mExercise.getWeek() == 4 && mExercise.getDay() == 3) {
						AchievementsConfig.goldSkinAchieved(getBaseContext(), true);
						Intent intent = new Intent(ShareActivity.this, AwardActivity.class);
						intent.putExtra("awardType",8);
						startActivity(intent);
					}
				}
				if(Config.WORK_OUT_DATABASE.equals("c10k.sqlite")) {
					if(mExercise.getWeek()==3 && mExercise.getDay()==3){AchievementsConfig.silverSkinAchieved(getBaseContext(),true);
					Intent intent = new Intent(ShareActivity.this, AwardActivity.class);
					intent.putExtra("awardType",7);
					startActivity(intent);
					}
					if(mExercise.getWeek()==7 && mExercise.getDay()==3){AchievementsConfig.goldSkinAchieved(getBaseContext(),true);
					Intent intent = new Intent(ShareActivity.this, AwardActivity.class);
					intent.putExtra("awardType",8);
					startActivity(intent);
					}
				} 
				if(Config.WORK_OUT_DATABASE.equals("c13k.sqlite")) {
					if(mExercise.getWeek()==3 && mExercise.getDay()==3){AchievementsConfig.silverSkinAchieved(getBaseContext(),true);
					Intent intent = new Intent(ShareActivity.this, AwardActivity.class);
					intent.putExtra("awardType",7);
					startActivity(intent);
					}
					if(mExercise.getWeek()==6 && mExercise.getDay()==4){AchievementsConfig.goldSkinAchieved(getBaseContext(),true);
					Intent intent = new Intent(ShareActivity.this, AwardActivity.class);
					intent.putExtra("awardType",8);
					startActivity(intent);
					}
				}
				if(Config.WORK_OUT_DATABASE.equals("c26k.sqlite")) {
					if(mExercise.getWeek()==5 && mExercise.getDay()==7){AchievementsConfig.silverSkinAchieved(getBaseContext(),true);
					Intent intent = new Intent(ShareActivity.this, AwardActivity.class);
					intent.putExtra("awardType",7);
					startActivity(intent);
					}
					if(mExercise.getWeek()==10 && mExercise.getDay()==4){AchievementsConfig.goldSkinAchieved(getBaseContext(),true);
					Intent intent = new Intent(ShareActivity.this, AwardActivity.class);
					intent.putExtra("awardType",8);
					startActivity(intent);
					}
				}
				}
				finish();					
			}
		});
		// The rating prompt library is configured and used only when the SDK terms check allows
		// it.
		if (SDKTermsSetupManager.canSDKBeInitialized(this, Settings.getAppiraterTermsAccepted(this))) {
			Appirater.appName = Config.APP_NAME;
			if ("android".equals("android")) {
				Appirater.marketLink = "market://details?id=%s";
			} else {
				Appirater.marketLink = "http://www.amazon.com/gp/mas/dl/android?p=%s";
			}
			Appirater.appLaunched(this);

			// When the exercise's last-workout value is 1 the rate dialog is shown even if the
			// user refused before; otherwise it needs no earlier refusal and a last-exercise value
			// of 1.
			if (!Appirater.alreadyRated(this) && mExercise != null) {
				if (mExercise.getLastWorkout() != 1) {
					if (!Appirater.alreadyRefused(this) && mExercise.getLastExercise() == 1) {
						UtilsDialog.createRateDialog(this);
					}
				} else {
					UtilsDialog.createRateDialog(this);
				}
			}
		}
		setFonts();
	}



	/**
	 * Sends a share-category analytics event only when tracking is enabled and the application
	 * provides a tracker.
	 */
	public void trackEvent(String eventType) {
		if (Tracking.ENABLED) {
			C25kApplication application = (C25kApplication) getApplication();
			Tracker mTracker = application.getDefaultTracker();
			if (mTracker != null) {
				Tracking.trackEvent(this, mTracker, Tracking.CATEGORY_SHARE, eventType, " ");
			}
		}
	}

    /*
     * facebook methods:
     */

    public void initFacebook() {
		// Registers facebookCallback once with the LoginManager, so every login started by
		// loginForRead reports back through it.
		FacebookSdk.sdkInitialize(this);
		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager, facebookCallback);
	}

	private CallbackManager callbackManager;

	/**
	 * Stores the token as the Facebook SDK's current one, which isValidSession then reads.
	 */
	public void setAccessToken(AccessToken accessToken) {
		AccessToken.setCurrentAccessToken(accessToken);
	}


	/**
	 * A successful login with a token continues straight to the post; errors show a dialog with
	 * the SDK's message and cancel does nothing.
	 */
	FacebookCallback<LoginResult> facebookCallback = new FacebookCallback<LoginResult>() {
		@Override
		public void onSuccess(LoginResult loginResult) {
			AccessToken accessToken = loginResult.getAccessToken();
			if (accessToken != null) {
				setAccessToken(accessToken);
				
				postMessageToFacebook();
			}
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onError(FacebookException exception) {
			showErrorDialog(exception.getMessage());
		}
	};

	/**
	 * Asks only for the public_profile read permission; sharing through ShareDialog needs no
	 * publish permission.
	 */
	public void loginForRead() {
		LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
	}

	public boolean postToFacebook() {

		// The shared link carries week, day and app id as query values, so the posted preview
		// depends on the exercise; example week 3 day 2 gives week=3&day=2.
		String url = "http://www.trainerstudio.example/sharer/fb_share.php?week=%week&day=%day&app=%app&os=android"
				.replace("%week", String.valueOf(mExercise.getWeek())) ;
		url = url.replace("%day", String.valueOf(mExercise.getDay()));
		url = url.replace("%app", Config.APP_ID);
		Log.d("URL",url);

		ShareLinkContent content = new ShareLinkContent.Builder()
				.setContentUrl(Uri.parse(url))
				.build();

		ShareDialog shareDialog = new ShareDialog(this);
		// Every outcome hides the progress dialog and, except an error with no message, sets the
		// follow flag and calls showFacebookDialog, so the follow prompt appears after the share
		// finishes.
		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(final Sharer.Result result) {
				if (result.getPostId() != null) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ShareActivity.this, getString(R.string.msg_messages_sent), Toast.LENGTH_LONG).show();
							mIsShowFaceBookDialog = true;
							showFacebookDialog();
						}
					});
				} else {
					mIsShowFaceBookDialog = true;
					showFacebookDialog();
				}
				hideProgressDialog();
			}

			@Override
			public void onCancel() {
				hideProgressDialog();
				mIsShowFaceBookDialog = true;
				showFacebookDialog();
			}

			@Override
			public void onError(final FacebookException error) {
				// UI work is posted with runOnUiThread, so the toast and prompt may appear after
				// the hideProgressDialog call below has already run.
				if (error != null && error.getMessage() != null) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ShareActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
							mIsShowFaceBookDialog = true;
							showFacebookDialog();
						}
					});
				}
				hideProgressDialog();
			}
		}, 8112);

		shareDialog.show(content);
		return false;
	}

	/**
	 * Only checks that the SDK holds a current token; expiry is not checked here.
	 */
	public boolean isValidSession() {
		return AccessToken.getCurrentAccessToken() != null;
	}

	@Override
	protected void onActivityResult(int request, int result, Intent data) {
		super.onActivityResult(request, result, data);
		// Every result is offered to the Facebook callback manager first, which covers both the
		// login and the share dialog.
		callbackManager.onActivityResult(request, result, data);

		if (REQUEST_CODE == request) {
			mfp.authorizeCallback(request, result, data);
		}

		// returning from the Twitter page opened by the follow dialog
		if (request == 12345) {
			// Request 12345 is the Twitter profile page opened from the follow prompt; coming back
			// from it posts the current text.
			postMessageToTwitter(mShareText.getText().toString());
		}
	}

	private void initSettings() {
		// Both flags default to true, so a fresh install shows each follow prompt once.
		SharedPreferences sp = getSharedPreferences(DB_TAG, MODE_PRIVATE);
		mIsShowFaceBookDialog = sp.getBoolean(KEY_FOLLOW_FACEBOOK, true);
		mIsShowTwitterDialog = sp.getBoolean(KEY_FOLLOW_TWITTER, true);

	}

	/**
	 * Called from onPause so the flags survive the activity; commit writes synchronously.
	 */
	private void saveSettings() {
		SharedPreferences sp = getSharedPreferences(DB_TAG, MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(KEY_FOLLOW_FACEBOOK, mIsShowFaceBookDialog);
		editor.putBoolean(KEY_FOLLOW_TWITTER, mIsShowTwitterDialog);
		editor.commit();
	}

	private void setFonts(){
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/DINNeuzeitGroteskStd-BdCond.otf");
		mShareText.setTypeface(font);
		mShareTextCount.setTypeface(font);
		done.setTextColor(Color.WHITE);
		done.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BankGothic-Regular.ttf"));
		((TextView)findViewById(R.id.lblShareTitle)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BankGothic-Regular.ttf"));



	}

	private void showFacebookDialog() {
		// With the flag cleared, the method posts to Facebook instead of asking.
		if (mIsShowFaceBookDialog) {
			AlertDialog.Builder facebookBuilder = new AlertDialog.Builder(this);
			String message = getString(R.string.share_facebook_message);
			// The message names the c25k account by default; other databases swap in the other
			// account name.
			if (!Config.WORK_OUT_DATABASE.equals("c25k.sqlite")){
				message = message.replace("couchrunapp", "trainerstudio");
			}

			facebookBuilder.setCancelable(false);
			facebookBuilder.setMessage(message);
			// In this dialog the positive button carries the "no" label and only clears the flag;
			// the negative button carries the "ok" label and opens the Facebook page.
			facebookBuilder.setPositiveButton(R.string.share_no_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					mIsShowFaceBookDialog = false;
				}
			});
			facebookBuilder.setNegativeButton(R.string.share_ok_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					mIsShowFaceBookDialog = true;
					Intent browserIntent;
					if (Config.WORK_OUT_DATABASE.equals("c25k.sqlite")){
						browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/couchrunapp"));
					} else {
						browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/trainerstudio"));
					}
					 ShareActivity.this.startActivityForResult(browserIntent, 54321);

				}
			});
			facebookBuilder.show();
		} else {
			postMessageToFacebook();
		}
	}

	private void showTwitterDialog() {
		// Unlike the Facebook prompt, every branch here ends in a Twitter post: directly, after
		// "no", or after returning from the profile page through onActivityResult.
		if (mIsShowTwitterDialog) {
			AlertDialog.Builder twitterBuilder = new AlertDialog.Builder(this);
			String message = getString(R.string.share_twitter_message);
			if (!Config.WORK_OUT_DATABASE.equals("c25k.sqlite")){
				message = message.replace("couchrunapp", "trainerstudio");
			}

			twitterBuilder.setMessage(message);
			twitterBuilder.setPositiveButton(getString(R.string.share_ok_button), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					mIsShowTwitterDialog = true;
					Intent browserIntent;
					if (Config.WORK_OUT_DATABASE.equals("c25k.sqlite")){
						browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/couchrunapp"));
					} else {
						browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/trainerstudio"));
					}
					// This request code is what onActivityResult uses to post once the user comes
					// back from the profile page.
					ShareActivity.this.startActivityForResult(browserIntent, 12345);

				}
			});
			twitterBuilder.setNegativeButton(getString(R.string.share_no_button), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// Clearing the flag before posting means postMessageToTwitter passes false to
					// the helper and later shares skip this prompt.
					mIsShowTwitterDialog = false;
					postMessageToTwitter(mShareText.getText().toString());
				}
			});
			twitterBuilder.show();
		} else {
			postMessageToTwitter(mShareText.getText().toString());
		}
	}

	/**
	 * The share dialog opens asynchronously, so the flag is cleared before the user finishes; the
	 * share callbacks set it back to true when they show the follow prompt.
	 */
	private void postMessageToFacebook() {
		showProgressDialog();
		postToFacebook();
		mIsShowFaceBookDialog = false;
	}

	private void postMessageToTwitter(final String sharingText) {
		showProgressDialog();
		// Worked case: after the user taps OK and returns, the helper gets true; after "no" or on
		// later shares it gets false.
		final boolean isShowTwitterDialog = mIsShowTwitterDialog;
		mIsShowTwitterDialog = false;
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				// The flag was read for this post and cleared on the UI thread before the task started.
				mTwitterHelper.post(sharingText, isShowTwitterDialog);
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				hideProgressDialog();
				Toast.makeText(ShareActivity.this, R.string.msg_messages_sent, Toast.LENGTH_LONG).show();
			}
		};
		// On Honeycomb and later the thread pool executor lets this task run alongside other
		// AsyncTasks instead of queuing behind them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	/**
	 * The background step only schedules logCardioExercise on the UI thread, so the progress
	 * dialog is hidden and the "sent" toast shown as soon as it is scheduled, not when both
	 * entries are logged.
	 */
	private void postMessageToMFP() {
		showProgressDialog();
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							new logCardioExercise().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						} else {
							new logCardioExercise().execute();
						}
					}
				});
				Log.d("Looog", "postMessageToMFP()");
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				hideProgressDialog();
				Toast.makeText(ShareActivity.this, R.string.msg_messages_sent, Toast.LENGTH_LONG).show();
			}
		};
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	/**
	 * Authorization outcome: success opens the follow/post dialog on the UI thread, errors are
	 * printed, cancel does nothing.
	 */
	private void twitterAuth() {
		mTwitterHelper.authorize(new Twitter.DialogListener() {
			@Override
			public void onCancel() {
			}

			@Override
			public void onComplete(Bundle values) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showTwitterDialog();
					}
				});
			}

			@Override
			public void onError(DialogError e) {
				e.printStackTrace();
			}

			@Override
			public void onTwitterError(TwitterError e) {
				e.printStackTrace();
			}
		});
	}

	private void showProgressDialog() {
		try {
			// One dialog is created lazily and reused for every share; any failure while showing
			// it is swallowed.
			if (mProgressDialog == null) {
				mProgressDialog = new ProgressDialog(this);
				mProgressDialog.setCancelable(true);
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.setMessage(getString(R.string.msg_please_wait));
			}
			mProgressDialog.show();
		} catch (Throwable ignored) {
		}
	}

	private void hideProgressDialog() {
		try {
			// dismiss can throw IllegalArgumentException when the dialog's window is no longer
			// attached, which is ignored here.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
		} catch (IllegalArgumentException ignored) {
		}
	}

	/**
	 * Shows a message-only error dialog with a single OK button that just closes it.
	 */
	private void showErrorDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.title_error);
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.ok, null);
		builder.show();
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgentManager.startSession(this);
	}

	@Override
	protected void onResume() { 
		// Each resume fetches MyFitnessPal user info without posting; the result is not used when
		// the flag is false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new getMFPUserName().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, false);
		} else {
			new getMFPUserName().execute(false);
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Persists the follow-prompt flags every time the activity leaves the foreground.
		saveSettings();
	}

	public boolean checkInternetConnection() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// Requires an active network that is both available and connected; no active network
		// returns false.
		return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Any configuration change this activity receives forces portrait orientation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

    /**
     * Callbacks used by PermissionUtils for the storage check; a denial does nothing, and a file
     * error is shown in the error dialog.
     */
    public IPermissionManager storagePermissionManager = new IPermissionManager() {
        @Override
        public void onPermissionGranted() {
            try {
                trackEvent(Tracking.EVENT_SHARE_INSTAGRAM);
                File instFile = writeInstagramImage();
                InstagramHelper.shareOnInstagram(ShareActivity.this, instFile, false);
            } catch (IOException e) {
                e.printStackTrace();
                showErrorDialog(e.getMessage());
            }
        }

        @Override
        public void onPermissionDenied() {
        }
    };

    private File writeInstagramImage() throws IOException {

		// The decoded resource is immutable, so it is copied as a mutable ARGB_8888 bitmap that
		// the Canvas below can draw on.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.instagram_share_image).copy(Bitmap.Config.ARGB_8888, true);
		Paint paint = new Paint();
		paint.setColor(Color.parseColor("#4d4d4d"));
		// Text size scales with the image, e.g. a 1000 px tall image gives 160 px digits.
		paint.setTextSize(bmp.getHeight()*0.16f);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextAlign(Paint.Align.LEFT);

		Canvas canvas = new Canvas(bmp);
		Rect bounds = new Rect();
		paint.getTextBounds(String.valueOf(mExercise.getWeek()), 0, String.valueOf(mExercise.getWeek()).length(), bounds);
		// Centers the week number on 51% of the width, e.g. width 1000 and text width 80 gives x =
		// 510 - 40 = 470; both numbers share a baseline at 41.5% of the height.
		canvas.drawText(String.valueOf(mExercise.getWeek()), (int)(bmp.getWidth()*0.51f) - (bounds.right-bounds.left)/2, (int)(bmp.getHeight()*0.415f), paint);

		paint.getTextBounds(String.valueOf(mExercise.getDay()), 0, String.valueOf(mExercise.getDay()).length(), bounds);
		canvas.drawText(String.valueOf(mExercise.getDay()), (int)(bmp.getWidth()*0.826f) - (bounds.right-bounds.left)/2, (int)(bmp.getHeight()*0.415f), paint);

		// The image is written to Pictures on external storage under a fixed name, so each share
		// overwrites the previous file.
		String path = Environment.getExternalStorageDirectory() + File.separator + "Pictures";
		File file = new File(path, "instagram_img.jpg");
		FileOutputStream fOut = new FileOutputStream(file);

		int xText = (int)(bmp.getWidth() * 0.394f);
		int yText = (int)(bmp.getHeight()  * 0.64f);
		String text = mShareText.getText().toString();
        TextPaint mTextPaint = new TextPaint();
        mTextPaint.setTextSize(bmp.getHeight() * 0.038f);
        mTextPaint.setColor(Color.WHITE);

		// The share text wraps to 60% of the image width and starts at 39.4% of the width.
		StaticLayout mTextLayout = new StaticLayout(text, mTextPaint, (int)(bmp.getWidth()*0.6f), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
		int bottomPadding = (int)(bmp.getHeight()*0.09f);
		// Centers the text block vertically between 64% of the height and a 9% bottom margin; e.g.
		// height 1000 and layout height 100 gives 640 + (1000 - 640 - 90 - 100) / 2 = 725, and a
		// taller layout makes the offset negative and moves it up.
		yText = yText + (bmp.getHeight() - yText - bottomPadding - mTextLayout.getHeight()) / 2;
		canvas.save();

		canvas.translate(xText, yText);
		mTextLayout.draw(canvas);
		canvas.restore();
		// Saved as JPEG at quality 100 into the stream opened above, then flushed and closed
		// before the file is returned.
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		fOut.flush();
		fOut.close();
		return file;
	}

	/**
	 * getPackageInfo throws for a package that is not installed; any exception therefore means
	 * false.
	 */
	public static boolean appInstalledOrNot(String uri, Context c) {
		PackageManager pm = c.getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (Throwable ignored) {
		}
		return app_installed;
	}

	/**
	 * Logs the running and walking parts of the workout to MyFitnessPal.
	 */
	public class logCardioExercise extends AsyncTask<String, Void, Boolean> {

		@SuppressLint("SimpleDateFormat") 
		@Override
		protected Boolean doInBackground(String... arg0) {
			Log.d("Looog", "logCardioExercise()");
			// start time in UTC
			final SimpleDateFormat df = new SimpleDateFormat("yyMMdd HH:mm:ss");
			df.setTimeZone(TimeZone.getTimeZone("UTC"));
			final Calendar cal = Calendar.getInstance(Locale.getDefault());
			String date = df.format(cal.getTime());

			int runTime = 0;
			int walkTime = 0;

			JSONObject obj;
			try {
				List<Task> temp = mExercise.getTask();
				// Tasks named "jogging" add to the running total; every other task, including
				// warm-ups, adds to walking.
				for (int i = 0; i < temp.size(); i++) {
					if (temp.get(i).getName().equals("jogging")) {
						runTime = runTime + temp.get(i).getDuration();
					} else {
						walkTime = walkTime + temp.get(i).getDuration();
					}
				}
				// Distance is steps times height times 0.499; example 5000 steps and height 170
				// gives 170 * 0.499 * 5000 = 424150.
				float distLength = new BigDecimal(steps).multiply(new BigDecimal(Settings.getHeight(getBaseContext()) * 0.499f)).floatValue();
				Log.d("Looog", distLength + " ");
				// Continuing the example with weight 70: 424150 / 1000 / 100 * 70 = 296.9,
				// truncated below to 296.
				float caloriesLost = distLength / 1000 / 100 * Settings.getWeight(getBaseContext()) * 1.0f;
				Log.d("Looog", caloriesLost + " ");
				// split the calories between running and walking, walking gets the odd one
				int caloriesValue = (int) caloriesLost;
				int runCaloriesValue = caloriesValue / 2;
				// Example: 296 splits into 148 and 148; 297 splits into 148 running and 149
				// walking.
				int walkCaloriesValue = runCaloriesValue + caloriesValue % 2;
				String runCalories = String.valueOf(runCaloriesValue);
				String walkCalories = String.valueOf(walkCaloriesValue);
				// The JSON body is built by string concatenation; durations are sent as the task
				// totals times 1000, and exercise ids as bare numbers.
				String jsonString1 = "{\"action\": \"log_cardio_exercise\", \"access_token\": \"" + accessToken + "\", \"app_id\": \"" + MFPAPPID + "\", \"exercise_id\": " + MFPRUNINGID
						+ " , \"duration\": " + (runTime * 1000) + ", \"energy_expended\": " + runCalories + ", \"start_time\": \"" + date + "\", " + "\"status_update_message\": \"Running.\", \"units\": \"US\"}";
				obj = new JSONObject(postData(MFPURL, jsonString1));
				Log.d("Looog", obj.toString());
				String jsonString2 = "{\"action\": \"log_cardio_exercise\", \"access_token\": \"" + accessToken + "\", \"app_id\": \"" + MFPAPPID + "\", \"exercise_id\": " + MFPWALKINGID
						+ " , \"duration\": " + (walkTime * 1000) + ", \"energy_expended\": " + walkCalories + ", \"start_time\": \"" + date + "\", " + "\"status_update_message\": \"Walking.\", \"units\": \"US\"}";
				obj = new JSONObject(postData(MFPURL, jsonString2));
				Log.d("Looog", obj.toString());
				// Any failure in either request, parsing, or reading "error" from the second
				// response lands in the catch and returns false.
				Log.d("Looog", obj.getString("error") + runCalories + " " + walkCalories);

			} catch (Throwable e) {
				e.printStackTrace();
				return false;
			}

			return true;
		}
	}

	/**
	 * Fetches the MyFitnessPal user name and, if asked, logs the workout afterwards.
	 */
	public class getMFPUserName extends AsyncTask<Boolean, Void, String> {
		/**
		 * Set in doInBackground from the first argument and read in onPostExecute to decide
		 * whether to log the workout.
		 */
		boolean isPostData = false;

		@Override
		protected String doInBackground(Boolean... arg0) {
			String result;
			isPostData = arg0[0];
			try {
				String jsonString = "{\"action\": \"fetch_user_info\",\"access_token\": \"" + accessToken + "\"}";
				JSONObject obj = new JSONObject(postData(MFPURL, jsonString));
				Log.d("MFP", obj.toString() + " ");
				// On any failure the result becomes the exception message instead of a user name;
				// onPostExecute ignores this value either way.
				result = obj.getString("username");
			} catch (Throwable e) {
				e.printStackTrace();				
				result = e.getMessage();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String username) {
			super.onPostExecute(username);

			// true comes from the auth listener after a fresh login, false from onResume.
			if (isPostData) {
				postMessageToMFP();
			}
		}
	}

	/**
	 * Posts a JSON body to the given url and returns the response, or null on failure.
	 */
    public static String postData(String url, String data) {
        URL u;
        String response = null;
        HttpURLConnection urlConnection = null;
        try {
            u = new URL(url);
            urlConnection = (HttpURLConnection) u.openConnection();
            // Both timeouts are one second, so a slow server makes the call fail and return null.
            urlConnection.setReadTimeout(1000);
            urlConnection.setConnectTimeout(1000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setDoOutput(true);
            // Chunk length 0 lets the connection use its default chunk size, so the body length
            // need not be known up front.
            urlConnection.setChunkedStreamingMode(0);
            OutputStream out = new BufferedOutputStream(urlConnection.getOutputStream());
            out.write(data.getBytes());
            out.flush();
            out.close();
            // The body has already been written and the request sent by this point; connect has no
            // further effect.
            urlConnection.connect();
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            response = readStream(in);
            in.close();
            Log.d("RESPONSE", response);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        // Stays null when the URL is malformed or any I/O step fails, including an HTTP error
        // status that makes getInputStream throw.
        return response;
    }
	private static final int REQUEST_READ_STORAGE = 218;

	/**
	 * Reads one byte at a time until end of stream and decodes the bytes with the platform default
	 * charset; a read error returns an empty string rather than the part already read.
	 */
	public static String readStream(InputStream is) {
		int c;
		String result = "";
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			c = is.read();
			while (c != -1) {
				bo.write(c);
				c = is.read();
			}
			result = bo.toString();
		} catch (IOException ignored) {
		}
		return result;
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request started by the Instagram button is routed to
        // storagePermissionManager.
        if (requestCode == REQUEST_READ_STORAGE) {
            PermissionUtils.handleRequestPermissionsResult(permissions, grantResults, storagePermissionManager);
        }
    }
}
