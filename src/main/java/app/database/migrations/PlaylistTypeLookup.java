package app.database.migrations;

import com.dorvobex.purplesdk.sdknums.PSPlaylistType;

import lq.a_2;
import mq.n0_2;

public final class PlaylistTypeLookup extends n0_2 implements a_2 {
  public final String value;

  public PlaylistTypeLookup(String entry) {
    super(0);
    this.value = entry;
  }

  /**
   * valueOf throws on a null name or on one matching no constant.
   */
  @Override
  public final Object invoke() {
    return PSPlaylistType.valueOf(this.value);
  }
}
