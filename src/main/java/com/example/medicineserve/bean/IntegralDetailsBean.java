/*
 * Holds a response made of an int Code, a String Error and a Data payload with one list of point
 * entries. Each entry carries Points, CurrentPoint and Id as ints and PointType and PointTime as
 * strings. Objects only store what callers set and hand back the same list reference.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class IntegralDetailsBean {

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
         * The field is named List but its accessors are getPointList and setPointList. Anything
         * that binds by field name sees List, while anything that binds by accessor name sees
         * PointList; renaming either side changes which name such code matches.
         */
        private List<PointListEntity> List;

        public void setPointList(List<PointListEntity> PointList) {
            this.List = PointList;
        }

        public List<PointListEntity> getPointList() {
            return List;
        }

        public static class PointListEntity {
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
