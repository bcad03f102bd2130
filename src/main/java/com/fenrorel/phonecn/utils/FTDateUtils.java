/*
 * Formats and parses date and time values for display, mostly through a fresh SimpleDateFormat
 * built per call in the default time zone. Helpers that turn a time of day or a millisecond count
 * into epoch milliseconds keep their result in shared static fields, so a failed parse returns
 * whatever an earlier call left there. Weekday and month numbers come from Calendar (weekday 1 is
 * Sunday, month shifted to 1–12), and getDisplayWeek and getDisplayMonth turn those same string
 * numbers into localized resource text through the shared FTManagers.context.
 */
package com.fenrorel.phonecn.utils;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.phonecn.R;
import com.fenrorel.util.UtilsSharedPreferences;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import static com.fenrorel.util.LanguageUtil.getAppLanguage;
import static com.fenrorel.util.LanguageUtil.getLocaleByLanguage;
import static com.fenrorel.util.LanguageUtil.getSystemLanguage;
import static com.fenrorel.util.LanguageUtil.isCustomize;

public class FTDateUtils {
	/**
	 * Last results of getCurrentMillis and getLimitMillis; every caller of either method shares
	 * them, so concurrent calls can see each other's values.
	 */
	public static long milli;
	public static long time;
	private static final int FIRST_DAY = Calendar.SUNDAY;

	/**
	 * Scratch fields overwritten by each StringData call.
	 */
	private static String mYear;
	private static String mMonth;
	private static String mDay;
	private static String mWay;

	public static long getCurrentTimeMillis() {
		return System.currentTimeMillis();
	}

	public static String getDate(long timeInMillis, String format) {
		Calendar cal = Calendar.getInstance();
		// The zone is rebuilt from the default calendar's zone ID, so output follows the device
		// zone, while the English locale fixes month and day names regardless of device language.
		TimeZone zone = TimeZone.getTimeZone(cal.getTimeZone().getID());
		SimpleDateFormat df = new SimpleDateFormat(format, Locale.ENGLISH);
		df.setTimeZone(zone);
		return df.format(new Date(timeInMillis));
	}

	public static long getLimitMillis(String data) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// The argument is a time of day such as "08:30:00" appended to today's date, giving
			// the epoch milliseconds for that time today; a wrongly shaped argument throws
			// ParseException and leaves time unchanged.
			time = dateFormat.parse(getDate(getCurrentTimeMillis(), "yyyy-MM-dd " + data)).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	public static long getCurrentMillis(long timeInMillis) {
		Calendar cal = Calendar.getInstance();
		TimeZone zone = TimeZone.getTimeZone(cal.getTimeZone().getID());
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
		df.setTimeZone(zone);
		// Round-trips the instant through a millisecond-precision string in the default zone; the
		// shadowing local time is unrelated to the static field.
		String time = df.format(new Date(timeInMillis));
		try {
			milli = df.parse(time).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return milli;
	}

	public static String getStringDate() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
		return formatter.format(currentTime);
	}

	public static String getNormalDateForHHMM(String data) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		SimpleDateFormat normalSimpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
		String date = "";
		try {
			// Only the hour and minute of a full "yyyy-MM-dd HH:mm:ss" string are kept;
			// unparseable input yields an empty string.
			date = normalSimpleDateFormat.format(simpleDateFormat.parse(data));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	public static String getNormalDateAndTime(){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		return simpleDateFormat.format(new Date());
	}

	public static String getNormalDate() {
		SimpleDateFormat normalSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		return normalSimpleDateFormat.format(new Date());
	}

	public static String getNormalDate(String data) {
		SimpleDateFormat normalSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		String date = "";
		try {
			// Parsing then reformatting normalizes the input: DateFormat.parse(String) stops after
			// the date, so "yyyy-MM-dd HH:mm:ss" input comes back as just its date, and lenient
			// parsing rolls an out-of-range day into the next month.
			date = normalSimpleDateFormat.format(normalSimpleDateFormat.parse(data));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	//get yesterday date
	public static String getYesterdayDate() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		calendar.add(Calendar.DATE, -1);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		return sf.format(calendar.getTime());
	}

	//get the day before yesterday
	public static String getBidYesterdayDateAndTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		calendar.add(Calendar.DATE, -2);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		return sf.format(calendar.getTime());
	}

	//get yesterday date and time
	public static String getYesterdayDateAndTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		calendar.add(Calendar.DATE, -1);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		return sf.format(calendar.getTime());
	}

	//get hour and minute
	public static String getHoursAndMin() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		// The one-day shift leaves the formatted hour and minute as the current ones.
		calendar.add(Calendar.DATE, -1);
		SimpleDateFormat sf = new SimpleDateFormat("HH:mm", Locale.getDefault());
		return sf.format(calendar.getTime());
	}

	public static String getDataConsult(String startData, String endData) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

		try {
			Date d1 = df.parse(startData);

			Date d2 = df.parse(endData);

			// 得到相差的毫秒数
			long diff = d2.getTime() - d1.getTime();
			// Days and hours are split by integer division and the days are discarded: for a
			// 25-hour gap days is 1 and hours is 1, for 3.5 hours days is 0 and hours is 3.
			long days = diff / (1000 * 60 * 60 * 24);
			long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
			// A gap under one hour (or an exact multiple of 24 hours) reports 1 rather than 0;
			// unparseable input or any other exception yields an empty string.
			hours = hours == 0 ? 1 : hours;
			return hours + "";
		} catch (Exception e) {
		}
		return "";
	}

	//get the day before yesterday, formatted in the app language
	public static String getDataEMDY(){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		calendar.add(Calendar.DATE, -2);
		// Uses the app language when customization is on, otherwise the stored language; the other
		// overload makes a different choice.
		Locale currentLanguage = isCustomize(FTManagers.context) ? getLocaleByLanguage(getAppLanguage(FTManagers.context)) : getLocaleByLanguage(UtilsSharedPreferences.getLanguage());
		SimpleDateFormat sf = new SimpleDateFormat("EEE, MMM. dd, yyyy", currentLanguage);
		return sf.format(calendar.getTime());
	}

	public static String getDataEMDY(String data){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		try{
			Date date = simpleDateFormat.parse(data);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			// Adding zero days leaves the parsed date unchanged.
			calendar.add(Calendar.DATE, 0);

			// With customization on the stored language is used, otherwise the system language.
			Locale currentLanguage = isCustomize(FTManagers.context) ? getLocaleByLanguage(UtilsSharedPreferences.getLanguage()) : getLocaleByLanguage(getSystemLanguage());
			SimpleDateFormat sf = new SimpleDateFormat("EEE, MMM. dd, yyyy", currentLanguage);
			return sf.format(calendar.getTime());
		}catch (ParseException e){
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Walks back to the most recent Sunday, then prints seven consecutive days to standard output.
	 */
	public static void printWeekdays() {
		Calendar calendar = Calendar.getInstance();
		setToFirstDay(calendar);
		for (int i = 0; i < 7; ++i) {
			printDay(calendar);
			calendar.add(Calendar.DATE, 1);
		}
	}

	private static void setToFirstDay(Calendar calendar) {
		// Steps back one day at a time until DAY_OF_WEEK equals FIRST_DAY; at most six steps.
		while (calendar.get(Calendar.DAY_OF_WEEK) != FIRST_DAY)
			calendar.add(Calendar.DATE, -1);
	}

	private static void printDay(Calendar calendar) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd EE");
		System.out.println("hdyip" + sdf.format(calendar.getTime()));
	}

	public static String getWeek() {
		final Calendar c = Calendar.getInstance();
		// Returns "1" for Sunday through "7" for Saturday, the keys getDisplayWeek expects.
		return String.valueOf(c.get(Calendar.DAY_OF_WEEK));
	}

	public static String getMonth() {
		final Calendar c = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so one is added to give "1" through "12", the keys
		// getDisplayMonth expects.
		return String.valueOf(c.get(Calendar.MONTH) + 1);
	}

	public static String getDay() {
		final Calendar c = Calendar.getInstance();
		return String.valueOf(c.get(Calendar.DAY_OF_MONTH));
	}

	public static String StringData() {
		final Calendar c = Calendar.getInstance();

		mYear = String.valueOf(c.get(Calendar.YEAR)); // get year
		mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);// get month
		mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));//get day
		mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
		// Maps each DAY_OF_WEEK value 1 through 7 to the single weekday character appended after
		// the fixed label.
		if ("1".equals(mWay)) {
			mWay = "天";
		} else if ("2".equals(mWay)) {
			mWay = "一";
		} else if ("3".equals(mWay)) {
			mWay = "二";
		} else if ("4".equals(mWay)) {
			mWay = "三";
		} else if ("5".equals(mWay)) {
			mWay = "四";
		} else if ("6".equals(mWay)) {
			mWay = "五";
		} else if ("7".equals(mWay)) {
			mWay = "六";
		}
		return mYear + "年" + mMonth + "月" + mDay + "日/星期" + mWay;
	}

	/**
	 * 把毫秒数转化为 12小时制
	 */
	public static String get12Hours(long time) {
		Date data = new Date(time);
		SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");
		// Uppercasing makes the am/pm marker uppercase in locales whose marker is lowercase.
		return timeFormat.format(data).toUpperCase();
	}

	public static String getYearMonthDay(long time) {
		Date data = new Date(time);
		SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd");
		return timeFormat.format(data);
	}

	/**
	 * Returns an empty string for null, and the January text for any value outside "1" to "12",
	 * including zero-padded months such as "03".
	 */
	public static String getDisplayMonth(String month) {
		int res = 0;
		if (month != null) {
			switch (month) {
				case "1":
					res = R.string.ft_month_january;
					break;
				case "2":
					res = R.string.ft_month_february;
					break;
				case "3":
					res = R.string.ft_month_march;
					break;
				case "4":
					res = R.string.ft_month_april;
					break;
				case "5":
					res = R.string.ft_month_may;
					break;
				case "6":
					res = R.string.ft_month_june;
					break;
				case "7":
					res = R.string.ft_month_july;
					break;
				case "8":
					res = R.string.ft_month_august;
					break;
				case "9":
					res = R.string.ft_month_september;
					break;
				case "10":
					res = R.string.ft_month_october;
					break;
				case "11":
					res = R.string.ft_month_november;
					break;
				case "12":
					res = R.string.ft_month_december;
					break;
				default:
					res = R.string.ft_month_january;
					break;
			}
			return FTManagers.context.getString(res);
		} else {
			return "";
		}
	}

	/**
	 * Returns an empty string for null, and the Sunday text for any value outside "1" to "7".
	 */
	public static String getDisplayWeek(String week) {
		int res = 0;
		if (week != null) {
			switch (week) {
				case "1":
					res = R.string.ft_week_sunday;
					break;
				case "2":
					res = R.string.ft_week_monday;
					break;
				case "3":
					res = R.string.ft_week_tuesday;
					break;
				case "4":
					res = R.string.ft_week_wednesday;
					break;
				case "5":
					res = R.string.ft_week_thursday;
					break;
				case "6":
					res = R.string.ft_week_friday;
					break;
				case "7":
					res = R.string.ft_week_saturday;
					break;
				default:
					res = R.string.ft_week_sunday;
					break;
			}
			return FTManagers.context.getString(res);
		} else {
			return "";
		}
	}

	public static String dateToWeek(long time) {
		// The instant is truncated to its calendar day by formatting and reparsing; if that parse
		// failed, cal would keep the current time.
		String datetime = getYearMonthDay(time);
		SimpleDateFormat normalSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		int[] weekRes = new int[]{
				R.string.ft_week_sunday,
				R.string.ft_week_monday,
				R.string.ft_week_tuesday,
				R.string.ft_week_wednesday,
				R.string.ft_week_thursday,
				R.string.ft_week_friday,
				R.string.ft_week_saturday
		};

		Calendar cal = Calendar.getInstance();
		Date date;
		try {
			date = normalSimpleDateFormat.parse(datetime);
			cal.setTime(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// DAY_OF_WEEK runs from 1 for Sunday, so subtracting one indexes weekRes, which starts at
		// Sunday; the clamp keeps the index non-negative.
		int week_index = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (week_index < 0) {
			week_index = 0;
		}

		return FTManagers.context.getString(weekRes[week_index]);

	}

	public static String getMonthAndDay(long time) {
		String datetime = getYearMonthDay(time);
		String g[] = datetime.split("-");
		// parseInt strips leading zeros, so month and day fields of 03 and 07 become "3" and "7",
		// matching getDisplayMonth's keys; two spaces separate month text and day.
		String day = Integer.parseInt(g[2]) + "";
		return getDisplayMonth(Integer.parseInt(g[1]) + "") + "  " + day;
	}

	public static String getYearAndTime(long time) {
		Date data = new Date(time);
		SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return timeFormat.format(data);
	}
}
