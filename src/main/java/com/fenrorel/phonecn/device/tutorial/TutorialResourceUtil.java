/*
 * Builds the tutorial lists shown to the user from string and typed-array resources, pairing each
 * description string with the raw GIF or image resource at the same index. getVideoDes tests the
 * identifier string against fixed product codes, picks one section, and for each title builds a
 * TutorialBeanInfo holding its own list of TutorialBean steps. getOOBVideoInfo and
 * getNavigationData build grouped lists the same way, while getRemoteWidgetData and
 * getTutorialsData return one flat list of beans. The two static list fields are reassigned by
 * most methods, so the latest call decides what they hold, and each non-null list returned is
 * newly allocated by that call.
 */
package com.fenrorel.phonecn.device.tutorial;

import android.content.Context;
import android.content.res.TypedArray;

import com.fenrorel.phonecn.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only static members; results depend on the Context's resources, the identifier passed in and
 * the two shared fields below.
 */
public class TutorialResourceUtil {
    /**
     * Grouped result of the latest getVideoDes or getNavigationData call; each of those calls
     * points it at a new list before filling it, so a list returned earlier is not changed by a
     * later call.
     */
    private static List<TutorialBeanInfo> datas = null;

    /**
     * Step list being filled: getVideoDes and getNavigationData point it at a new list for every
     * title, while getRemoteWidgetData and getTutorialsData leave it holding the flat list they
     * return. getOOBVideoInfo declares a local of the same name and leaves this field as it was.
     */
    private static List<TutorialBean> tutorialVideoList = null;


    /**
     * 获取oob教程的介绍和图片路径
     */
    public static List<TutorialBeanInfo> getOOBVideoInfo(Context context) {
        // The title, description and path arrays are read in parallel by index, so
        // new_oob_describe needs at least as many entries as new_oob_title, or reading describe[i]
        // throws ArrayIndexOutOfBoundsException. Example: three titles give three TutorialBeanInfo
        // entries, each holding a one-element step list.
        String[] value = context.getResources().getStringArray(R.array.new_oob_title);
        String[] describe = context.getResources().getStringArray(R.array.new_oob_describe);
        TypedArray paths = context.getResources().obtainTypedArray(R.array.new_oob_path);
        // This local datas shadows the static field, so this method neither reads nor replaces the
        // shared result.
        List<TutorialBeanInfo> datas = new ArrayList<>();
        for (int i = 0; i < value.length; i++) {
            // A new list per title keeps every entry's steps separate; sharing one list would make
            // every entry show the steps of all titles.
            List<TutorialBean> tutorialVideoList = new ArrayList<>();
            TutorialBeanInfo info = new TutorialBeanInfo();
            info.setTutorialTitle(value[i]);
            TutorialBean bean = new TutorialBean();
            bean.setTutorialDes(describe[i]);
            // Passing 0 as the default means an entry that is not a resource yields a bean whose
            // video resource id is 0.
            bean.setVideoRes(paths.getResourceId(i, 0));
            tutorialVideoList.add(bean);
            info.setTutorialBeen(tutorialVideoList);
            datas.add(info);
        }
        // The typed array is handed back once every id has been copied into a bean; it must not be
        // read after recycle.
        paths.recycle();
        return datas;
    }

    /**
     * 根据不同的产品找到指定的教程视频说明和路径
     */
    public static List<TutorialBeanInfo> getVideoDes(Context context, String macAddress) {
        // Picks one product section by testing macAddress against fixed codes in order; the first
        // branch whose test passes builds the result and the others are skipped, so an identifier
        // containing both "FT101" and "FT057" gets the FT101 section. Most tests use contains, so
        // "X-FT109-2" matches the FT109 branch, while the last two equals groups need the exact
        // code. An identifier that matches no branch, or one from the empty branch, gets an empty
        // list back.
        datas = new ArrayList<>();
        // The static datas is replaced before this check, so a null call returns null yet still
        // leaves the shared field holding an empty list.
        if (macAddress == null) return null;
        // FT101 section: five titles pair with five description arrays and five GIF arrays by
        // position. The loop runs by title count, so a title past the fifth is added with only its
        // name, and fewer than five titles leave the later arrays read but unused.
        if (macAddress.contains("FT101")) {
            String[] cubeProblemValue = context.getResources().getStringArray(R.array.cube_problem_video_title);
            String[] tutorialVideo01 = context.getResources().getStringArray(R.array.cube_problem_video_des_01);
            String[] tutorialVideo02 = context.getResources().getStringArray(R.array.cube_problem_video_des_02);
            String[] tutorialVideo03 = context.getResources().getStringArray(R.array.cube_problem_video_des_03);
            String[] tutorialVideo04 = context.getResources().getStringArray(R.array.cube_problem_video_des_04);
            String[] tutorialVideo05 = context.getResources().getStringArray(R.array.cube_problem_video_des_05);
            for (int i = 0; i < cubeProblemValue.length; i++) {
                // Reassigning the shared field per title gives each entry its own list; the entry
                // keeps a reference to it after the field moves on.
                tutorialVideoList = new ArrayList<>();
                TutorialBeanInfo info = new TutorialBeanInfo();
                info.setTutorialTitle(cubeProblemValue[i]);
                // Within each index branch, description j pairs with GIF j of that branch's typed
                // array. setTutorialBeen runs on every inner pass with the same list, so the entry
                // ends up holding the complete list, and an empty description array means
                // setTutorialBeen is never called for that entry.
                if (i == 0) {
                    // Each index obtains its own typed array and recycles it before the next
                    // title, so at most one is held at a time.
                    TypedArray path = context.getResources().obtainTypedArray(R.array.cube_tutorial_gif_raw_01);
                    for (int j = 0; j < tutorialVideo01.length; j++) {
                        TutorialBean tutorialBean = new TutorialBean();
                        tutorialBean.setTutorialDes(tutorialVideo01[j]);
                        tutorialBean.setVideoRes(path.getResourceId(j, 0));
                        tutorialVideoList.add(tutorialBean);
                        info.setTutorialBeen(tutorialVideoList);
                    }
                    path.recycle();
                } else if (i == 1) {
                    TypedArray path = context.getResources().obtainTypedArray(R.array.cube_tutorial_gif_raw_02);
                    for (int j = 0; j < tutorialVideo02.length; j++) {
                        TutorialBean tutorialBean = new TutorialBean();
                        tutorialBean.setTutorialDes(tutorialVideo02[j]);
                        tutorialBean.setVideoRes(path.getResourceId(j, 0));
                        tutorialVideoList.add(tutorialBean);
                        info.setTutorialBeen(tutorialVideoList);
                    }
                    path.recycle();
                } else if (i == 2) {
                    TypedArray path = context.getResources().obtainTypedArray(R.array.cube_tutorial_gif_raw_03);
                    for (int j = 0; j < tutorialVideo03.length; j++) {
                        TutorialBean tutorialBean = new TutorialBean();
                        tutorialBean.setTutorialDes(tutorialVideo03[j]);
                        tutorialBean.setVideoRes(path.getResourceId(j, 0));
                        tutorialVideoList.add(tutorialBean);
                        info.setTutorialBeen(tutorialVideoList);
                    }
                    path.recycle();
                } else if (i == 3) {
                    TypedArray path = context.getResources().obtainTypedArray(R.array.cube_tutorial_gif_raw_04);
                    for (int j = 0; j < tutorialVideo04.length; j++) {
                        TutorialBean tutorialBean = new TutorialBean();
                        tutorialBean.setTutorialDes(tutorialVideo04[j]);
                        tutorialBean.setVideoRes(path.getResourceId(j, 0));
                        tutorialVideoList.add(tutorialBean);
                        info.setTutorialBeen(tutorialVideoList);
                    }
                    path.recycle();
                } else if (i == 4) {
                    TypedArray path = context.getResources().obtainTypedArray(R.array.cube_tutorial_gif_raw_05);
                    for (int j = 0; j < tutorialVideo05.length; j++) {
                        TutorialBean tutorialBean = new TutorialBean();
                        tutorialBean.setTutorialDes(tutorialVideo05[j]);
                        tutorialBean.setVideoRes(path.getResourceId(j, 0));
                        tutorialVideoList.add(tutorialBean);
                        info.setTutorialBeen(tutorialVideoList);
                    }
                    path.recycle();
                }
                // Every title is added, including those no index branch handled.
                datas.add(info);
            }
        } else if (macAddress.contains("FT102")) {
            String[] touchProblemValue = context.getResources().getStringArray(R.array.touch_problem_video_title);
            String[] tutorialVideo01 = context.getResources().getStringArray(R.array.touch_problem_video_des_01);
            String[] tutorialVideo02 = context.getResources().getStringArray(R.array.touch_problem_video_des_02);
            for (int i = 0; i < touchProblemValue.length; i++) {
                tutorialVideoList = new ArrayList<>();
                TutorialBeanInfo info = new TutorialBeanInfo();
                info.setTutorialTitle(touchProblemValue[i]);
                if (i == 0) {
                    TypedArray path = context.getResources().obtainTypedArray(R.array.touch_tutorial_gif_raw_01);
                    for (int j = 0; j < tutorialVideo01.length; j++) {
                        TutorialBean tutorialBean = new TutorialBean();
                        tutorialBean.setTutorialDes(tutorialVideo01[j]);
                        tutorialBean.setVideoRes(path.getResourceId(j, 0));
                        tutorialVideoList.add(tutorialBean);
                        info.setTutorialBeen(tutorialVideoList);
                    }
                    path.recycle();
                } else if (i == 1) {
                    TypedArray path = context.getResources().obtainTypedArray(R.array.touch_tutorial_gif_raw_02);
                    for (int j = 0; j < tutorialVideo02.length; j++) {
                        TutorialBean tutorialBean = new TutorialBean();
                        tutorialBean.setTutorialDes(tutorialVideo02[j]);
                        tutorialBean.setVideoRes(path.getResourceId(j, 0));
                        tutorialVideoList.add(tutorialBean);
                        info.setTutorialBeen(tutorialVideoList);
                    }
                    path.recycle();
                }
                // The entry is added after its steps are built, so the result keeps title order.
                datas.add(info);
            }
        } else if (macAddress.contains("FT098") || macAddress.contains("DG001")) {
            String[] tv_title = context.getResources().getStringArray(R.array.bulb_problem_video_title);
            String[] tv_des = context.getResources().getStringArray(R.array.bulb_problem_video_des);
            for (int i = 0; i < tv_title.length; i++) {
                tutorialVideoList = new ArrayList<>();
                TutorialBeanInfo info = new TutorialBeanInfo();
                info.setTutorialTitle(tv_title[i]);
                // Obtained inside the title loop so it can be recycled at the end of each pass,
                // then obtained again for the next title.
                TypedArray path = context.getResources().obtainTypedArray(R.array.bulb_tutorial_gif_raw);
                for (int j = 0; j < tv_des.length; j++) {
                    TutorialBean tutorialBean = new TutorialBean();
                    tutorialBean.setTutorialDes(tv_des[j]);
                    tutorialBean.setVideoRes(path.getResourceId(j, 0));
                    tutorialVideoList.add(tutorialBean);
                    info.setTutorialBeen(tutorialVideoList);
                }
                path.recycle();
                datas.add(info);
            }
        } else if (macAddress.contains("FT109")) {
            // FT109 section: the same two-title pairing, using the air arrays; title 0 takes
            // des_01 with gif_raw_01, title 1 takes des_02 with gif_raw_02.
            String[] air_title = context.getResources().getStringArray(R.array.air_problem_video_title);
            String[] air_path01 = context.getResources().getStringArray(R.array.air_problem_video_des_01);
            String[] air_path02 = context.getResources().getStringArray(R.array.air_problem_video_des_02);
            for (int i = 0; i < air_title.length; i++) {
                tutorialVideoList = new ArrayList<>();
                TutorialBeanInfo info = new TutorialBeanInfo();
                info.setTutorialTitle(air_title[i]);
                if (i == 0) {
                    TypedArray path = context.getResources().obtainTypedArray(R.array.air_tutorial_gif_raw_01);
                    for (int j = 0; j < air_path01.length; j++) {
                        TutorialBean tutorialBean = new TutorialBean();
                        tutorialBean.setTutorialDes(air_path01[j]);
                        tutorialBean.setVideoRes(path.getResourceId(j, 0));
                        tutorialVideoList.add(tutorialBean);
                        info.setTutorialBeen(tutorialVideoList);
                    }
                    path.recycle();
                } else if (i == 1) {
                    TypedArray path = context.getResources().obtainTypedArray(R.array.air_tutorial_gif_raw_02);
                    for (int j = 0; j < air_path02.length; j++) {
                        TutorialBean tutorialBean = new TutorialBean();
                        tutorialBean.setTutorialDes(air_path02[j]);
                        tutorialBean.setVideoRes(path.getResourceId(j, 0));
                        tutorialVideoList.add(tutorialBean);
                        info.setTutorialBeen(tutorialVideoList);
                    }
                    path.recycle();
                }
                datas.add(info);
            }
        } else if (macAddress.contains("FT112")) {
            // FT112 section: the dw arrays in the same two-title layout; a title beyond the second
            // is added without steps.
            String[] dw_title = context.getResources().getStringArray(R.array.dw_problem_video_title);
            String[] dw_path01 = context.getResources().getStringArray(R.array.dw_problem_video_des_01);
            String[] dw_path02 = context.getResources().getStringArray(R.array.dw_problem_video_des_02);
            for (int i = 0; i < dw_title.length; i++) {
                tutorialVideoList = new ArrayList<>();
                TutorialBeanInfo info = new TutorialBeanInfo();
                info.setTutorialTitle(dw_title[i]);
                if (i == 0) {
                    TypedArray path = context.getResources().obtainTypedArray(R.array.dw_tutorial_gif_raw_01);
                    for (int j = 0; j < dw_path01.length; j++) {
                        TutorialBean tutorialBean = new TutorialBean();
                        tutorialBean.setTutorialDes(dw_path01[j]);
                        tutorialBean.setVideoRes(path.getResourceId(j, 0));
                        tutorialVideoList.add(tutorialBean);
                        info.setTutorialBeen(tutorialVideoList);
                    }
                    path.recycle();
                } else if (i == 1) {
                    TypedArray path = context.getResources().obtainTypedArray(R.array.dw_tutorial_gif_raw_02);
                    for (int j = 0; j < dw_path02.length; j++) {
                        TutorialBean tutorialBean = new TutorialBean();
                        tutorialBean.setTutorialDes(dw_path02[j]);
                        tutorialBean.setVideoRes(path.getResourceId(j, 0));
                        tutorialVideoList.add(tutorialBean);
                        info.setTutorialBeen(tutorialVideoList);
                    }
                    path.recycle();
                }
                datas.add(info);
            }
        } else if (macAddress.contains("FT100") || macAddress.contains("FT172")) {
            // Either code selects the multisensor data; the first title pairs des_01 with
            // gif_raw_01 and the second pairs des_02 with gif_raw_02.
            String[] multsens_hum_tem = context.getResources().getStringArray(R.array.multisensor_problem_video_title);
            String[] hum_path = context.getResources().getStringArray(R.array.multisensor_problem_video_des_01);
            String[] tem_path = context.getResources().getStringArray(R.array.multisensor_problem_video_des_02);
            for (int i = 0; i < multsens_hum_tem.length; i++) {
                tutorialVideoList = new ArrayList<>();
                TutorialBeanInfo info = new TutorialBeanInfo();
                info.setTutorialTitle(multsens_hum_tem[i]);
                if (i == 0) {
                    TypedArray multsens_hum = context.getResources().obtainTypedArray(R.array.multisensor_tutorial_gif_raw_01);
                    for (int j = 0; j < hum_path.length; j++) {
                        TutorialBean hum = new TutorialBean();
                        hum.setTutorialDes(hum_path[j]);
                        hum.setVideoRes(multsens_hum.getResourceId(j, 0));
                        tutorialVideoList.add(hum);
                        info.setTutorialBeen(tutorialVideoList);
                    }
                    multsens_hum.recycle();
                } else if (i == 1) {
                    TypedArray multsens_tem = context.getResources().obtainTypedArray(R.array.multisensor_tutorial_gif_raw_02);
                    for (int j = 0; j < tem_path.length; j++) {
                        TutorialBean tem = new TutorialBean();
                        tem.setTutorialDes(tem_path[j]);
                        tem.setVideoRes(multsens_tem.getResourceId(j, 0));
                        tutorialVideoList.add(tem);
                        info.setTutorialBeen(tutorialVideoList);
                    }
                    multsens_tem.recycle();
                }
                datas.add(info);
            }
        } else if (macAddress.contains("FT115")) {
            // Dock section, built like the bulb one: each title repeats the whole description and
            // GIF list.
            String[] tv_title = context.getResources().getStringArray(R.array.dock_problem_video_title);
            String[] tv_des = context.getResources().getStringArray(R.array.dock_problem_video_des);
            for (int i = 0; i < tv_title.length; i++) {
                tutorialVideoList = new ArrayList<>();
                TutorialBeanInfo info = new TutorialBeanInfo();
                info.setTutorialTitle(tv_title[i]);
                TypedArray path = context.getResources().obtainTypedArray(R.array.dock_tutorial_gif_raw);
                for (int j = 0; j < tv_des.length; j++) {
                    TutorialBean tutorialBean = new TutorialBean();
                    tutorialBean.setTutorialDes(tv_des[j]);
                    tutorialBean.setVideoRes(path.getResourceId(j, 0));
                    tutorialVideoList.add(tutorialBean);
                    info.setTutorialBeen(tutorialVideoList);
                }
                path.recycle();
                datas.add(info);
            }
        } else if (macAddress.contains("FT096") || macAddress.contains("FT145")) {
            // Plug section: both codes share one title array and one description list, and each
            // title gets the full list.
            String[] tv_title = context.getResources().getStringArray(R.array.plug_problem_video_title);
            String[] tv_des = context.getResources().getStringArray(R.array.plug_problem_video_des);
            for (int i = 0; i < tv_title.length; i++) {
                tutorialVideoList = new ArrayList<>();
                TutorialBeanInfo info = new TutorialBeanInfo();
                info.setTutorialTitle(tv_title[i]);
                TypedArray path = context.getResources().obtainTypedArray(R.array.plug_tutorial_gif_raw);
                for (int j = 0; j < tv_des.length; j++) {
                    TutorialBean tutorialBean = new TutorialBean();
                    tutorialBean.setTutorialDes(tv_des[j]);
                    tutorialBean.setVideoRes(path.getResourceId(j, 0));
                    tutorialVideoList.add(tutorialBean);
                    info.setTutorialBeen(tutorialVideoList);
                }
                path.recycle();
                datas.add(info);
            }
        } else if (macAddress.equals("FT153") || macAddress.equals("FT156")
                || macAddress.equals("FT179") || macAddress.equals("FT151")) {
            // these products have no tutorial entries
        } else if (macAddress.equals("FT157") || macAddress.equals("FT154")
                || macAddress.equals("FT152") || macAddress.equals("FT180")
                || macAddress.equals("FT155") || macAddress.equals("SD_776_12")
                || macAddress.equals("FT181") || macAddress.equals("FT138")) {
            // These codes are tested with equals, so "FT157-A" fails here and gets a section only
            // if a later contains test matches it.
            String[] tv_title = context.getResources().getStringArray(R.array.wallswitch_problem_video_title);
            String[] tv_des = context.getResources().getStringArray(R.array.wallswitch_problem_video_des);

            for (int i = 0; i < tv_title.length; i++) {
                tutorialVideoList = new ArrayList<>();
                TutorialBeanInfo info = new TutorialBeanInfo();
                info.setTutorialTitle(tv_title[i]);
                // Every wall-switch title uses the same descriptions and
                // wallswitch_tutorial_gif_raw_01, so the entries differ only by title.
                TypedArray path = context.getResources().obtainTypedArray(R.array.wallswitch_tutorial_gif_raw_01);
                for (int j = 0; j < tv_des.length; j++) {
                    TutorialBean tutorialBean = new TutorialBean();
                    tutorialBean.setTutorialDes(tv_des[j]);
                    tutorialBean.setVideoRes(path.getResourceId(j, 0));
                    tutorialVideoList.add(tutorialBean);
                    info.setTutorialBeen(tutorialVideoList);
                }
                path.recycle();
                datas.add(info);
            }
        } else if (macAddress.contains("FT121") || macAddress.contains("FT169")) {
            // LED strip section: either code gets each title with the complete description and GIF
            // list.
            String[] tv_title = context.getResources().getStringArray(R.array.led_strip_problem_video_title);
            String[] tv_des = context.getResources().getStringArray(R.array.led_strip_problem_video_des);
            for (int i = 0; i < tv_title.length; i++) {
                tutorialVideoList = new ArrayList<>();
                TutorialBeanInfo info = new TutorialBeanInfo();
                info.setTutorialTitle(tv_title[i]);
                TypedArray path = context.getResources().obtainTypedArray(R.array.ledstrip_tutorial_gif_raw_01);
                for (int j = 0; j < tv_des.length; j++) {
                    TutorialBean tutorialBean = new TutorialBean();
                    tutorialBean.setTutorialDes(tv_des[j]);
                    tutorialBean.setVideoRes(path.getResourceId(j, 0));
                    tutorialVideoList.add(tutorialBean);
                    info.setTutorialBeen(tutorialVideoList);
                }
                path.recycle();
                datas.add(info);
            }
        } else if (macAddress.contains("FT163") || macAddress.contains("FT149")) {
            // Siren section: title 0 pairs des01 with gif_raw_01, title 1 pairs des02 with
            // gif_raw_02, and further titles carry only their name.
            String[] siren_title = context.getResources().getStringArray(R.array.siren_problem_video_title);
            String[] path01 = context.getResources().getStringArray(R.array.siren_problem_video_des01);
            String[] path02 = context.getResources().getStringArray(R.array.siren_problem_video_des02);
            for (int i = 0; i < siren_title.length; i++) {
                tutorialVideoList = new ArrayList<>();
                TutorialBeanInfo info = new TutorialBeanInfo();
                info.setTutorialTitle(siren_title[i]);
                if (i == 0) {
                    TypedArray path = context.getResources().obtainTypedArray(R.array.siren_tutorial_gif_raw_01);
                    for (int j = 0; j < path01.length; j++) {
                        TutorialBean tutorialBean = new TutorialBean();
                        tutorialBean.setTutorialDes(path01[j]);
                        tutorialBean.setVideoRes(path.getResourceId(j, 0));
                        tutorialVideoList.add(tutorialBean);
                        info.setTutorialBeen(tutorialVideoList);
                    }
                    path.recycle();
                } else if (i == 1) {
                    TypedArray path = context.getResources().obtainTypedArray(R.array.siren_tutorial_gif_raw_02);
                    for (int j = 0; j < path02.length; j++) {
                        TutorialBean tutorialBean = new TutorialBean();
                        tutorialBean.setTutorialDes(path02[j]);
                        tutorialBean.setVideoRes(path.getResourceId(j, 0));
                        tutorialVideoList.add(tutorialBean);
                        info.setTutorialBeen(tutorialVideoList);
                    }
                    path.recycle();
                }
                datas.add(info);
            }

        } else if (macAddress.contains("FT111") || macAddress.contains("FT014")
                || macAddress.contains("FT050") || macAddress.contains("FT070")
                || macAddress.contains("XDYA005")) {
            // The five codes share the in-wall dimmer data, with a crossed pairing: title 0 takes
            // des01 with gif_raw02 and title 1 takes des02 with gif_raw01, so a change to either
            // description array must keep that crossing in step with the GIF arrays.
            String[] dimmer_title = context.getResources().getStringArray(R.array.in_wall_dimmer_problem_video_title);
            String[] dimmer_relay_01 = context.getResources().getStringArray(R.array.in_wall_dimmer_problem_video_des01);
            String[] dimmer_relay_02 = context.getResources().getStringArray(R.array.in_wall_dimmer_problem_video_des02);
            for (int i = 0; i < dimmer_title.length; i++) {
                tutorialVideoList = new ArrayList<>();
                TutorialBeanInfo info = new TutorialBeanInfo();
                info.setTutorialTitle(dimmer_title[i]);
                if (i == 0) {
                    TypedArray values = context.getResources().obtainTypedArray(R.array.in_wall_dimmer_tutorial_gif_raw02);
                    for (int j = 0; j < dimmer_relay_01.length; j++) {
                        TutorialBean bean = new TutorialBean();
                        bean.setTutorialDes(dimmer_relay_01[j]);
                        bean.setVideoRes(values.getResourceId(j, 0));
                        tutorialVideoList.add(bean);
                        info.setTutorialBeen(tutorialVideoList);
                    }
                    values.recycle();
                } else if (i == 1) {
                    TypedArray values = context.getResources().obtainTypedArray(R.array.in_wall_dimmer_tutorial_gif_raw01);
                    for (int j = 0; j < dimmer_relay_02.length; j++) {
                        TutorialBean bean = new TutorialBean();
                        bean.setTutorialDes(dimmer_relay_02[j]);
                        bean.setVideoRes(values.getResourceId(j, 0));
                        tutorialVideoList.add(bean);
                        info.setTutorialBeen(tutorialVideoList);
                    }
                    values.recycle();
                }
                datas.add(info);
            }
        } else if (macAddress.contains("FT139")) {
            /**
             * InWallSwitch/SingleWallSwitch below
             */
            TypedArray values = context.getResources().obtainTypedArray(R.array.in_wall_dimmer_tutorial_gif_raw02);
            // FT139: title 0 gets one video bean from entry 0 of the dimmer gif_raw02 array, and
            // each later title i gets one image bean from in_wall_switch_single_img_res at index i
            // - 1, because the image array has no slot for the video title. Example: title 2 shows
            // image entry 1. des_1 is indexed by title index, so it needs an entry per title.
            TypedArray pics = context.getResources().obtainTypedArray(R.array.in_wall_switch_single_img_res);
            String[] titles = context.getResources().getStringArray(R.array.in_wall_switch_single_video_title);
            String[] des_1 = context.getResources().getStringArray(R.array.in_wall_switch_single_video_des01);
            for (int i = 0; i < titles.length; i++) {
                tutorialVideoList = new ArrayList<>();
                TutorialBeanInfo info = new TutorialBeanInfo();
                info.setTutorialTitle(titles[i]);
                // Each title here gets exactly one bean, unlike the looped sections that attach a
                // list of steps.
                if (i == 0) {
                    TutorialBean bean = new TutorialBean();
                    bean.setTutorialDes(des_1[i]);
                    bean.setVideoRes(values.getResourceId(i, 0));
                    tutorialVideoList.add(bean);
                    info.setTutorialBeen(tutorialVideoList);
                } else {
                    TutorialBean bean = new TutorialBean();
                    bean.setTutorialDes(des_1[i]);
                    bean.setImgRes(pics.getResourceId(i - 1, 0));
                    tutorialVideoList.add(bean);
                    info.setTutorialBeen(tutorialVideoList);
                }
                datas.add(info);
            }
            // Both typed arrays are obtained before the loop and recycled only after it, since any
            // pass may read either.
            values.recycle();
            pics.recycle();
        } else if (macAddress.contains("FT141")) {
            // FT141: one image bean per title, with title i, description i and image i read at the
            // same index, so the description array needs at least as many entries as the titles.
            TypedArray pics = context.getResources().obtainTypedArray(R.array.in_wall_shutter_img_res);
            String[] titles = context.getResources().getStringArray(R.array.in_wall_shutter_video_title);
            String[] des_1 = context.getResources().getStringArray(R.array.in_wall_shutter_video_des01);
            for (int i = 0; i < titles.length; i++) {
                tutorialVideoList = new ArrayList<>();
                TutorialBeanInfo info = new TutorialBeanInfo();
                info.setTutorialTitle(titles[i]);
                TutorialBean bean = new TutorialBean();
                bean.setTutorialDes(des_1[i]);
                bean.setImgRes(pics.getResourceId(i, 0));
                tutorialVideoList.add(bean);
                info.setTutorialBeen(tutorialVideoList);
                datas.add(info);
            }
            pics.recycle();
        } else if (macAddress.contains("FT147")) {
            // FT147: only title 0 gets a bean, an image from entry 0 of power_socket_img_res;
            // later titles are added with their name and no step list set.
            TypedArray pics = context.getResources().obtainTypedArray(R.array.power_socket_img_res);
            String[] titles = context.getResources().getStringArray(R.array.power_socket_video_title);
            String[] des_1 = context.getResources().getStringArray(R.array.power_socket_video_des01);
            for (int i = 0; i < titles.length; i++) {
                tutorialVideoList = new ArrayList<>();
                TutorialBeanInfo info = new TutorialBeanInfo();
                info.setTutorialTitle(titles[i]);
                if (i == 0) {
                    TutorialBean bean = new TutorialBean();
                    bean.setTutorialDes(des_1[i]);
                    bean.setImgRes(pics.getResourceId(i, 0));
                    tutorialVideoList.add(bean);
                    info.setTutorialBeen(tutorialVideoList);
                }
                datas.add(info);
            }
            pics.recycle();
        } else if (macAddress.contains("FT130")) {
            // FT130: four titles each use their own description and GIF arrays, read in title
            // order; a fifth title would be added with only its name.
            String[] mote_path01 = context.getResources().getStringArray(R.array.mote_video_des01);
            String[] mote_path02 = context.getResources().getStringArray(R.array.mote_video_des02);
            String[] mote_path03 = context.getResources().getStringArray(R.array.mote_video_des03);
            String[] mote_path04 = context.getResources().getStringArray(R.array.mote_video_des04);
            String[] mote_title = context.getResources().getStringArray(R.array.mote_video_title);
            for (int i = 0; i < mote_title.length; i++) {
                tutorialVideoList = new ArrayList<>();
                TutorialBeanInfo info = new TutorialBeanInfo();
                info.setTutorialTitle(mote_title[i]);
                if (i == 0) {
                    TypedArray ws_values = context.getResources().obtainTypedArray(R.array.mote_tutorial_gif_raw_01);
                    for (int j = 0; j < mote_path01.length; j++) {
                        TutorialBean ws_bean = new TutorialBean();
                        ws_bean.setTutorialDes(mote_path01[j]);
                        ws_bean.setVideoRes(ws_values.getResourceId(j, 0));
                        tutorialVideoList.add(ws_bean);
                        info.setTutorialBeen(tutorialVideoList);
                    }
                    ws_values.recycle();
                } else if (i == 1) {
                    TypedArray ws_values = context.getResources().obtainTypedArray(R.array.mote_tutorial_gif_raw_02);
                    for (int j = 0; j < mote_path02.length; j++) {
                        TutorialBean ws_bean = new TutorialBean();
                        ws_bean.setTutorialDes(mote_path02[j]);
                        ws_bean.setVideoRes(ws_values.getResourceId(j, 0));
                        tutorialVideoList.add(ws_bean);
                        info.setTutorialBeen(tutorialVideoList);
                    }
                    ws_values.recycle();
                } else if (i == 2) {
                    TypedArray ws_values = context.getResources().obtainTypedArray(R.array.mote_tutorial_gif_raw_03);
                    for (int j = 0; j < mote_path03.length; j++) {
                        TutorialBean ws_bean = new TutorialBean();
                        ws_bean.setTutorialDes(mote_path03[j]);
                        ws_bean.setVideoRes(ws_values.getResourceId(j, 0));
                        tutorialVideoList.add(ws_bean);
                        info.setTutorialBeen(tutorialVideoList);
                    }
                    ws_values.recycle();
                } else if (i == 3) {
                    TypedArray ws_values = context.getResources().obtainTypedArray(R.array.mote_tutorial_gif_raw_04);
                    for (int j = 0; j < mote_path04.length; j++) {
                        TutorialBean ws_bean = new TutorialBean();
                        ws_bean.setTutorialDes(mote_path04[j]);
                        ws_bean.setVideoRes(ws_values.getResourceId(j, 0));
                        tutorialVideoList.add(ws_bean);
                        info.setTutorialBeen(tutorialVideoList);
                    }
                    ws_values.recycle();
                }

                datas.add(info);
            }

        } else if (macAddress.contains("FT118") || macAddress.contains("FT037")) {
            // Repeater section: the GIF array is read only for title 0, and datas.add sits inside
            // the i == 0 check, so later titles are dropped from the result. Example: three titles
            // give a one-entry result.
            String[] des_1 = context.getResources().getStringArray(R.array.repeater_video_des01);
            String[] titles = context.getResources().getStringArray(R.array.repeater_video_title);
            TypedArray gifs = context.getResources().obtainTypedArray(R.array.repeter_tutorial_gif_raw_01);
            for (int i = 0; i < titles.length; i++) {
                tutorialVideoList = new ArrayList<>();
                TutorialBeanInfo info = new TutorialBeanInfo();
                info.setTutorialTitle(titles[i]);
                if(i == 0){
                    for (int j = 0; j < des_1.length; j++) {
                        TutorialBean bean = new TutorialBean();
                        bean.setTutorialDes(des_1[j]);
                        bean.setVideoRes(gifs.getResourceId(j, 0));
                        tutorialVideoList.add(bean);
                        info.setTutorialBeen(tutorialVideoList);
                    }
                    datas.add(info);
                }
            }
            gifs.recycle();
        } else if (macAddress.contains("FT122")) {
            // Water sensor section: title 0 pairs des01 with gif_raw_01, title 1 pairs des02 with
            // gif_raw_02.
            String[] ws_path01 = context.getResources().getStringArray(R.array.watersensor_video_des01);
            String[] ws_path02 = context.getResources().getStringArray(R.array.watersensor_video_des02);
            String[] ws_title = context.getResources().getStringArray(R.array.watersensor_video_title);
            for (int i = 0; i < ws_title.length; i++) {
                tutorialVideoList = new ArrayList<>();
                TutorialBeanInfo info = new TutorialBeanInfo();
                info.setTutorialTitle(ws_title[i]);
                if (i == 0) {
                    TypedArray ws_values = context.getResources().obtainTypedArray(R.array.watersensor_tutorial_gif_raw_01);
                    for (int j = 0; j < ws_path01.length; j++) {
                        TutorialBean ws_bean = new TutorialBean();
                        ws_bean.setTutorialDes(ws_path01[j]);
                        ws_bean.setVideoRes(ws_values.getResourceId(j, 0));
                        tutorialVideoList.add(ws_bean);
                        info.setTutorialBeen(tutorialVideoList);
                    }
                    ws_values.recycle();
                } else if (i == 1) {
                    TypedArray ws_values = context.getResources().obtainTypedArray(R.array.watersensor_tutorial_gif_raw_02);
                    for (int j = 0; j < ws_path02.length; j++) {
                        TutorialBean ws_bean = new TutorialBean();
                        ws_bean.setTutorialDes(ws_path02[j]);
                        ws_bean.setVideoRes(ws_values.getResourceId(j, 0));
                        tutorialVideoList.add(ws_bean);
                        info.setTutorialBeen(tutorialVideoList);
                    }
                    ws_values.recycle();
                }

                datas.add(info);
            }

        } else if (macAddress.contains("FT057")) {
            /**
             * AC
             */
            TypedArray values = context.getResources().obtainTypedArray(R.array.ac_tutorial_gif_raw_01);
            // FT057 builds a single entry whatever the title count: only title[0] is read, so
            // ac_video_title must hold at least one string, or this throws
            // ArrayIndexOutOfBoundsException. Each description i pairs with GIF i.
            String[] title = context.getResources().getStringArray(R.array.ac_video_title);
            String[] des = context.getResources().getStringArray(R.array.ac_video_des_01);
            tutorialVideoList = new ArrayList<>();
            TutorialBeanInfo info = new TutorialBeanInfo();
            info.setTutorialTitle(title[0]);
            for (int i = 0; i < des.length; i++) {
                TutorialBean bean = new TutorialBean();
                bean.setTutorialDes(des[i]);
                bean.setVideoRes(values.getResourceId(i, 0));
                tutorialVideoList.add(bean);
                info.setTutorialBeen(tutorialVideoList);
            }

            // The one entry is added after its steps, then the array is recycled; the ids are
            // already copied into the beans.
            datas.add(info);
            values.recycle();

        } else if (macAddress.contains("FT143") || macAddress.contains("FT190")) {
            // Curtain section: built like the repeater one, so only the first title's entry, with
            // des01 paired to gif_raw_01, reaches the result.
            String[] des_1 = context.getResources().getStringArray(R.array.curtain_video_des01);
            String[] titles = context.getResources().getStringArray(R.array.curtain_video_title);
            TypedArray gifs = context.getResources().obtainTypedArray(R.array.curtain_tutorial_gif_raw_01);
            for (int i = 0; i < titles.length; i++) {
                tutorialVideoList = new ArrayList<>();
                TutorialBeanInfo info = new TutorialBeanInfo();
                info.setTutorialTitle(titles[i]);
                if(i == 0){
                    for (int j = 0; j < des_1.length; j++) {
                        TutorialBean bean = new TutorialBean();
                        bean.setTutorialDes(des_1[j]);
                        bean.setVideoRes(gifs.getResourceId(j, 0));
                        tutorialVideoList.add(bean);
                        info.setTutorialBeen(tutorialVideoList);
                    }
                    datas.add(info);
                }
            }
            gifs.recycle();
        } else if (macAddress.contains("FT116")) {
            // FT116: same video-then-image layout as FT139, but later titles read their image from
            // in_wall_switch_single_power_img_res at index i - 1.
            TypedArray values = context.getResources().obtainTypedArray(R.array.in_wall_dimmer_tutorial_gif_raw02);
            TypedArray pics = context.getResources().obtainTypedArray(R.array.in_wall_switch_single_power_img_res);
            String[] titles = context.getResources().getStringArray(R.array.in_wall_switch_single_video_title);
            String[] des_1 = context.getResources().getStringArray(R.array.in_wall_switch_single_video_des01);
            for (int i = 0; i < titles.length; i++) {
                tutorialVideoList = new ArrayList<>();
                TutorialBeanInfo info = new TutorialBeanInfo();
                info.setTutorialTitle(titles[i]);
                if (i == 0) {
                    TutorialBean bean = new TutorialBean();
                    bean.setTutorialDes(des_1[i]);
                    bean.setVideoRes(values.getResourceId(i, 0));
                    tutorialVideoList.add(bean);
                    info.setTutorialBeen(tutorialVideoList);

                } else {
                    TutorialBean bean = new TutorialBean();
                    bean.setTutorialDes(des_1[i]);
                    bean.setImgRes(pics.getResourceId(i - 1, 0));
                    tutorialVideoList.add(bean);
                    info.setTutorialBeen(tutorialVideoList);

                }

                datas.add(info);
            }
            values.recycle();
            pics.recycle();
        } else if (macAddress.contains("FT132")) {
            // FT132 takes titles from the dual title array but descriptions from the single des01
            // array, so des01 must hold at least as many entries as the dual titles; images come
            // from the dual power array at index i - 1.
            TypedArray values = context.getResources().obtainTypedArray(R.array.in_wall_dimmer_tutorial_gif_raw02);
            TypedArray pics = context.getResources().obtainTypedArray(R.array.in_wall_switch_daul_power_img_res);
            String[] titles = context.getResources().getStringArray(R.array.in_wall_switch_daul_video_title);
            String[] des_1 = context.getResources().getStringArray(R.array.in_wall_switch_single_video_des01);
            for (int i = 0; i < titles.length; i++) {
                tutorialVideoList = new ArrayList<>();
                TutorialBeanInfo info = new TutorialBeanInfo();
                info.setTutorialTitle(titles[i]);
                if (i == 0) {

                    TutorialBean bean = new TutorialBean();
                    bean.setTutorialDes(des_1[i]);
                    bean.setVideoRes(values.getResourceId(i, 0));
                    tutorialVideoList.add(bean);
                    info.setTutorialBeen(tutorialVideoList);
                } else {
                    TutorialBean bean = new TutorialBean();
                    bean.setTutorialDes(des_1[i]);
                    bean.setImgRes(pics.getResourceId(i - 1, 0));
                    tutorialVideoList.add(bean);
                    info.setTutorialBeen(tutorialVideoList);

                }
                datas.add(info);
            }
            values.recycle();
            pics.recycle();
        } else if (macAddress.contains("FT140")) {
            // FT140: same layout as FT132, with later titles reading in_wall_switch_daul_img_res
            // at index i - 1.
            TypedArray values = context.getResources().obtainTypedArray(R.array.in_wall_dimmer_tutorial_gif_raw02);
            TypedArray pics = context.getResources().obtainTypedArray(R.array.in_wall_switch_daul_img_res);
            String[] titles = context.getResources().getStringArray(R.array.in_wall_switch_daul_video_title);
            String[] des_1 = context.getResources().getStringArray(R.array.in_wall_switch_single_video_des01);
            for (int i = 0; i < titles.length; i++) {
                tutorialVideoList = new ArrayList<>();
                TutorialBeanInfo info = new TutorialBeanInfo();
                info.setTutorialTitle(titles[i]);
                if (i == 0) {
                    TutorialBean bean = new TutorialBean();
                    bean.setTutorialDes(des_1[i]);
                    bean.setVideoRes(values.getResourceId(i, 0));
                    tutorialVideoList.add(bean);
                    info.setTutorialBeen(tutorialVideoList);
                } else {
                    TutorialBean bean = new TutorialBean();
                    bean.setTutorialDes(des_1[i]);
                    bean.setImgRes(pics.getResourceId(i - 1, 0));
                    tutorialVideoList.add(bean);
                    info.setTutorialBeen(tutorialVideoList);

                }
                datas.add(info);
            }


            values.recycle();
            pics.recycle();
        }


        // Returns the list object now held in the static datas; it is empty when no branch added
        // anything.
        return datas;
    }

    /**
     * Flat list of the first cube tutorial's steps: description i from cube_problem_video_des_01
     * with GIF i from cube_tutorial_gif_raw_01, the pairing getVideoDes gives the first FT101
     * title. The returned list is also left in the static tutorialVideoList.
     */
    public static List<TutorialBean> getRemoteWidgetData(Context context) {
        String[] tutorial_title = context.getResources().getStringArray(R.array.cube_problem_video_des_01);
        TypedArray path = context.getResources().obtainTypedArray(R.array.cube_tutorial_gif_raw_01);
        // A new list each call, so a list returned earlier keeps its beans when this runs again.
        tutorialVideoList = new ArrayList<>();
        for (int i = 0; i < tutorial_title.length; i++) {
            TutorialBean tutorialBean = new TutorialBean();
            tutorialBean.setTutorialDes(tutorial_title[i]);
            tutorialBean.setVideoRes(path.getResourceId(i, 0));
            tutorialVideoList.add(tutorialBean);
        }
        // Recycled after the loop, once every id has been copied into a bean.
        path.recycle();
        return tutorialVideoList;
    }

    /**
     * Flat list for the device pages: title i pairs with path entry i, and an entry that is not a
     * resource gets id 0. The result replaces the static tutorialVideoList.
     */
    public static List<TutorialBean> getTutorialsData(Context context) {
        String[] tutorial_title = context.getResources().getStringArray(R.array.video_title_device_pages);
        TypedArray path = context.getResources().obtainTypedArray(R.array.video_path_device_pages);
        tutorialVideoList = new ArrayList<>();
        for (int i = 0; i < tutorial_title.length; i++) {
            TutorialBean tutorialBean = new TutorialBean();
            tutorialBean.setTutorialDes(tutorial_title[i]);
            tutorialBean.setVideoRes(path.getResourceId(i, 0));
            tutorialVideoList.add(tutorialBean);
        }
        path.recycle();
        return tutorialVideoList;
    }

    /**
     * Two-section list: title 0 gets steps from tutorials_title_path with tutorials_video_path,
     * title 1 gets steps from tutorial_hiddengif_des_03 with tutorial_hiddengif_raw_03, and any
     * further title is added with only its name. The result replaces the static datas.
     */
    public static List<TutorialBeanInfo> getNavigationData(Context context) {
        datas = new ArrayList<>();
        // Both typed arrays are obtained before the loop, since each section reads its own array
        // inside it.
        TypedArray cubeProblemGif = context.getResources().obtainTypedArray(R.array.tutorials_video_path);
        TypedArray hiddenGif = context.getResources().obtainTypedArray(R.array.tutorial_hiddengif_raw_03);
        String[] value = context.getResources().getStringArray(R.array.navigation_ideo_title);
        String[] textTitle = context.getResources().getStringArray(R.array.tutorials_title_path);
        String[] hiddenTitle = context.getResources().getStringArray(R.array.tutorial_hiddengif_des_03);
        for (int i = 0; i < value.length; i++) {
            // A fresh step list per title keeps the two sections' steps apart.
            tutorialVideoList = new ArrayList<>();
            TutorialBeanInfo info = new TutorialBeanInfo();
            info.setTutorialTitle(value[i]);
            if (i == 0) {
                // Step j pairs textTitle[j] with GIF j; an empty textTitle means setTutorialBeen
                // is never called for this entry.
                for (int j = 0; j < textTitle.length; j++) {
                    TutorialBean tutorialBean = new TutorialBean();
                    tutorialBean.setTutorialDes(textTitle[j]);
                    tutorialBean.setVideoRes(cubeProblemGif.getResourceId(j, 0));
                    tutorialVideoList.add(tutorialBean);
                    info.setTutorialBeen(tutorialVideoList);

                }
            } else if (i == 1) {
                for (int j = 0; j < hiddenTitle.length; j++) {
                    TutorialBean tutorialBean = new TutorialBean();
                    tutorialBean.setTutorialDes(hiddenTitle[j]);
                    tutorialBean.setVideoRes(hiddenGif.getResourceId(j, 0));
                    tutorialVideoList.add(tutorialBean);
                    info.setTutorialBeen(tutorialVideoList);

                }
            }

            // Every title is added, including those past index 1 that carry no steps.
            datas.add(info);

        }


        // Both arrays are recycled only after the loop, because either section may read its array
        // during it.
        cubeProblemGif.recycle();
        hiddenGif.recycle();
        return datas;
    }
}
