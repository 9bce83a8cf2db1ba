/*
 * Models a subject list wrapped two data levels deep: the outer data is a DataBeanX whose own data
 * is a DataBean holding subjectList, so reaching one subject takes
 * getData().getData().getSubjectList().get(i).
 */
package com.example.administrator.selectivecourses.Bean;

import java.util.List;

public class FreeListBean {

    private int state;
    private Object message;
    private DataBeanX data;

    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public Object getMessage() { return message; }
    public void setMessage(Object message) { this.message = message; }
    public DataBeanX getData() { return data; }
    public void setData(DataBeanX data) { this.data = data; }

    public static class DataBeanX {

        /**
         * Any of the three levels can be null when unset, so each getData call needs its own check
         * before going deeper.
         */
        private DataBean data;

        public DataBean getData() { return data; }
        public void setData(DataBean data) { this.data = data; }

        public static class DataBean {

            private List<SubjectListBean> subjectList;

            public List<SubjectListBean> getSubjectList() { return subjectList; }
            public void setSubjectList(List<SubjectListBean> subjectList) { this.subjectList = subjectList; }

            public static class SubjectListBean {

                /**
                 * Pairs a numeric id with its display name; the id reads 0 when unset.
                 */
                private int subjectId;
                private String subjectName;

                public int getSubjectId() { return subjectId; }
                public void setSubjectId(int subjectId) { this.subjectId = subjectId; }
                public String getSubjectName() { return subjectName; }
                public void setSubjectName(String subjectName) { this.subjectName = subjectName; }
            }
        }
    }
}
