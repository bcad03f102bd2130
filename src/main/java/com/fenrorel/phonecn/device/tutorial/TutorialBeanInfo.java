/*
 * One tutorial section: a title shown as a row in the catalog list, and the list of videos handed
 * to the player when that row is tapped. The setter keeps the list by reference.
 */
package com.fenrorel.phonecn.device.tutorial;

import java.util.List;

public class TutorialBeanInfo {
    private String tutorialTitle;

    private List<TutorialBean> mTutorialBeen;

    public String getTutorialTitle() {
        return tutorialTitle;
    }

    public void setTutorialTitle(String tutorialTitle) {
        this.tutorialTitle = tutorialTitle;
    }

    public List<TutorialBean> getTutorialBeen() {
        return mTutorialBeen;
    }

    public void setTutorialBeen(List<TutorialBean> tutorialBeen) {
        mTutorialBeen = tutorialBeen;
    }
}
