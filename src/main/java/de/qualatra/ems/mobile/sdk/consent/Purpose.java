package de.qualatra.ems.mobile.sdk.consent;

/**
 * The general possible combinations of consents from the end users consent string.
 */
public enum Purpose {
    /**
     * ConsentManager seeds every constant with a default value, so new constants need no extra
     * setup.
     */
    BASIC_ADS,
    MEASURE_AD_PERFORMANCE,
    CREATE_A_PERSONALISED_ADS_PROFILE,
    SELECT_PERSONALISED_ADS,
    SELECT_PERSONALISED_CONTENT,
    CREATE_A_PERSONALISED_CONTENT_PROFILE,
    MEASURE_CONTENT_PERFORMANCE,
    APPLY_MARKET_RESEARCH_TO_GENERATE_AUDIENCE_INSIGHTS,
    DEVELOP_AND_IMPROVE_PRODUCTS
}
