/*
 * Holds a response whose Data wraps a list of ListEntity rows, each pairing a MainCategory string
 * with a TreatSystem list of strings. Only ListEntity implements Parcelable, so a single row can
 * be written into a Parcel and rebuilt from it. ClassifyBean and DataEntity cannot be parcelled as
 * they stand.
 */
package com.example.medicineserve.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ClassifyBean {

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
        private List<ListEntity> List;

        public void setList(List<ListEntity> List) {
            this.List = List;
        }

        public List<ListEntity> getList() {
            return List;
        }

        public static class ListEntity implements Parcelable {
            private List<String> TreatSystem;
            private String MainCategory;

            public void setTreatSystem(List<String> TreatSystem) {
                this.TreatSystem = TreatSystem;
            }

            public void setMainCategory(String MainCategory) {
                this.MainCategory = MainCategory;
            }

            public List<String> getTreatSystem() {
                return TreatSystem;
            }

            public String getMainCategory() {
                return MainCategory;
            }


            @Override
            public int describeContents() {
                // Returning 0 declares that the parcel holds no file descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Write order is TreatSystem then MainCategory, and the Parcel constructor reads
                // in that same order. Adding or reordering a field here needs the same change
                // there.
                dest.writeStringList(this.TreatSystem);
                dest.writeString(this.MainCategory);
            }

            public ListEntity() {
            }

            protected ListEntity(Parcel in) {
                this.TreatSystem = in.createStringArrayList();
                this.MainCategory = in.readString();
            }

            /**
             * Android requires this public static field, named exactly CREATOR, to rebuild rows.
             * newArray returns an array of the given size filled with null.
             */
            public static final Parcelable.Creator<ListEntity> CREATOR = new Parcelable.Creator<ListEntity>() {
                @Override
                public ListEntity createFromParcel(Parcel source) {
                    return new ListEntity(source);
                }

                @Override
                public ListEntity[] newArray(int size) {
                    return new ListEntity[size];
                }
            };
        }
    }
}
