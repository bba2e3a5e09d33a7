/*
 * Read-only shape of practice history. It is a list of days, each holding that day's totals and
 * the bank records done that day. Each bank record carries its counts, bank type, paper details
 * and time used.
 */
package com.ixraria.zhuchengjiaoyu.bean;

import java.util.List;

/**
 * Description：<做题记录：按天分组，每组含多条题库记录></br>
 */
public class ExerciseRecordBean {
    /**
     * There is no initializer, so getDatas returns null until something sets the field.
     */
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    /**
     * One day's group: its date in two forms, the day's finished and correct totals, and its bank
     * records.
     */
    public static class DatasBean {
        /**
         * A long, because millisecond timestamps exceed the int range: 86,400,000 ms per day would
         * overflow an int after about 24.8 days.
         */
        private long createDate;//当天日期（毫秒）
        private String tempCreateDate;//显示用日期
        private int finishNum;//当天做题数
        private int rightNum;//当天做对题数
        private List<ChildBean> child;//当天的题库记录

        public long getCreateDate() {
            return createDate;
        }

        public String getTempCreateDate() {
            return tempCreateDate;
        }

        public int getFinishNum() {
            return finishNum;
        }

        public int getRightNum() {
            return rightNum;
        }

        public List<ChildBean> getChild() {
            return child;
        }

        /**
         * One bank's record within the day. It repeats the bank's own totals next to the user's
         * counts.
         */
        public static class ChildBean {
            private int id;//做题记录id
            private int bankId;//题库id
            private int topicBankType;//1章节练习 2历年真题 3模拟试题 4每日一练
            private String title;//题库名称
            private int topicNum;//总题数
            private int finishNum;//已做题数
            private int rightNum;//做对题数
            private int viewers;//做题人数
            private String year;//年份
            private int easyType;//难度
            /**
             * A whole number, unlike the double userScore that OldSimulationBean keeps for one
             * user.
             */
            private int score;//人均得分
            /**
             * For example, 1,530 means 25 minutes 30 seconds.
             */
            private int duration;//已用时长（秒）

            public int getId() {
                return id;
            }

            public int getBankId() {
                return bankId;
            }

            public int getTopicBankType() {
                return topicBankType;
            }

            public String getTitle() {
                return title;
            }

            public int getTopicNum() {
                return topicNum;
            }

            public int getFinishNum() {
                return finishNum;
            }

            public int getRightNum() {
                return rightNum;
            }

            public int getViewers() {
                return viewers;
            }

            public String getYear() {
                return year;
            }

            public int getEasyType() {
                return easyType;
            }

            public int getScore() {
                return score;
            }

            public int getDuration() {
                return duration;
            }
        }
    }
}
