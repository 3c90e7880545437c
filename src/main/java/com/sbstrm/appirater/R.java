package com.sbstrm.appirater;

public final class R
{
	public static final class id
	{
		public static final int hate = 2131361949;
		public static final int hi = 2131361950;
		public static final int love = 2131362081;
		public static final int love_message = 2131362082;
		public static final int maybe = 2131362084;
		public static final int message = 2131362086;
		public static final int no_thanks = 2131362096;
		public static final int not_now = 2131362099;
		public static final int ok = 2131362104;
		public static final int send = 2131362174;
		public static final int send_us = 2131362175;
		public static final int sure = 2131362197;
		public static final int your_opinion = 2131362381;
	}
	
	public static final class layout
	{
		public static final int appirater1 = 2131492908;
		public static final int appirater2 = 2131492909;
		public static final int appirater3 = 2131492910;
	}
	
	public static final class style
	{
		public static final int appiratorButton = 2131820938;
	}
	
	public static final class string
	{
		public static final int appirator_app_title = 2131755057;
		public static final int appirator_market_url = 2131755058;
		public static final int hate_it = 2131755124;
		public static final int hi_there = 2131755126;
		public static final int its_ok = 2131755129;
		public static final int love_it = 2131755130;
		public static final int love_message = 2131755131;
		public static final int maybe = 2131755133;
		public static final int no_thanks = 2131755137;
		public static final int not_now = 2131755138;
		public static final int opinion_message = 2131755140;
		public static final int rate_message = 2131755152;
		public static final int send = 2131755168;
		public static final int send_us = 2131755169;
		public static final int sure = 2131755174;
		public static final int your_opinion = 2131755436;
	}
	
	public static final class integer
	{
		public static final int appirator_days_before_reminding = 2131427331;
		public static final int appirator_days_until_prompt = 2131427332;
		public static final int appirator_launches_until_prompt = 2131427333;
	}

	public static final class bool
	{
		public static final int appirator_test_mode = 2131034116;
	}

	public static final class color
	{
		public static final int appirator_button_end_color = 2131099674;
		public static final int appirator_button_start_color = 2131099675;
		public static final int appirator_button_text_color = 2131099676;
	}	
	
	public static final class drawable
	{
		public static final int button_appirator = 2131230855;
	}	
}
