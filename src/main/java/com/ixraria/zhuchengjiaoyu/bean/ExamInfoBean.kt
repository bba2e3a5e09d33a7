/*
 * Holds one page of a paged listing: page and row counters plus its items, which Gson reads from
 * the JSON key "datas".
 */
package com.ixraria.zhuchengjiaoyu.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ExamInfoBean(
    var currentPage: Int = 0,
    var pageSize: Int = 0,
    var totalPage: Int = 0,
    var totalRow: Int = 0,
    @SerializedName("datas")
    var data: List<DataBean>? = null
) : Serializable {
    /**
     * One listed item; any key missing from the JSON stays null or zero.
     */
    data class DataBean(
        var imgUrl: String? = null,
        var contentUrl: String? = null,
        var recommend: Int = 0,
        var id: Int = 0,
        var synopsis: String? = null,
        var title: String? = null,
        var createDate: String? = null
    ) : Serializable
}
