package de.seltato.kochbar.model;

/**
 * Request body for answering a comment. Nothing builds it yet.
 */
public class RecipeCommentAnswer {
}
