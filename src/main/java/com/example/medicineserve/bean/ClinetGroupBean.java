/*
 * Holds one group-list response: a Code, an Error text and a Data object whose List carries group
 * entries, each a GroupName paired with an int GroupId. Callers reach the entries through
 * getData().getList(). Data and List stay null until set, and Code reads 0 until set.
 */
package com.example.medicineserve.bean;

import java.util.List;

public class ClinetGroupBean {


    /**
     * Error : null
     * Data : {"List":[{"GroupName":"所有客户","GroupId":0},{"GroupName":"未分组","GroupId":1}]}
     * Code : 1
     */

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

    /**
     * Wraps the group list. getList returns the stored list object itself, so changes a caller
     * makes to it show up here.
     */
    public static class DataEntity {
        private List<ListEntity> List;

        public void setList(List<ListEntity> List) {
            this.List = List;
        }

        public List<ListEntity> getList() {
            return List;
        }

        /**
         * One group entry. The setters only store their value and do not check for empty names or
         * duplicate ids.
         */
        public static class ListEntity {
            /**
             * GroupName : 所有客户
             * GroupId : 0
             */

            private String GroupName;
            /**
             * GroupId is an int, so the sample ids 0 and 1 arrive as numbers, and an unset entry
             * reads 0.
             */
            private int GroupId;

            public void setGroupName(String GroupName) {
                this.GroupName = GroupName;
            }

            public void setGroupId(int GroupId) {
                this.GroupId = GroupId;
            }

            public String getGroupName() {
                return GroupName;
            }

            public int getGroupId() {
                return GroupId;
            }
        }
    }
}
