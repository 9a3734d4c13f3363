/*
 * Declares an empty public class that has no declared members.
 */
package com.galdefen.recite;

public class DataBindingTriggerClass {

}
