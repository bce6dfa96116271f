package com.teltavia.beibei.governance.model;

/**
 * One entry of the governance list's status filter: its label, the status code the server
 * filters by and whether it is the chosen one.
 */
public class StatusInfo {

    public String name;
    public int status;
    public boolean isSelect;
}
