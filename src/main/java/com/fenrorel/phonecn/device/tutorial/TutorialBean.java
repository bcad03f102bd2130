package com.fenrorel.phonecn.device.tutorial;

/**
 * One tutorial page: its description and its video (raw resource) or picture (drawable); 0 when
 * the page has none of that kind.
 */
public class TutorialBean {
    private String tutorialDes;
    private int videoRes;
    private int imgRes;

    public String getTutorialDes() {
        return tutorialDes;
    }

    public void setTutorialDes(String tutorialDes) {
        this.tutorialDes = tutorialDes;
    }

    public int getVideoRes() {
        return videoRes;
    }

    public void setVideoRes(int videoRes) {
        this.videoRes = videoRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }
}
