package app.database.migrations;

import common.Value;

/**
 * Joins four parts in order. Null values append as "null" through String.valueOf.
 */
public abstract class TextJoiner {
  public static String join(String left, Value leftValue, String right, Value rightValue) {
    return new StringBuilder(left).append(leftValue).append(right).append(rightValue).toString();
  }
}
