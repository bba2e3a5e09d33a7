/*
 * Describes one group of choices shown in a top popup: a group name and its items, read from the
 * "datas" key. Each item carries an id, a name, a short name and a selected flag. Both the group
 * and item classes are Serializable, so a group can be written out together with its items.
 */
package com.ixraria.zhuchengjiaoyu.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Description：<顶部弹窗的一组选项（如意向分类、科目、地区）></br>
 */
public class HomePopupBean implements Serializable {
    private String type;//分组名称
    /**
     * The JSON holds the group's items under "datas".
     */
    @SerializedName("datas")
    private List<HomeInnerBean> dataList;//分组内的选项

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<HomeInnerBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<HomeInnerBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * 弹窗中的一个选项
     */
    public static class HomeInnerBean implements Serializable {
        /**
         * The static nested class must be Serializable itself, because serializing the outer list
         * also writes every item.
         */
        private int id;//选项id
        private String name;//选项名称
        private String shortName;//简称
        /**
         * Because of the is-prefix, the accessors are isClick and setClick, while Gson matches the
         * JSON key "isClick" by field name.
         */
        private boolean isClick;//是否选中

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getShortName() {
            return shortName;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }

        public boolean isClick() {
            return isClick;
        }

        public void setClick(boolean click) {
            isClick = click;
        }
    }
}
