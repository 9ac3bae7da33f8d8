// Stand-in for TagCloudLayout (com.fyales.tagcloud.library), a locally modified module that no
// registry serves; an impression tag of a coach, parsed from the server's JSON: its id, name,
// level ("1" good, "2" to improve), how often it was chosen, and whether the user chose it.
package com.fyales.tagcloud.library;

public class ImpressBean {
    private String impressId;
    private String impressName;
    private String levelCd;
    private int clicks;
    private boolean isChoice;

    public String getImpressId() {
        return impressId;
    }

    public String getImpressName() {
        return impressName;
    }

    public String getLevelCd() {
        return levelCd;
    }

    public int getClicks() {
        return clicks;
    }

    public void setClicks(int clicks) {
        this.clicks = clicks;
    }

    public boolean isChoice() {
        return isChoice;
    }

    public void setIsChoice(boolean isChoice) {
        this.isChoice = isChoice;
    }
}
