/*
 * Empty class with no fields or methods of its own.
 */
package com.rendatro.bean;

public class BMEvent {
}
