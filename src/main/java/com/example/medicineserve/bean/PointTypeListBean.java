/*
 * A plain id-and-name pair that can be built empty or filled in one constructor call.
 */
package com.example.medicineserve.bean;

public class PointTypeListBean  {

    private int Id;
    private String Name;

    public PointTypeListBean() {
    }

    /**
     * The parameters are lower-case, so bare Id and Name are the fields: new PointTypeListBean(3,
     * "a") gives getId() 3 and getName() "a", while the no-argument constructor leaves 0 and null.
     */
    public PointTypeListBean(int id, String name) {
        Id = id;
        Name = name;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }
}
