package com.teltavia.basecomponet.dbclass;

/**
 * The user's certification state as the server answers it: two status codes as text (e.g. "0",
 * "1"), c and p, each null when the server has none.
 */
public class NewCertificationClass {
    public String c;
    public String p;

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }
}
