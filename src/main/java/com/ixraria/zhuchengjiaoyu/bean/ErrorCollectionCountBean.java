/*
 * Holds four int counts, one per question category, behind plain getters and setters. Unlike most
 * beans here it does not implement Serializable, so Java object serialization rejects it.
 */
package com.ixraria.zhuchengjiaoyu.bean;

public class ErrorCollectionCountBean {

    /**
     * dayCount : 0
     * simulationCount : 0
     * chapterCount : 8
     * oldExamCount : 0
     */

    private int dayCount;
    /**
     * All four counts read 0 until set.
     */
    private int simulationCount;
    private int chapterCount;
    private int oldExamCount;

    public int getDayCount() {
        return dayCount;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public int getSimulationCount() {
        return simulationCount;
    }

    public void setSimulationCount(int simulationCount) {
        this.simulationCount = simulationCount;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public int getOldExamCount() {
        return oldExamCount;
    }

    public void setOldExamCount(int oldExamCount) {
        this.oldExamCount = oldExamCount;
    }
}
