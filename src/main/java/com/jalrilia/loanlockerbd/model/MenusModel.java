package com.jalrilia.loanlockerbd.model;

/**
 * One tile of the dashboard menu grid. The serial number picks the screen the tile opens;
 * toggleMenuItem picks which count text is shown (0 none, 1 balance keys, 2 total customers).
 */
public class MenusModel {
    private int serialNo;
    private String name;
    private String text;
    private int icon;
    private int toggleMenuItem;

    public MenusModel(int serialNo, String name, String text, int icon, int toggleMenuItem) {
        this.serialNo = serialNo;
        this.name = name;
        this.text = text;
        this.icon = icon;
        this.toggleMenuItem = toggleMenuItem;
    }

    public int getSerialNo() {
        return serialNo;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public int getIcon() {
        return icon;
    }

    public int getToggleMenuItem() {
        return toggleMenuItem;
    }
}
