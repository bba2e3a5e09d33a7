/*
 * Carries exercise progress as plain int fields, a done count and a total for each of three
 * question sets plus overall figures, each with a getter and setter and no logic.
 */
package com.ixraria.zhuchengjiaoyu.bean;

import java.io.Serializable;

public class DoExerciseBean implements Serializable {
    /**
     * Each done count pairs with a total further down, and nothing keeps it at or below that
     * total; a caller deriving a percentage must handle a total of 0.
     */
    private int oldStudy;//真题已做题数
    private int oldTotal;//真题总题数
    private int chapterStudy;//章节已做题数
    private int chapterTotal;//章节总题数
    private int simulationStudy;//模拟已做题数
    private int simulationTotal;//模拟总题数
    private int chapterRight;//章节正确数
    /**
     * correctRate is stored as given and not computed from right and total or from chapterRight
     * and chapterTotal, so it agrees with them only if whoever sets the fields keeps it so; its
     * scale is not fixed here.
     */
    private int correctRate;//正确率
    /**
     * total, right, error and finishNum are independent, and nothing enforces right plus error
     * equal to total.
     */
    private int total;
    private int right;
    private int error;
    private int finishNum;

    public int getCorrectRate() {
        return correctRate;
    }

    public void setCorrectRate(int correctRate) {
        this.correctRate = correctRate;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getChapterTotal() {
        return chapterTotal;
    }

    public void setChapterTotal(int chapterTotal) {
        this.chapterTotal = chapterTotal;
    }

    public int getOldStudy() {
        return oldStudy;
    }

    public void setOldStudy(int oldStudy) {
        this.oldStudy = oldStudy;
    }

    public int getChapterStudy() {
        return chapterStudy;
    }

    public void setChapterStudy(int chapterStudy) {
        this.chapterStudy = chapterStudy;
    }

    public int getOldTotal() {
        return oldTotal;
    }

    public void setOldTotal(int oldTotal) {
        this.oldTotal = oldTotal;
    }

    public int getSimulationTotal() {
        return simulationTotal;
    }

    public void setSimulationTotal(int simulationTotal) {
        this.simulationTotal = simulationTotal;
    }

    public int getSimulationStudy() {
        return simulationStudy;
    }

    public void setSimulationStudy(int simulationStudy) {
        this.simulationStudy = simulationStudy;
    }

    public int getChapterRight() {
        return chapterRight;
    }

    public void setChapterRight(int chapterRight) {
        this.chapterRight = chapterRight;
    }

    public int getFinishNum() {
        return finishNum;
    }

    public void setFinishNum(int finishNum) {
        this.finishNum = finishNum;
    }
}
