/*
 * Immutable description of how an error is reported: a hint text or string resource, a display
 * mode, an error category and the causing throwable. Instances come only from auto(), which
 * returns a Builder whose defaults are toast display, normal error type and resource 0. build()
 * copies the builder's current values into a new bundle, so later builder calls do not change
 * bundles already built, and one builder can produce several bundles.
 */
package com.fenrorel.phonecn.exception;

import android.support.annotation.IntDef;
import android.support.annotation.StringRes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ErrorBundle {


    public static final int TYPE_TOAST = 1;
    public static final int TYPE_SINGLE_DIALOG = 2;

    public static final int ERROR_NORMAL = 2001;
    public static final int ERROR_NETWORK = 2002;

    private String hintMessage;
    private int showType;
    private Throwable throwable;
    private int errorType;
    private int stringRes;

    public Throwable getThrowable() {
        return throwable;
    }

    public int getErrorType() {
        return errorType;
    }

    /**
     * Private so that Builder.build is the only way to create a bundle.
     */
    private ErrorBundle() {

    }

    public String getHintMessage() {
        return hintMessage;
    }

    public int getStringRes() {
        return stringRes;
    }

    public int getShowType() {
        return showType;
    }

    public static Builder auto() {
        return new Builder();
    }

    /**
     * Source-retained int-def annotations let lint check that only the listed constants reach
     * errorType and showType.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ERROR_NORMAL, ERROR_NETWORK})
    public @interface ErrorType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_TOAST, TYPE_SINGLE_DIALOG})
    public @interface OomiHintType {
    }

    public static class Builder {

        private String inHint;
        private int inShowType = TYPE_TOAST;
        private Throwable inThrowable;
        private int inErrorType = ERROR_NORMAL;
        /**
         * Zero means no resource; OomiHttpErrorMessage treats a zero stringRes as having no
         * message.
         */
        private int inStringRes = 0;

        @Deprecated
        public Builder hint(String msg) {
            inHint = msg;
            return this;
        }

        @Deprecated
        public Builder showType(@OomiHintType int type) {
            inShowType = type;
            return this;
        }


        public Builder errorType(@ErrorType int type) {
            inErrorType = type;
            return this;
        }


        public Builder error(Throwable e) {
            inThrowable = e;
            return this;
        }

        public Builder stringRes(@StringRes int hintString) {
            inStringRes = hintString;
            return this;
        }

        public ErrorBundle build() {
            ErrorBundle errorBundle = new ErrorBundle();
            errorBundle.hintMessage = inHint;
            errorBundle.showType = inShowType;
            errorBundle.throwable = inThrowable;
            errorBundle.errorType = inErrorType;
            errorBundle.stringRes = inStringRes;
            return errorBundle;
        }
    }
}
