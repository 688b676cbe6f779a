package com.melrivel.putonghua.loginAndVip.model

/**
 * The channel this build is published on; the backend picks the privacy policy by it.
 */
object ChannelIdConfig {
    private const val CHANNEL_ID = "official"

    @JvmStatic
    fun getValue(): String = CHANNEL_ID
}
