// Stand-in for the Chartboost SDK's error kinds that its delegate receives.
package com.chartboost.sdk.Model;

public class CBError {
    public enum CBImpressionError {
        NO_AD_FOUND, SESSION_NOT_STARTED
    }

    public enum CBClickError {
        URI_INVALID
    }
}
