/*
 * Room type converters that turn stored strings into SDK enum values and turn a stream type back
 * into its name. Each parser starts from the enum's DEFAULT constant and keeps it when the string
 * matches no constant name. So stored text that names no constant never throws; it maps to
 * DEFAULT.
 */
package app.database.migrations;

import com.dorvobex.purplesdk.sdknums.PSConnectionType;
import com.dorvobex.purplesdk.sdknums.PSLoginType;
import com.dorvobex.purplesdk.sdknums.PSPlaylistType;
import com.dorvobex.purplesdk.sdknums.PSStreamType;

import androidx.room.TypeConverter;

import kotlin.jvm.internal.Intrinsics;

public final class PurpleEnumParsers {
  @TypeConverter
  public static PSConnectionType parseConnectionType(String value) {
    // A null column value throws here instead of falling back to DEFAULT.
    Intrinsics.checkNotNullParameter(value, "value");
    PSConnectionType type = PSConnectionType.DEFAULT;
    Intrinsics.checkNotNullParameter(new ConnectionTypeParser(value), "block");
    try {
      // valueOf is case-sensitive: "DEFAULT" parses, but "default" throws, and the catch leaves
      // DEFAULT in place.
      type = PSConnectionType.valueOf(value);
    } catch (Throwable ignored) {}
    return type;
  }

  @TypeConverter
  public static String streamTypeName(PSStreamType value) {
    Intrinsics.checkNotNullParameter(value, "value");
    // Stores the constant's exact name, which parseStreamType maps back to the same constant.
    return value.name();
  }

  @TypeConverter
  public static PSLoginType parseLoginType(String value) {
    Intrinsics.checkNotNullParameter(value, "value");
    PSLoginType type = PSLoginType.DEFAULT;
    Intrinsics.checkNotNullParameter(new LoginTypeParser(value), "block");
    try {
      // The same fallback applies as for connection types: any name that is not an exact match
      // yields PSLoginType.DEFAULT.
      type = PSLoginType.valueOf(value);
    } catch (Throwable ignored) {}
    return type;
  }

  @TypeConverter
  public static PSPlaylistType parsePlaylistType(String value) {
    Intrinsics.checkNotNullParameter(value, "value");
    PSPlaylistType type = PSPlaylistType.DEFAULT;
    Intrinsics.checkNotNullParameter(new PlaylistTypeLookup(value), "block");
    try {
      type = PSPlaylistType.valueOf(value);
    } catch (Throwable ignored) {}
    return type;
  }

  @TypeConverter
  public static PSStreamType parseStreamType(String value) {
    Intrinsics.checkNotNullParameter(value, "value");
    PSStreamType type = PSStreamType.DEFAULT;
    Intrinsics.checkNotNullParameter(new StreamTypeParser(value), "block");
    try {
      type = PSStreamType.valueOf(value);
    } catch (Throwable ignored) {}
    return type;
  }
}
