/*
 * Groups a ConfigBean and a list of ClassTypeBean entries in public fields; the getter returns the
 * stored ArrayList itself, so edits to it show through.
 */
package com.rendatro.bean;

import java.util.ArrayList;

public class AppConfigBean {

    public ConfigBean bsSchoolCfg;
    public ArrayList<ClassTypeBean> menuList;

    public ConfigBean getBsSchoolCfg() {
        return bsSchoolCfg;
    }

    public void setBsSchoolCfg(ConfigBean bsSchoolCfg) {
        this.bsSchoolCfg = bsSchoolCfg;
    }

    public ArrayList<ClassTypeBean> getMenuList() {
        return menuList;
    }

    public void setMenuList(ArrayList<ClassTypeBean> menuList) {
        this.menuList = menuList;
    }
}
