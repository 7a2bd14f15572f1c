/*
 * Stores a Room column description in the given map under the key and returns a fresh HashSet
 * sized by capacity.
 */
package app.database.migrations;

import java.util.HashMap;
import java.util.HashSet;

public abstract class MapSetRegistry {
    public static HashSet registerAndCreateSet(HashMap map, String key, androidx.room.util.TableInfo.Column value, int capacity) {
        // put replaces any earlier value kept under the same key.
        map.put(key, value);
        return new HashSet(capacity);
    }
}
