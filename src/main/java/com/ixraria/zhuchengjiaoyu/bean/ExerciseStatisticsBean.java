/*
 * Groups practice statistics as int fields, each exposed by a getter and setter, with no derived
 * values and no checks. The chapter, simulation and past-exam sets each have a done count and a
 * total. These sit beside overall right, total, correctRate and finishNum figures and several
 * status flags stored as ints.
 */
package com.ixraria.zhuchengjiaoyu.bean;

import java.io.Serializable;

public class ExerciseStatisticsBean implements Serializable {
    /**
     * day is a plain int; nothing here bounds it or ties it to a calendar date.
     */
    private int day;
    private int finishNum;
    private int chapterRight;
    private int chapterTotal;
    private int chapterStudy;
    /**
     * correctRate is stored rather than derived from right and total, so updating those counts
     * leaves it unchanged.
     */
    private int correctRate;//正确率
    private int total;
    private int right;
    /**
     * No done count (simulationStudy, oldExamStudy, chapterStudy) is checked against its total,
     * and a percentage built from a pair needs a nonzero total.
     */
    private int simulationTotal;//模拟试题总数
    private int simulationStudy;//模拟做题总数
    private int oldExamTotal;//历年真题总数
    private int oldExamStudy;//历年真题做题总数
    /**
     * isFinish, isExistDayTopic and signInType are ints rather than booleans or enums, so any int
     * is accepted and their codes are defined outside this class.
     */
    private int isFinish;
    private int isExistDayTopic;
    private int signInType;

    public int getSignInType() {
        return signInType;
    }

    public void setSignInType(int signInType) {
        this.signInType = signInType;
    }

    public int getSimulationStudy() {
        return simulationStudy;
    }

    public void setSimulationStudy(int simulationStudy) {
        this.simulationStudy = simulationStudy;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public int getChapterTotal() {
        return chapterTotal;
    }

    public void setChapterTotal(int chapterTotal) {
        this.chapterTotal = chapterTotal;
    }

    public int getFinishNum() {
        return finishNum;
    }

    public void setFinishNum(int finishNum) {
        this.finishNum = finishNum;
    }

    public int getSimulationTotal() {
        return simulationTotal;
    }

    public void setSimulationTotal(int simulationTotal) {
        this.simulationTotal = simulationTotal;
    }

    public int getChapterStudy() {
        return chapterStudy;
    }

    public void setChapterStudy(int chapterStudy) {
        this.chapterStudy = chapterStudy;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getChapterRight() {
        return chapterRight;
    }

    public void setChapterRight(int chapterRight) {
        this.chapterRight = chapterRight;
    }

    public int getOldExamStudy() {
        return oldExamStudy;
    }

    public void setOldExamStudy(int oldExamStudy) {
        this.oldExamStudy = oldExamStudy;
    }

    public int getCorrectRate() {
        return correctRate;
    }

    public void setCorrectRate(int correctRate) {
        this.correctRate = correctRate;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getIsExistDayTopic() {
        return isExistDayTopic;
    }

    public void setIsExistDayTopic(int isExistDayTopic) {
        this.isExistDayTopic = isExistDayTopic;
    }

    public int getOldExamTotal() {
        return oldExamTotal;
    }

    public void setOldExamTotal(int oldExamTotal) {
        this.oldExamTotal = oldExamTotal;
    }
}
