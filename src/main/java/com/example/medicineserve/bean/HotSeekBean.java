/*
 * Holds a list of entries returned with an integer Code and a String Error. Each HotListEntity
 * carries one Hdrug string, read through getData().getHotList().
 */
package com.example.medicineserve.bean;

import java.util.List;

public class HotSeekBean {

    private int Code;
    private DataEntity Data;
    private String Error;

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
        // The response key is "List"; it is exposed through the hot-list accessors.
        private List<HotListEntity> List;

        /**
         * Stores the given list reference itself, so later changes to that list are visible
         * through getHotList. Passing null leaves the getter returning null.
         */
        public void setHotList(List<HotListEntity> hotList) {
            this.List = hotList;
        }

        public List<HotListEntity> getHotList() {
            return List;
        }

        public static class HotListEntity {
            private String Hdrug;

            public void setHdrug(String Hdrug) {
                this.Hdrug = Hdrug;
            }

            public String getHdrug() {
                return Hdrug;
            }
        }
    }
}
