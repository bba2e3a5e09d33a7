/*
 * Wraps a single int flower count in a serializable object with one getter and one setter.
 */
package com.ixraria.zhuchengjiaoyu.bean;

import java.io.Serializable;

public class FlowerNumberBean implements Serializable {

    /**
     * flowerNumber : 36
     */

    private int flowerNumber;

    public int getFlowerNumber() {
        return flowerNumber;
    }

    public void setFlowerNumber(int flowerNumber) {
        this.flowerNumber = flowerNumber;
    }
}
