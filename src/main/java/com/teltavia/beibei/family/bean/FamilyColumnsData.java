/*
 * Mutable holder for a column version string, a list of FamilyColumnsInfo entries and a
 * FamilyColumnsIndex, each exposed through a plain getter and setter that neither copies nor
 * checks the value.
 */
package com.teltavia.beibei.family.bean;

import java.util.List;

public class FamilyColumnsData {

    private String colVersionNo;
    private List<FamilyColumnsInfo> columns;
    private FamilyColumnsIndex columnsData;

    /**
     * Each getter returns null until its matching setter has been called.
     */
    public FamilyColumnsIndex getColumnsData() {
        return columnsData;
    }

    public void setColumnsData(FamilyColumnsIndex columnsData) {
        this.columnsData = columnsData;
    }

    public String getColVersionNo() {
        return colVersionNo;
    }

    public void setColVersionNo(String colVersionNo) {
        this.colVersionNo = colVersionNo;
    }

    public List<FamilyColumnsInfo> getColumns() {
        return columns;
    }

    public void setColumns(List<FamilyColumnsInfo> columns) {
        this.columns = columns;
    }
}
