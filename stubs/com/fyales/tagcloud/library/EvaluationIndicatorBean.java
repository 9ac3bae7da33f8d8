// Stand-in for TagCloudLayout (com.fyales.tagcloud.library), a locally modified module that no
// registry serves; an ability the old evaluation rates, parsed from the server's JSON: its id,
// name, and the star level the user gave it.
package com.fyales.tagcloud.library;

public class EvaluationIndicatorBean {
    private String indicatorid;
    private String idexname;
    private int mySelectLevel;

    public String getIndicatorid() {
        return indicatorid;
    }

    public String getIdexname() {
        return idexname;
    }

    public int getMySelectLevel() {
        return mySelectLevel;
    }

    public void setMySelectLevel(int mySelectLevel) {
        this.mySelectLevel = mySelectLevel;
    }
}
