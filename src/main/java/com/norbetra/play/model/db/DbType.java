/*
 * Declares an annotation with no members and no retention or target set.
 */
package com.norbetra.play.model.db;

public @interface DbType {
}
