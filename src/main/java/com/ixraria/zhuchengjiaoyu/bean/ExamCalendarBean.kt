/*
 * Holds one exam calendar record as mutable fields. Every string defaults to null and id and type
 * default to 0, so a no-argument instance is possible; Serializable lets the record be passed as
 * one object.
 */
package com.ixraria.zhuchengjiaoyu.bean

import java.io.Serializable

/**
 * equals and hashCode cover all nineteen var properties, so changing any field after inserting an
 * instance into a hash set or map key changes its hash.
 */
data class ExamCalendarBean(
    var examCondition: String? = null,
    var passFractionUrl: String? = null,
    var examDate: String? = null,
    var tiroGuide: String? = null,
    var printDate: String? = null,
    var textbookFrame: String? = null,
    var signUpNotice: String? = null,
    var signUpDate: String? = null,
    var passFraction: String? = null,
    var printEntrance: String? = null,
    var printEntranceUrl: String? = null,
    var oneKeySelectFraction: String? = null,
    var id: Int = 0,
    var signUpNoticeUrl: String? = null,
    var signUpEntrance: String? = null,
    var selectFractionDate: String? = null,
    var examQuestionType: String? = null,
    var signUpEntranceUrl: String? = null,
    var type: Int = 0
) : Serializable {
}
