/*
 * Stand-in for FlutterBoost's FlutterBoostRouteOptions (com.idlefish.flutterboost), written for
 * this project: an immutable route request (page name, arguments, request code, unique id).
 * A unique id is generated when none is given.
 */
package com.idlefish.flutterboost;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FlutterBoostRouteOptions {
    private final String pageName;
    private final Map<String, Object> arguments;
    private final int requestCode;
    private final String uniqueId;

    private FlutterBoostRouteOptions(Builder builder) {
        this.pageName = builder.pageName;
        this.arguments = builder.arguments != null ? builder.arguments : new HashMap<String, Object>();
        this.requestCode = builder.requestCode;
        this.uniqueId = builder.uniqueId != null ? builder.uniqueId : UUID.randomUUID().toString();
    }

    public String pageName() {
        return pageName;
    }

    public Map<String, Object> arguments() {
        return arguments;
    }

    public int requestCode() {
        return requestCode;
    }

    public String uniqueId() {
        return uniqueId;
    }

    @Override
    public String toString() {
        return "FlutterBoostRouteOptions{pageName=" + pageName + ", arguments=" + arguments
                + ", requestCode=" + requestCode + ", uniqueId=" + uniqueId + "}";
    }

    public static class Builder {
        private String pageName;
        private Map<String, Object> arguments;
        private int requestCode;
        /**
         * No builder method sets this, so each build gets a fresh random UUID; the FlutterBoost
         * builder also offers uniqueId(String) to choose it, which this stub lacks.
         */
        private String uniqueId;

        public Builder() {
        }

        public Builder pageName(String pageName) {
            this.pageName = pageName;
            return this;
        }

        public Builder arguments(Map<String, Object> arguments) {
            this.arguments = arguments;
            return this;
        }

        public Builder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public FlutterBoostRouteOptions build() {
            return new FlutterBoostRouteOptions(this);
        }
    }
}
