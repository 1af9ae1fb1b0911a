package de.seltato.kochbar.model;

/**
 * One search suggestion. Its only reader, the home screen, is missing.
 */
public class SearchSuggestion {
}
