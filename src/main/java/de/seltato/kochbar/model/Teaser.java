package de.seltato.kochbar.model;

/**
 * Home teaser of the legacy client. Nothing reads it.
 */
public class Teaser {
}
