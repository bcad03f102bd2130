/*
 * Callback contract for producing the monitor page's data: an implementer of createMonitorData
 * reports through OnCreateDetailDataListener either the finished Monitor list or a failure, plus
 * status counts for motion, lock, open and plug.
 */
package com.fenrorel.phonecn.inf;

import com.fenrorel.phonecn.bean.Monitor;

import java.util.List;

/**
 * Builds the monitor page's data (sensors, plugs, charts) and reports it.
 */
public interface MonitorDataListener {

    void createMonitorData(OnCreateDetailDataListener onCreateDetailDataListener);

    interface OnCreateDetailDataListener {
        void refreshMonitorDataFinish(List<Monitor> list);

        void refreshDataFailed();

        /**
         * Each status call gives a count and the total it is out of.
         */
        void motionStatus(int motionNumber, int total);

        void lockStatus(int lockNumber, int total);

        void openStatus(int openNumber, int total);

        void plugStatus(int pluginsNumber, int total);
    }
}
