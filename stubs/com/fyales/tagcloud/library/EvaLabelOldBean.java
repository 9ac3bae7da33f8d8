// Stand-in for TagCloudLayout (com.fyales.tagcloud.library), a locally modified module that no
// registry serves; an evaluation label of the old evaluation, parsed from the server's JSON: its
// id, text, type ("1" good, "2" bad) and whether the user chose it.
package com.fyales.tagcloud.library;

public class EvaLabelOldBean {
    private String labelid;
    private String labelname;
    private String typecode;
    private boolean choice;

    public String getLabelid() {
        return labelid;
    }

    public String getLabelname() {
        return labelname;
    }

    public String getTypecode() {
        return typecode;
    }

    public boolean isChoice() {
        return choice;
    }

    public void setChoice(boolean choice) {
        this.choice = choice;
    }
}
