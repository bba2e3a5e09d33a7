/*
 * Holds one row of the chapter-practice list, either a chapter or one of its sections, with its
 * question counts and an expanded flag. Two instances are equal when their ids match, so
 * hash-based collections and equality lookups treat a reloaded row as the same entry.
 */
package com.ixraria.zhuchengjiaoyu.bean;

/**
 * Description：<章节练习的章（父项）或节（子项）></br>
 */
public class ChooseChapterBean {
    private int id;//章节id（节的id即题库id）
    private String title;//章节名称
    private int totalNum;//总题数
    private int finishNum;//已做题数
    private int correctNum;//做对题数
    /**
     * This is UI state only, and equals and hashCode ignore it.
     */
    private boolean isExpanding;//父项是否展开

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getFinishNum() {
        return finishNum;
    }

    public void setFinishNum(int finishNum) {
        this.finishNum = finishNum;
    }

    public int getCorrectNum() {
        return correctNum;
    }

    public void setCorrectNum(int correctNum) {
        this.correctNum = correctNum;
    }

    public boolean isExpanding() {
        return isExpanding;
    }

    public void setExpanding(boolean expanding) {
        isExpanding = expanding;
    }

    /**
     * The same chapter (same id) after a reload, so the adapter can keep its expanded state.
     */
    @Override
    public boolean equals(Object obj) {
        // Only id is compared. A reloaded bean with id 7 and new counts or title still equals the
        // old bean with id 7.
        return obj instanceof ChooseChapterBean && ((ChooseChapterBean) obj).id == id;
    }

    @Override
    public int hashCode() {
        // Returning id keeps hashCode consistent with equals, since equal ids give equal hashes.
        return id;
    }
}
