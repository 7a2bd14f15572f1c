package com.alletec.player.models

/**
 * A time zone offered in the settings: its id (gmtName) and its offset text (gmttime).
 */
class SpinnerModel {
    var gmtName: String? = null
    var gmttime: String? = null
}
