/*
 * Pairs error codes with Android string resource ids and keeps a separate array of codes, all set
 * through the nested Builder: take one from builder(), add entries with addSpecCodeError, set the
 * array with buildInCodeError, then call build(), which passes the builder's map and array
 * references on unchanged.
 */
package com.fenrorel.ftnetworklibrary.exception;

import android.support.annotation.StringRes;

import io.reactivex.annotations.CheckReturnValue;

import java.util.HashMap;
import java.util.Map;

public class OomiErrorCodeBundle {

    /**
     * Null when no code was ever added, because the builder creates the map only on the first add.
     */
    private final Map<String, Integer> handleErrorBundles;
    private final String[] commonError;

    private OomiErrorCodeBundle(Builder builder) {
        handleErrorBundles = builder.handleErrorBundles;
        commonError = builder.commonError;
    }

    public static Builder builder() {
        return new Builder();
    }

    @CheckReturnValue
    public Map<String, Integer> getHandleErrorBundles() {
        return handleErrorBundles;
    }

    @CheckReturnValue
    public String[] getCommonError() {
        return commonError;
    }

    public static class Builder {
        private Map<String, Integer> handleErrorBundles;
        private String[] commonError;

        private Builder() {
        }

        public Builder addSpecCodeError(String errorCode, @StringRes int resId) {
            if (null == handleErrorBundles) {
                handleErrorBundles = new HashMap<>();
            }
            // Adding the same code twice, say "401", throws IllegalArgumentException instead of
            // replacing the first resource id.
            if (handleErrorBundles.containsKey(errorCode)) {
                throw new IllegalArgumentException("Could not add same code!!!");
            }
            handleErrorBundles.put(errorCode, resId);
            return this;
        }

        /**
         * Replaces any earlier array rather than appending; a call with no arguments stores an
         * empty array.
         */
        public Builder buildInCodeError(String... errorCode) {
            this.commonError = errorCode;
            return this;
        }

        public OomiErrorCodeBundle build() {
            return new OomiErrorCodeBundle(this);
        }
    }
}
