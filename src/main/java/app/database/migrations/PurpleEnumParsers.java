package app.database.migrations;

import com.dorvobex.purplesdk.sdknums.PSConnectionType;
import com.dorvobex.purplesdk.sdknums.PSLoginType;
import com.dorvobex.purplesdk.sdknums.PSPlaylistType;
import com.dorvobex.purplesdk.sdknums.PSStreamType;

import mq.l0_2;

/**
 * Each parser returns DEFAULT when valueOf throws, because the name is null or matches no
 * constant.
 */
public final class PurpleEnumParsers {
  public static PSConnectionType parseConnectionType(String value) {
    l0_2.p(value, "value");
    PSConnectionType type = PSConnectionType.DEFAULT;
    l0_2.p(new ConnectionTypeParser(value), "block");
    try {
      // valueOf is exact and case-sensitive, so any other spelling falls back to DEFAULT.
      type = PSConnectionType.valueOf(value);
    } catch (Throwable ignored) {}
    return type;
  }

  /**
   * name() gives the declared name, which parseStreamType turns back into the same constant.
   */
  public static String streamTypeName(PSStreamType value) {
    l0_2.p(value, "value");
    return value.name();
  }

  public static PSLoginType parseLoginType(String value) {
    l0_2.p(value, "value");
    PSLoginType type = PSLoginType.DEFAULT;
    l0_2.p(new LoginTypeParser(value), "block");
    try {
      type = PSLoginType.valueOf(value);
    } catch (Throwable ignored) {}
    return type;
  }

  public static PSPlaylistType parsePlaylistType(String value) {
    l0_2.p(value, "value");
    PSPlaylistType type = PSPlaylistType.DEFAULT;
    l0_2.p(new PlaylistTypeLookup(value), "block");
    try {
      type = PSPlaylistType.valueOf(value);
    } catch (Throwable ignored) {}
    return type;
  }

  public static PSStreamType parseStreamType(String value) {
    l0_2.p(value, "value");
    PSStreamType type = PSStreamType.DEFAULT;
    l0_2.p(new StreamTypeParser(value), "block");
    try {
      type = PSStreamType.valueOf(value);
    } catch (Throwable ignored) {}
    return type;
  }
}
