/*
 * Subtype of Recipe with no members of its own, so it parses and behaves exactly like a recipe.
 */
package de.seltato.kochbar.model;

import java.io.Serializable;

public class Tip extends Recipe implements Serializable {
}
