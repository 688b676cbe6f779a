package com.melrivel.putonghua.loginAndVip.model

/**
 * Posted when the logged-in user changes.
 */
class UserEvent
