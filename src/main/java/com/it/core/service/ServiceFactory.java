package com.it.core.service;

import android.content.Context;

/**
 * Creates web services from their parameters
 */
public class ServiceFactory {

    /**
     * Progress dialog shown while a call runs
     */
    public static class ProgressParams {
        private final String message;

        public ProgressParams(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * Parameters of a service
     */
    public static class ServiceParams {
        private final Context context;
        private ProgressParams progressParams;
        private boolean isAnonymous;
        private String url;
        private boolean skipErrors;
        private boolean cache;

        public ServiceParams(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public ProgressParams getProgressParams() {
            return progressParams;
        }

        public void setProgressParams(ProgressParams progressParams) {
            this.progressParams = progressParams;
        }

        public void setProgressMessage(String message) {
            this.progressParams = new ProgressParams(message);
        }

        public boolean isAnonymous() {
            return isAnonymous;
        }

        /**
         * Anonymous calls are made without a session even where the application requires one
         */
        public void setIsAnonymous(boolean isAnonymous) {
            this.isAnonymous = isAnonymous;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Address of the service; the stored web service address is used when none is set
         */
        public void setUrl(String url) {
            this.url = url;
        }

        public boolean isSkipErrors() {
            return skipErrors;
        }

        /**
         * Failed calls show no error message
         */
        public void setSkipErrors(boolean skipErrors) {
            this.skipErrors = skipErrors;
        }

        public boolean isCache() {
            return cache;
        }

        /**
         * A failed call is answered from the last good answer to the same call
         */
        public void setCache(boolean cache) {
            this.cache = cache;
        }
    }

    public static IService createService(ServiceParams params) {
        return new SoapService(params);
    }
}
