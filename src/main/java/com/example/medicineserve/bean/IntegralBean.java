/*
 * Holds a response made of an int Code, a String Error and a Data payload that pairs a TotalPoint
 * string with a TopPointList of entries. Each entry carries Points, CurrentPoint and Id as ints
 * and PointType and PointTime as strings. The classes only store and return what callers set;
 * unset ints read 0 and unset references read null.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class IntegralBean {

    private String Error;
    private DataEntity Data;
    private int Code;

    public void setError(String Error) {
        this.Error = Error;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getError() {
        return Error;
    }

    public DataEntity getData() {
        return Data;
    }

    public int getCode() {
        return Code;
    }

    public static class DataEntity {
        /**
         * Held as a String while the per-entry point values are ints, so summing or comparing
         * against them means parsing this value first.
         */
        private String TotalPoint;
        private List<TopPointListEntity> TopPointList;

        public void setTotalPoint(String TotalPoint) {
            this.TotalPoint = TotalPoint;
        }

        public void setTopPointList(List<TopPointListEntity> TopPointList) {
            this.TopPointList = TopPointList;
        }

        public String getTotalPoint() {
            return TotalPoint;
        }

        public List<TopPointListEntity> getTopPointList() {
            return TopPointList;
        }

        /**
         * Has the same five fields as PointListEntity in IntegralDetailsBean but is a separate
         * class, so moving a value between them means copying it field by field.
         */
        public static class TopPointListEntity {
            private int Points;
            private int CurrentPoint;
            private String PointType;
            private int Id;
            private String PointTime;

            public void setPoints(int Points) {
                this.Points = Points;
            }

            public void setCurrentPoint(int CurrentPoint) {
                this.CurrentPoint = CurrentPoint;
            }

            public void setPointType(String PointType) {
                this.PointType = PointType;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public void setPointTime(String PointTime) {
                this.PointTime = PointTime;
            }

            public int getPoints() {
                return Points;
            }

            public int getCurrentPoint() {
                return CurrentPoint;
            }

            public String getPointType() {
                return PointType;
            }

            public int getId() {
                return Id;
            }

            public String getPointTime() {
                return PointTime;
            }
        }
    }
}
