/*
 * Holds one sign record: section, teacher, a numeric state and the sign date as text.
 */
package com.ixraria.zhuchengjiaoyu.bean

import java.io.Serializable

data class SignRecordBean(
    var sectionName: String? = null,
    var teacherName: String? = null,
    var state: Int = 0,
    var signDate: String? = null
) : Serializable
