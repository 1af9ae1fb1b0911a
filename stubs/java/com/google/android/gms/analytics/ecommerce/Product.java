// Stand-in for Google Analytics v4 (play-services-analytics-impl, not served): ecommerce Product.
package com.google.android.gms.analytics.ecommerce;

public class Product {
}
