/*
 * Holds one course package's study record as a name, four done-and-total pairs for chapter,
 * past-exam and paper questions and for videos, and a chapter correct count, each behind a plain
 * getter and setter. No ratio is computed here. A caller turning a pair into a percentage must
 * guard against a total of 0, and nothing keeps a done count at or below its total.
 */
package com.ixraria.zhuchengjiaoyu.bean;

import java.io.Serializable;

/**
 * Description：<做题统计记录></br>
 */
public class MyStudyBean implements Serializable {
    private String examSeasonName;//课程包名字
    private int chapterStudy;//章节已做题目
    /**
     * chapterRight is not checked against chapterStudy or chapterTotal, so it can exceed either if
     * set that way.
     */
    private int chapterRight;//章节正确题目
    private int chapterTotal;//章节总题数
    private int oldExamStudy;//真题已做题目
    private int oldExamTotal;//真题总题数
    private int simulationStudy;//试卷已做题目
    private int simulationTotal;//试卷总题数
    /**
     * The media pair has the same form as the question pairs: two independent ints with no bound
     * between them.
     */
    private int mediaStudyNum;//已学视频
    private int mediaTotalNum;//总视频数

    public int getMediaTotalNum() {
        return mediaTotalNum;
    }

    public void setMediaTotalNum(int mediaTotalNum) {
        this.mediaTotalNum = mediaTotalNum;
    }

    public int getMediaStudyNum() {
        return mediaStudyNum;
    }

    public void setMediaStudyNum(int mediaStudyNum) {
        this.mediaStudyNum = mediaStudyNum;
    }
    public int getChapterStudy() {
        return chapterStudy;
    }

    public void setChapterStudy(int chapterStudy) {
        this.chapterStudy = chapterStudy;
    }

    public int getChapterRight() {
        return chapterRight;
    }

    public void setChapterRight(int chapterRight) {
        this.chapterRight = chapterRight;
    }

    public int getChapterTotal() {
        return chapterTotal;
    }

    public void setChapterTotal(int chapterTotal) {
        this.chapterTotal = chapterTotal;
    }

    public int getOldExamStudy() {
        return oldExamStudy;
    }

    public void setOldExamStudy(int oldExamStudy) {
        this.oldExamStudy = oldExamStudy;
    }

    public int getOldExamTotal() {
        return oldExamTotal;
    }

    public void setOldExamTotal(int oldExamTotal) {
        this.oldExamTotal = oldExamTotal;
    }

    public int getSimulationStudy() {
        return simulationStudy;
    }

    public void setSimulationStudy(int simulationStudy) {
        this.simulationStudy = simulationStudy;
    }

    public int getSimulationTotal() {
        return simulationTotal;
    }

    public void setSimulationTotal(int simulationTotal) {
        this.simulationTotal = simulationTotal;
    }

    public String getExamSeasonName() {
        return examSeasonName;
    }

    public void setExamSeasonName(String examSeasonName) {
        this.examSeasonName = examSeasonName;
    }
}
