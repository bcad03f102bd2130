/*
 * Unit suffixes for sensor readings; the fields are public and non-final, so any code can change
 * them, and motion has no unit.
 */
package com.fenrorel.constant.data;

public class SystemUnit {
    public static String temperature_C= "°C";  //摄氏度
    public static String temperature_F = "°F";   //华氏度
    public static String humidity = "RH";  //%
    public static String noise = "dB";
    public static String luminance = "lux";
    public static String volume = "%";
    public static String battery = "%";
    public static String motion = "";
    public static String VOC = "μg";    //μgm3
    public static String particle = "μg";    //ugm3
}
