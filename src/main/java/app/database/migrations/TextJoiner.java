/*
 * Builds one string from two labels and two TableInfo values, each rendered through its toString.
 */
package app.database.migrations;

import androidx.room.util.TableInfo;

public abstract class TextJoiner {
  public static String join(String left, TableInfo leftValue, String right, TableInfo rightValue) {
    return new StringBuilder(left).append(leftValue).append(right).append(rightValue).toString();
  }
}
