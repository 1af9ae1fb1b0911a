// Stand-in for Google Analytics v4 (play-services-analytics-impl, not served): ecommerce ProductAction.
package com.google.android.gms.analytics.ecommerce;

public class ProductAction {

    private final String action;
    private String actionList;

    public ProductAction(String action) {
        this.action = action;
    }

    public ProductAction setProductActionList(String actionList) {
        this.actionList = actionList;
        return this;
    }

    @Override
    public String toString() {
        return action + (actionList != null ? ":" + actionList : "");
    }
}
