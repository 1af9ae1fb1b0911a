// Stand-in for Google Analytics v4 (play-services-analytics-impl, not served): HitBuilders.
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.HashMap;
import java.util.Map;

/**
 * Builders produce a plain map of hit parameters ("&t" hit type, "&cdN" dimensions, ...).
 */
public class HitBuilders {

    @SuppressWarnings("unchecked")
    public static class HitBuilder<T extends HitBuilder<T>> {
        protected final Map<String, String> params = new HashMap<>();
        private int products;
        private int impressions;

        public T setCustomDimension(int index, String value) {
            params.put("&cd" + index, value);
            return (T) this;
        }

        public T setCustomMetric(int index, float value) {
            params.put("&cm" + index, String.valueOf(value));
            return (T) this;
        }

        public T setCampaignParamsFromUrl(String url) {
            // Keeps the whole URL under one key, unlike Google Analytics, which reads the URL's
            // utm campaign parameters into separate fields.
            params.put("&campaign", url);
            return (T) this;
        }

        public T addProduct(Product product) {
            // Stores only the product's string form, unlike Google Analytics, which writes each
            // product field under its own numbered product key.
            params.put("&pr" + (++products), String.valueOf(product));
            return (T) this;
        }

        public T addImpression(Product product, String impressionList) {
            params.put("&il" + (++impressions), impressionList + ":" + product);
            return (T) this;
        }

        public T setProductAction(ProductAction action) {
            params.put("&pa", String.valueOf(action));
            return (T) this;
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            params.put("&t", "screenview");
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            params.put("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            params.put("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            params.put("&ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            params.put("&el", label);
            return this;
        }

        public EventBuilder setValue(long value) {
            params.put("&ev", String.valueOf(value));
            return this;
        }
    }
}
