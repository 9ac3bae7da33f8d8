/*
 * Public fields, no accessors; callers read and write them directly.
 */
package com.rendatro.bean;

/**
 * 章节名称
 */

public class ChapterNameEntry {
    public String carType;
    public String chapter_4g;
    //5G
    public String chapter_5g;
}
