/*
 * Holds a teacher's name and phone, both nullable and null by default.
 */
package com.ixraria.zhuchengjiaoyu.bean

import java.io.Serializable

data class TeacherBean(
    var name: String? = null,
    var phone: String? = null
) : Serializable
