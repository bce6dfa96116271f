package com.teltavia.beibei.governance.model;

/**
 * One entry of the governance list's sort menu: its label, the column the server sorts by
 * ("" for the default order) and whether it is the chosen one.
 */
public class SortInfo {

    public String name;
    public String sortColumn;
    public boolean isSelect;
}
