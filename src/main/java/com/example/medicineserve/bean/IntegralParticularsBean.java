/*
 * Holds a response made of an int Code, a String Error and a Data payload with a single point
 * record rather than a list. The record mixes int fields (CurrentPoints, OrderPoints, Points, Id)
 * with strings such as OperPerson, RealateID, PointType, ywUserName, PointTime and Remark. Callers
 * fill and read it only through the setters and getters; nothing is derived or checked.
 */
package com.example.medicineserve.bean;

public class IntegralParticularsBean {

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
         * The int fields here read 0 when never set, so a 0 read back cannot be told apart from a
         * value that was never supplied.
         */
        private int CurrentPoints;
        private int OrderPoints;
        private int Points;
        private String OperPerson;
        private String RealateID;
        /**
         * Spelled RealateID in the field and in both accessors; any code that refers to it by name
         * must use that exact spelling.
         */
        private String PointType;
        private int Id;
        /**
         * Starts lowercase, unlike the other fields, while its accessors capitalize it as
         * YwUserName.
         */
        private String ywUserName;
        private String PointTime;
        private String Remark;

        public void setCurrentPoints(int CurrentPoints) {
            this.CurrentPoints = CurrentPoints;
        }

        public void setOrderPoints(int OrderPoints) {
            this.OrderPoints = OrderPoints;
        }

        public void setPoints(int Points) {
            this.Points = Points;
        }

        public void setOperPerson(String OperPerson) {
            this.OperPerson = OperPerson;
        }

        public void setRealateID(String RealateID) {
            this.RealateID = RealateID;
        }

        public void setPointType(String PointType) {
            this.PointType = PointType;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public void setYwUserName(String ywUserName) {
            this.ywUserName = ywUserName;
        }

        public void setPointTime(String PointTime) {
            this.PointTime = PointTime;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public int getCurrentPoints() {
            return CurrentPoints;
        }

        public int getOrderPoints() {
            return OrderPoints;
        }

        public int getPoints() {
            return Points;
        }

        public String getOperPerson() {
            return OperPerson;
        }

        public String getRealateID() {
            return RealateID;
        }

        public String getPointType() {
            return PointType;
        }

        public int getId() {
            return Id;
        }

        public String getYwUserName() {
            return ywUserName;
        }

        public String getPointTime() {
            return PointTime;
        }

        public String getRemark() {
            return Remark;
        }
    }
}
