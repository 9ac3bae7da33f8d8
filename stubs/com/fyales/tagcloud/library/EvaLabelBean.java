// Stand-in for TagCloudLayout (com.fyales.tagcloud.library), a locally modified module that no
// registry serves; an evaluation label, parsed from the server's JSON: its id, text, level ("1"
// praise, "2" to improve) and whether the user chose it.
package com.fyales.tagcloud.library;

public class EvaLabelBean {
    private String id;
    private String label;
    private String level;
    private boolean choice;

    public String getId() {
        return id;
    }

    public void setId(String id) { // the setters let the JSON parser fill the label
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLabel() {
        return label;
    }

    public String getLevel() {
        return level;
    }

    public boolean isChoice() {
        return choice;
    }

    public void setChoice(boolean choice) {
        this.choice = choice;
    }
}
