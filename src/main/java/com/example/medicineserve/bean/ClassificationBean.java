/*
 * Holds a response whose Data is itself the list of DataBean rows, with no wrapping object in
 * between. This means getData() can be iterated directly once it has been checked for null. Error
 * is an Object rather than a String.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class ClassificationBean {

    private int Code;
    private Object Error;
    private List<DataBean> Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public Object getError() {
        return Error;
    }

    public void setError(Object error) {
        Error = error;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> data) {
        Data = data;
    }

    public static class DataBean {
        private int Id;
        /**
         * Inside DataBean, Code is a String and is separate from the outer int Code of
         * ClassificationBean. The two live in different classes and nothing copies a value between
         * them.
         */
        private String Code;
        private int Sid;
        private String Name;
        private String Description;
        /**
         * AddTime is kept as an unparsed String, so ordering by it is textual unless the caller
         * parses it first.
         */
        private String AddTime;

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public String getCode() {
            return Code;
        }

        public void setCode(String code) {
            Code = code;
        }

        public int getSid() {
            return Sid;
        }

        public void setSid(int sid) {
            Sid = sid;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public String getAddTime() {
            return AddTime;
        }

        public void setAddTime(String addTime) {
            AddTime = addTime;
        }
    }
}
