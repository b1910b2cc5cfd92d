/*
 * Holds one day ranking entry: month, day, sid, avatar, snickname and voteNumOne, plus a nested
 * list of BrokerlistEntity rows, each with a user id, broker vote count, avatar, nickname and an
 * int count. Getters return the stored list reference itself, so changes a caller makes to it show
 * up in the bean.
 */
package com.privetro.pockitidol.bean;

import java.util.List;

/**
 *  日排行，中介   bean
 *
 */
public class DayRankingBean {
    /**
     * momth : 0
     * day : 0
     * sid : 1
     * voteNumOne : 4284
     */

    private String momth;
    private String day;
    private String sid;
    private String avatar;
    private String voteNumOne;
    private String snickname;
    /**
     * userid : 1
     * brokervoteNumOne : 4284
     * counts : 4284
     */

    private List<BrokerlistEntity> brokerlist;

    public String getAvatar() {
        return avatar;
    }

    public List<BrokerlistEntity> getBrokerlist() {
        return brokerlist;
    }

    public String getDay() {
        return day;
    }

    public String getMomth() {
        return momth;
    }

    public String getSid() {
        return sid;
    }

    public String getSnickname() {
        return snickname;
    }

    public String getVoteNumOne() {
        return voteNumOne;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBrokerlist(List<BrokerlistEntity> brokerlist) {
        this.brokerlist = brokerlist;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setMomth(String momth) {
        this.momth = momth;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSnickname(String snickname) {
        this.snickname = snickname;
    }

    public void setVoteNumOne(String voteNumOne) {
        this.voteNumOne = voteNumOne;
    }

    /**
     * Static, so entries can be created without an enclosing DayRankingBean instance.
     */
    public static class BrokerlistEntity {
        private String userid;
        private String brokervoteNumOne;
        private String brokeravatar;
        private String unickname;
        /**
         * counts is an int while brokervoteNumOne is a string, so comparing the two needs a parse.
         */
        private int counts;

        public String getBrokeravatar() {
            return brokeravatar;
        }

        public String getBrokervoteNumOne() {
            return brokervoteNumOne;
        }

        public int getCounts() {
            return counts;
        }

        public String getUnickname() {
            return unickname;
        }

        public String getUserid() {
            return userid;
        }

        public void setBrokeravatar(String brokeravatar) {
            this.brokeravatar = brokeravatar;
        }

        public void setBrokervoteNumOne(String brokervoteNumOne) {
            this.brokervoteNumOne = brokervoteNumOne;
        }

        public void setCounts(int counts) {
            this.counts = counts;
        }

        public void setUnickname(String unickname) {
            this.unickname = unickname;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
