/*
 * Empty class: no fields, constructors or methods of its own.
 */
package com.sc.sr.bean;

public class Findbean {
}
