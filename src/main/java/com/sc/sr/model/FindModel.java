/*
 * Declares an empty public class with no fields or methods.
 */
package com.sc.sr.model;

public class FindModel {
}
