/*
 * Wraps a string as a no-argument Kotlin function that resolves it to a PSPlaylistType constant
 * when invoked.
 */
package app.database.migrations;

import com.dorvobex.purplesdk.sdknums.PSPlaylistType;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PlaylistTypeLookup extends Lambda implements Function0 {
  public final String value;

  public PlaylistTypeLookup(String entry) {
    super(0);
    this.value = entry;
  }

  @Override
  public final Object invoke() {
    // Enum valueOf is exact and case-sensitive; when nothing matches it throws
    // IllegalArgumentException, and nothing here falls back.
    return PSPlaylistType.valueOf(this.value);
  }
}
