/*
 * Static helpers that parse numeric strings and round doubles by formatting them with Locale.US,
 * so the decimal separator is always a dot, then parsing the text back.
 */
package com.fenrorel.parsenumber;

import java.util.Locale;

public class ParseNumber {
	public static double parseDouble(String num){
		return Double.parseDouble(num);
	}
	public static int parseInt(String num){
		return Integer.parseInt(parseIntStr(num));
	}
	/**
	 * Keeps the text before the first dot, so it truncates rather than rounds: "12.7" gives "12"
	 * and "-3.9" gives "-3", while ".5" gives "" and makes parseInt throw.
	 */
	public static String parseIntStr(String num){
		String[] str = num.split("\\.");
		return str[0];
	}
	public static double KeepOneDecimals(double num){
		return parseDouble(String.format(Locale.US,"%.1f",num));
	}
	public static double KeepOneDecimals(String num){
		return parseDouble(String.format(Locale.US,"%.1f",ParseNumber.parseDouble(num)));
	}
	public static double KeepDecimals(int decimals,double num){
		return parseDouble(String.format(Locale.US,"%."+decimals+"f",num));
	}
	public static double KeepDecimals(int decimals,String num){
		return parseDouble(String.format(Locale.US,"%."+decimals+"f",ParseNumber.parseDouble(num)));
	}
	public static double cToF(double c){//Reference formula:F=C×9/5+32（C℃表示摄氏度，F℉表示华氏度。）
        double f = c * 9/5 + 32;
		return f * 10/10;
	}

}
