/*
 * Turns a JSON array of schools into SchoolInfoBean objects and gives each one a one-letter index
 * key taken from the pinyin of its name. parse reads schoolname and schoolcode from each element
 * and then calls sortLetter to fill sortLetters.
 */
package com.qx.student.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;
import app.util.PinyinUtils;

public class SchoolInfoBeanPars {


    /**
     * Example: a name whose pinyin is "bei jing" gives "B". A blank name, or a pinyin whose first
     * character is not a letter, gives "#".
     */
    private String sortLetter(String schoolname){
       if(AppUtils.isBlank(schoolname)){
           return "#";
       }
       String sortLetter = "#";
       String pinyin = PinyinUtils.toPinyinString(schoolname);
       String Pinyin = pinyin.substring(0, 1).toUpperCase();
       // An exact match on the whole pinyin string overrides the first letter with "C".
       if(pinyin.equals("zhong qing")){
           Pinyin = "C";
       }
       // The first character was already uppercased above, so this match accepts exactly one
       // letter from A to Z.
       if (Pinyin.matches("[A-Z]")) {// 正则表达式，判断首字母是否是英文字母
           sortLetter = Pinyin.toUpperCase();
       }
       return sortLetter;
   }

    public List<SchoolInfoBean> parse(String info){
        JSONArray jsonArray = JSON.parseArray(info);
        List<SchoolInfoBean> list = new ArrayList<>();
        // When parseArray yields null the list comes back empty, so callers get an empty list
        // rather than null from this branch.
        if(jsonArray!=null){
            for(int i=0;i<jsonArray.size();i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                SchoolInfoBean schoolInfoBean = new SchoolInfoBean();
                schoolInfoBean.schoolname = jsonObject.getString("schoolname");
                schoolInfoBean.schoolcode = jsonObject.getString("schoolcode");
                schoolInfoBean.sortLetters = sortLetter(schoolInfoBean.schoolname);
                list.add(schoolInfoBean);
            }
        }
        return list;
    }

}
