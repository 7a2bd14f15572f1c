package config

/**
 * The video decoders the player settings offer. nm is the value stored under
 * KEY_APP_PLAYER_DECODER and handed to the players.
 */
enum class DecoderType(val nm: String) {
    HARDWARE_DECODER("hardware"),
    SOFTWARE_DECODER("software")
}
