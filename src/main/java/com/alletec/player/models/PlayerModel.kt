package com.alletec.player.models

/** A stream picked for a player: its title, its URL and the player chosen for it ("PURPLE", "EXO", "VLC"). */
class PlayerModel {
    var media_name: String? = null
    var media_url: String? = null
    var what: String? = null
}
