/*
 * Describes one purchase order for display. It holds the amount paid, whether face-to-face
 * teaching is included, the student's name and phone, the expiry time, a confirmation flag and the
 * course names. It is Serializable, so the course-name list is written out along with it.
 */
package com.ixraria.zhuchengjiaoyu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Description：<我的订单></br>
 */
public class MyOrderBean implements Serializable {
    private int id;//订单id
    /**
     * An int count of yuan, so an amount such as 99.5 cannot be held.
     */
    private int money;//实付金额（元）
    private boolean mianshou;//是否包含面授
    private String phone;//学员手机号
    private String time;//到期时间
    private String username;//学员姓名
    private boolean sureOrNot;//是否已确认
    /**
     * Holds one string per course; the setter and getter pass the same list object.
     */
    private List<String> classList;//课程名称

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public boolean isMianshou() {
        return mianshou;
    }

    public void setMianshou(boolean mianshou) {
        this.mianshou = mianshou;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isSureOrNot() {
        return sureOrNot;
    }

    public void setSureOrNot(boolean sureOrNot) {
        this.sureOrNot = sureOrNot;
    }

    public List<String> getClassList() {
        return classList;
    }

    public void setClassList(List<String> classList) {
        this.classList = classList;
    }
}
