/*
 * Maps a six-digit country code string to a country name taken from the app's string resources,
 * and copies a user's profile fields into shared preferences. codeToCountry first rejects null or
 * empty input. A string switch then picks one R.string resource and reads it through the caller's
 * Context, and any code without a case yields an empty string. saveAccountInfo stands apart from
 * the lookup: it reads five getters from a UserBean and writes each value under its own
 * ConstantUtils key through the app-wide FTManagers context. Both methods are static and the class
 * holds no state, so calls may come in any order.
 */
package com.fenrorel.phonecn.utils;

import android.content.Context;

import com.fenrorel.Message.FTManagers;
import com.fenrorel.phonecn.R;
import com.fenrorel.phonecn.bean.UserBean;
import com.fenrorel.util.UtilsSharedPreferences;

/**
 * A holder for static helpers with no fields; nothing needs setting up first, and no instance is
 * needed to call either method.
 */
public class AccountUtil {


    /**
     * Returns the localized name for a listed code and "" for everything else. The Context is only
     * used inside a matching case, so for null, empty or unlisted codes it is not touched at all.
     * Example: codeToCountry("100002", ctx) gives the text of R.string.china in ctx's current
     * language, while codeToCountry("999999", ctx) matches no case and returns "" without reading
     * ctx.
     */
    public static String codeToCountry (String code, Context context) {
        // "" is both the starting value and the not-found answer, so a caller gets the same result
        // for null, empty and unknown codes and cannot tell them apart from the return value
        // alone.
        String country = "";
        // The null test has to run before the switch, because switching on a null String throws
        // NullPointerException, and the || short-circuit keeps code.length() from running on null.
        // An empty code would also reach "" through the switch, so that half of the test only
        // skips the lookup.
        if (code == null || code.length() == 0) {
            // Leaves early with "" before context is ever used.
            return country;
        }

        // A String switch compares by equals, so matching is exact and case-sensitive: "100001"
        // matches, but " 100001", "100001 " and "0100001" do not and end with "". Callers holding
        // a number can pass String.valueOf(100001). Java rejects duplicate case labels, so each
        // code maps to one resource; the labels here run from "100001" to "100192". The order of
        // the cases does not change which one matches.
        switch (code) {
            // The first four entries (United States, China, United Kingdom, Portugal) come ahead
            // of the run that begins at Afghanistan; from there the cases are ordered by resource
            // name, not by code number.
            case "100001":
                // getString runs on every lookup and nothing is cached, so the text follows the
                // configuration of the context passed in at call time; the same code can give
                // different words after a language change.
                country = context.getResources().getString(R.string.united_states_of_america);
                // Each case ends in break. Removing one would let control run into the next case
                // and overwrite country: without this break, "100001" would go on into the China
                // case and return that name instead.
                break;
            case "100002":
                country = context.getResources().getString(R.string.china);
                break;
            case "100003":
                country = context.getResources().getString(R.string.united_kingdom_of_great_britain_and_northern_ireland);
                break;
            case "100004":
                country = context.getResources().getString(R.string.portugal);
                break;
            // "100007" is listed before "100005" and "100006" because the afghanistan, albania,
            // algeria order is by name; the codes themselves are not sorted, so find a code by
            // searching, not by position.
            case "100007":
                country = context.getResources().getString(R.string.afghanistan);
                break;
            case "100005":
                country = context.getResources().getString(R.string.albania);
                break;
            case "100006":
                country = context.getResources().getString(R.string.algeria);
                break;
            // Between Algeria at "100006" and Andorra at "100017" the numbers jump, another sign
            // that a name's place in the list says nothing about its code.
            case "100017":
                country = context.getResources().getString(R.string.andorra);
                break;
            case "100018":
                country = context.getResources().getString(R.string.angola);
                break;
            case "100019":
                country = context.getResources().getString(R.string.antigua_and_barbuda);
                break;
            case "100008":
                country = context.getResources().getString(R.string.argentina);
                break;
            // Armenia's "100183" sits between Argentina's "100008" and Australia's "100021", so a
            // code cannot be computed from alphabetical position; each one needs its own case.
            case "100183":
                country = context.getResources().getString(R.string.armenia);
                break;
            case "100021":
                country = context.getResources().getString(R.string.australia);
                break;
            case "100020":
                country = context.getResources().getString(R.string.austria);
                break;
            case "100012":
                country = context.getResources().getString(R.string.azerbaijan);
                break;
            case "100024":
                country = context.getResources().getString(R.string.bahamas);
                break;
            case "100027":
                country = context.getResources().getString(R.string.bahrain);
                break;
            // Bangladesh uses "100118" while its neighbours Bahrain and Barbados use "100027" and
            // "100022"; the codes follow no fixed step.
            case "100118":
                country = context.getResources().getString(R.string.bangladesh);
                break;
            case "100022":
                country = context.getResources().getString(R.string.barbados);
                break;
            case "100030":
                country = context.getResources().getString(R.string.belarus);
                break;
            case "100033":
                country = context.getResources().getString(R.string.belgium);
                break;
            case "100039":
                country = context.getResources().getString(R.string.belize);
                break;
            case "100032":
                country = context.getResources().getString(R.string.benin);
                break;
            case "100041":
                country = context.getResources().getString(R.string.bhutan);
                break;
            case "100038":
                country = context.getResources().getString(R.string.bolivia);
                break;
            case "100037":
                country = context.getResources().getString(R.string.bosnia_and_herzegovina);
                break;
            case "100040":
                country = context.getResources().getString(R.string.botswana);
                break;
            case "100029":
                country = context.getResources().getString(R.string.brazil);
                break;
            case "100172":
                country = context.getResources().getString(R.string.brunei_darussalam);
                break;
            case "100031":
                country = context.getResources().getString(R.string.bulgaria);
                break;
            case "100042":
                country = context.getResources().getString(R.string.burkina_faso);
                break;
            case "100043":
                country = context.getResources().getString(R.string.burundi);
                break;
            // Cabo Verde ("100060"), Cambodia ("100084"), Cameroon ("100090") and Canada
            // ("100081") show the codes rising and falling within a single letter.
            case "100060":
                country = context.getResources().getString(R.string.cabo_verde);
                break;
            case "100084":
                country = context.getResources().getString(R.string.cambodia);
                break;
            case "100090":
                country = context.getResources().getString(R.string.cameroon);
                break;
            case "100081":
                country = context.getResources().getString(R.string.canada);
                break;
            case "100087":
                country = context.getResources().getString(R.string.central_african_republic);
                break;
            case "100085":
                country = context.getResources().getString(R.string.chad);
                break;
            case "100086":
                country = context.getResources().getString(R.string.chile);
                break;
            case "100094":
                country = context.getResources().getString(R.string.coate_ivoire);
                break;
            case "100064":
                country = context.getResources().getString(R.string.colombia);
                break;
            case "100092":
                country = context.getResources().getString(R.string.comoros);
                break;
            // Congo ("100062") and the Democratic Republic of the Congo ("100063") have
            // consecutive codes but separate resources; changing one label here does not affect
            // the other.
            case "100062":
                country = context.getResources().getString(R.string.congo);
                break;
            case "100068":
                country = context.getResources().getString(R.string.costa_rica);
                break;
            case "100069":
                country = context.getResources().getString(R.string.cuba);
                break;
            case "100144":
                country = context.getResources().getString(R.string.cyprus);
                break;
            case "100088":
                country = context.getResources().getString(R.string.czech_republic);
                break;
            // Korea has two entries with different codes and resources: this one, and
            // republic_of_korea further down at "100046".
            case "100044":
                country = context.getResources().getString(R.string.democratic_peoples_republic_of_korea);
                break;
            case "100063":
                country = context.getResources().getString(R.string.democratic_republic_of_the_congo);
                break;
            case "100047":
                country = context.getResources().getString(R.string.denmark);
                break;
            case "100077":
                country = context.getResources().getString(R.string.djibouti);
                break;
            case "100052":
                country = context.getResources().getString(R.string.dominica);
                break;
            case "100051":
                country = context.getResources().getString(R.string.dominican_republic);
                break;
            case "100054":
                country = context.getResources().getString(R.string.ecuador);
                break;
            case "100013":
                country = context.getResources().getString(R.string.egypt);
                break;
            // El Salvador is filed under e by its el_salvador resource name, with code "100139",
            // between Egypt "100013" and Equatorial Guinea "100045".
            case "100139":
                country = context.getResources().getString(R.string.el_salvador);
                break;
            case "100045":
                country = context.getResources().getString(R.string.equatorial_guinea);
                break;
            case "100055":
                country = context.getResources().getString(R.string.eritrea);
                break;
            case "100016":
                country = context.getResources().getString(R.string.estonia);
                break;
            case "100014":
                country = context.getResources().getString(R.string.ethiopia);
                break;
            case "100058":
                country = context.getResources().getString(R.string.fiji);
                break;
            case "100059":
                country = context.getResources().getString(R.string.finland);
                break;
            case "100056":
                country = context.getResources().getString(R.string.france);
                break;
            case "100083":
                country = context.getResources().getString(R.string.gabon);
                break;
            case "100065":
                country = context.getResources().getString(R.string.gambia);
                break;
            case "100067":
                country = context.getResources().getString(R.string.georgia);
                break;
            case "100048":
                country = context.getResources().getString(R.string.germany);
                break;
            case "100082":
                country = context.getResources().getString(R.string.ghana);
                break;
            // Greece ("100178") sits among mostly lower neighbouring codes; its place in the list
            // follows the name only.
            case "100178":
                country = context.getResources().getString(R.string.greece);
                break;
            case "100066":
                country = context.getResources().getString(R.string.grenada);
                break;
            case "100170":
                country = context.getResources().getString(R.string.guatemala);
                break;
            case "100079":
                country = context.getResources().getString(R.string.guinea);
                break;
            case "100080":
                country = context.getResources().getString(R.string.guinea_bissau);
                break;
            case "100070":
                country = context.getResources().getString(R.string.guyana);
                break;
            case "100072":
                country = context.getResources().getString(R.string.haiti);
                break;
            case "100075":
                country = context.getResources().getString(R.string.honduras);
                break;
            case "100181":
                country = context.getResources().getString(R.string.hungary);
                break;
            case "100035":
                country = context.getResources().getString(R.string.iceland);
                break;
            case "100189":
                country = context.getResources().getString(R.string.india);
                break;
            case "100190":
                country = context.getResources().getString(R.string.indonesia);
                break;
            case "100186":
                country = context.getResources().getString(R.string.iran);
                break;
            case "100185":
                country = context.getResources().getString(R.string.iraq);
                break;
            // Ireland's "100015" falls between Iraq's "100185" and Israel's "100187", keeping the
            // name order even though the numbers are far apart.
            case "100015":
                country = context.getResources().getString(R.string.ireland);
                break;
            case "100187":
                country = context.getResources().getString(R.string.israel);
                break;
            case "100188":
                country = context.getResources().getString(R.string.italy);
                break;
            case "100182":
                country = context.getResources().getString(R.string.jamaica);
                break;
            // Japan's "100136" sits between Jamaica "100182" and Jordan "100191"; a reverse map
            // from name to code would have to be built from these pairs, not by arithmetic.
            case "100136":
                country = context.getResources().getString(R.string.japan);
                break;
            case "100191":
                country = context.getResources().getString(R.string.jordan);
                break;
            case "100071":
                country = context.getResources().getString(R.string.kazakhstan);
                break;
            case "100095":
                country = context.getResources().getString(R.string.kenya);
                break;
            case "100076":
                country = context.getResources().getString(R.string.kiribati);
                break;
            case "100093":
                country = context.getResources().getString(R.string.kuwait);
                break;
            case "100078":
                country = context.getResources().getString(R.string.kyrgyzstan);
                break;
            case "100098":
                country = context.getResources().getString(R.string.lao_peoples_democratic_republic);
                break;
            case "100096":
                country = context.getResources().getString(R.string.latvia);
                break;
            case "100099":
                country = context.getResources().getString(R.string.lebanon);
                break;
            case "100097":
                country = context.getResources().getString(R.string.lesotho);
                break;
            case "100101":
                country = context.getResources().getString(R.string.liberia);
                break;
            case "100102":
                country = context.getResources().getString(R.string.libya);
                break;
            case "100103":
                country = context.getResources().getString(R.string.liechtenstein);
                break;
            case "100100":
                country = context.getResources().getString(R.string.lithuania);
                break;
            case "100104":
                country = context.getResources().getString(R.string.luxembourg);
                break;
            case "100107":
                country = context.getResources().getString(R.string.madagascar);
                break;
            case "100110":
                country = context.getResources().getString(R.string.malawi);
                break;
            case "100111":
                country = context.getResources().getString(R.string.malaysia);
                break;
            case "100108":
                country = context.getResources().getString(R.string.maldives);
                break;
            case "100112":
                country = context.getResources().getString(R.string.mali);
                break;
            case "100109":
                country = context.getResources().getString(R.string.malta);
                break;
            case "100114":
                country = context.getResources().getString(R.string.marshall_islands);
                break;
            case "100116":
                country = context.getResources().getString(R.string.mauritania);
                break;
            case "100115":
                country = context.getResources().getString(R.string.mauritius);
                break;
            case "100125":
                country = context.getResources().getString(R.string.mexico);
                break;
            case "100119":
                country = context.getResources().getString(R.string.micronesia);
                break;
            case "100123":
                country = context.getResources().getString(R.string.monaco);
                break;
            case "100117":
                country = context.getResources().getString(R.string.mongolia);
                break;
            case "100074":
                country = context.getResources().getString(R.string.montenegro);
                break;
            case "100122":
                country = context.getResources().getString(R.string.morocco);
                break;
            case "100124":
                country = context.getResources().getString(R.string.mozambique);
                break;
            case "100120":
                country = context.getResources().getString(R.string.myanmar);
                break;
            case "100126":
                country = context.getResources().getString(R.string.namibia);
                break;
            case "100129":
                country = context.getResources().getString(R.string.nauru);
                break;
            case "100130":
                country = context.getResources().getString(R.string.nepal);
                break;
            case "100073":
                country = context.getResources().getString(R.string.netherlands);
                break;
            case "100180":
                country = context.getResources().getString(R.string.new_zealand);
                break;
            case "100131":
                country = context.getResources().getString(R.string.nicaragua);
                break;
            case "100132":
                country = context.getResources().getString(R.string.niger);
                break;
            case "100133":
                country = context.getResources().getString(R.string.nigeria);
                break;
            case "100135":
                country = context.getResources().getString(R.string.norway);
                break;
            case "100011":
                country = context.getResources().getString(R.string.oman);
                break;
            case "100025":
                country = context.getResources().getString(R.string.pakistan);
                break;
            case "100134":
                country = context.getResources().getString(R.string.palau);
                break;
            case "100028":
                country = context.getResources().getString(R.string.panama);
                break;
            case "100023":
                country = context.getResources().getString(R.string.papua_new_guinea);
                break;
            case "100026":
                country = context.getResources().getString(R.string.paraguay);
                break;
            case "100034":
                country = context.getResources().getString(R.string.peru);
                break;
            case "100057":
                country = context.getResources().getString(R.string.philippines);
                break;
            case "100036":
                country = context.getResources().getString(R.string.poland);
                break;
            case "100091":
                country = context.getResources().getString(R.string.qatar);
                break;
            case "100046":
                country = context.getResources().getString(R.string.republic_of_korea);
                break;
            case "100121":
                country = context.getResources().getString(R.string.republic_of_moldova);
                break;
            case "100106":
                country = context.getResources().getString(R.string.romania);
                break;
            case "100053":
                country = context.getResources().getString(R.string.russian_federation);
                break;
            case "100105":
                country = context.getResources().getString(R.string.rwanda);
                break;
            case "100148":
                country = context.getResources().getString(R.string.saint_kitts_and_nevis);
                break;
            case "100149":
                country = context.getResources().getString(R.string.saint_lucia);
                break;
            case "100151":
                country = context.getResources().getString(R.string.saint_vincent_and_the_grenadines);
                break;
            case "100140":
                country = context.getResources().getString(R.string.samoa);
                break;
            case "100150":
                country = context.getResources().getString(R.string.san_marino);
                break;
            case "100147":
                country = context.getResources().getString(R.string.sao_tome_and_principe);
                break;
            case "100146":
                country = context.getResources().getString(R.string.saudi_arabia);
                break;
            case "100143":
                country = context.getResources().getString(R.string.senegal);
                break;
            case "100141":
                country = context.getResources().getString(R.string.serbia);
                break;
            case "100145":
                country = context.getResources().getString(R.string.seychelles);
                break;
            case "100142":
                country = context.getResources().getString(R.string.sierra_leone);
                break;
            // Singapore's "100179" is between Sierra Leone "100142" and Slovakia "100153". A new
            // country needs only a case with an unused code, placed anywhere in the switch, but
            // keeping name order keeps it easy to find.
            case "100179":
                country = context.getResources().getString(R.string.singapore);
                break;
            case "100153":
                country = context.getResources().getString(R.string.slovakia);
                break;
            case "100154":
                country = context.getResources().getString(R.string.slovenia);
                break;
            case "100158":
                country = context.getResources().getString(R.string.solomon_islands);
                break;
            case "100159":
                country = context.getResources().getString(R.string.somalia);
                break;
            case "100127":
                country = context.getResources().getString(R.string.south_africa);
                break;
            case "100128":
                country = context.getResources().getString(R.string.south_sudan);
                break;
            case "100177":
                country = context.getResources().getString(R.string.spain);
                break;
            case "100152":
                country = context.getResources().getString(R.string.sri_lanka);
                break;
            case "100156":
                country = context.getResources().getString(R.string.sudan);
                break;
            case "100157":
                country = context.getResources().getString(R.string.suriname);
                break;
            case "100155":
                country = context.getResources().getString(R.string.swaziland);
                break;
            case "100137":
                country = context.getResources().getString(R.string.sweden);
                break;
            case "100138":
                country = context.getResources().getString(R.string.switzerland);
                break;
            case "100010":
                country = context.getResources().getString(R.string.syrian_arab_republic);
                break;
            case "100160":
                country = context.getResources().getString(R.string.tajikistan);
                break;
            case "100161":
                country = context.getResources().getString(R.string.thailand);
                break;
            // Only the resource's text reaches the user, so a country's displayed name can be
            // changed in the strings files without touching these codes or resource names.
            case "100113":
                country = context.getResources().getString(R.string.the_former_yugoslav_republic_of_macedonia);
                break;
            case "100049":
                country = context.getResources().getString(R.string.timor_leste);
                break;
            case "100050":
                country = context.getResources().getString(R.string.togo);
                break;
            case "100163":
                country = context.getResources().getString(R.string.tonga);
                break;
            case "100164":
                country = context.getResources().getString(R.string.trinidad_and_tobago);
                break;
            case "100165":
                country = context.getResources().getString(R.string.tunisia);
                break;
            case "100167":
                country = context.getResources().getString(R.string.turkey);
                break;
            case "100168":
                country = context.getResources().getString(R.string.turkmenistan);
                break;
            case "100166":
                country = context.getResources().getString(R.string.tuvalu);
                break;
            case "100173":
                country = context.getResources().getString(R.string.uganda);
                break;
            case "100174":
                country = context.getResources().getString(R.string.ukraine);
                break;
            // The United Arab Emirates entry, with "100009", is placed under u, far from "100008"
            // and "100010", which belong to Argentina and the Syrian Arab Republic.
            case "100009":
                country = context.getResources().getString(R.string.united_arab_emirates);
                break;
            case "100162":
                country = context.getResources().getString(R.string.united_republic_of_tanzania);
                break;
            case "100175":
                country = context.getResources().getString(R.string.uruguay);
                break;
            case "100176":
                country = context.getResources().getString(R.string.uzbekistan);
                break;
            case "100169":
                country = context.getResources().getString(R.string.vanuatu);
                break;
            case "100171":
                country = context.getResources().getString(R.string.venezuela_bolivarian_republic_of);
                break;
            case "100192":
                country = context.getResources().getString(R.string.viet_nam);
                break;
            case "100184":
                country = context.getResources().getString(R.string.yemen);
                break;
            case "100061":
                country = context.getResources().getString(R.string.zambia);
                break;
            // Zimbabwe is the last case. Adding a country means adding a case plus its R.string
            // entry, because a reference to a missing R.string name does not compile.
            case "100089":
                country = context.getResources().getString(R.string.zimbabwe);
                break;
        }
        // There is no default branch, so an unlisted code leaves country at the "" set before the
        // switch; this one return serves both found and not-found results.
        return country;
    }

    /**
     * Keeps the signed-in account's details where the account screens read them.
     */
    public static void saveAccountInfo(UserBean userBean) {
        // Writes go through FTManagers.context, a shared static Context, so callers need no
        // Context of their own; this relies on that field holding a usable Context when it runs. A
        // null userBean throws NullPointerException at this first getter, before any key is
        // written. The five putString calls are separate, each with its own key, and the values
        // are stored as the getters return them.
        UtilsSharedPreferences.putString(FTManagers.context, ConstantUtils.USER_NAME, userBean.getUserName());
        UtilsSharedPreferences.putString(FTManagers.context, ConstantUtils.USER_EMAIL, userBean.getEmail());
        // Phone is written as the raw string from getPhone; no formatting or check is applied
        // here.
        UtilsSharedPreferences.putString(FTManagers.context, ConstantUtils.PHONE, userBean.getPhone());
        // Country is stored as the bean holds it and is not passed through codeToCountry, so
        // whether a code or a name is saved depends on what the caller put in the bean.
        UtilsSharedPreferences.putString(FTManagers.context, ConstantUtils.COUNTRY, userBean.getCountry());
        // Address is the last of the five writes; preference keys other than these five are left
        // as they were.
        UtilsSharedPreferences.putString(FTManagers.context, ConstantUtils.ADDRESS, userBean.getAddress());
    }

}
