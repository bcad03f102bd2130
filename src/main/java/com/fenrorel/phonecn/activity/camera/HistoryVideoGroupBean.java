/*
 * Plain state holder for one month group in the history list: the month label plus two selection
 * flags, one for the group itself and one marking all of its items, which callers set and read.
 */
package com.fenrorel.phonecn.activity.camera;

public class HistoryVideoGroupBean {
    private String month;

    private boolean select = false;

    //此分类是否全选
    private boolean full = false;

    public void setFull(boolean full) {
        this.full = full;
    }

    public boolean isFull() {
        return full;
    }

    public String getMonth() {
        return month;
    }



    public boolean isSelect() {
        return select;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
