/*
 * Checked exception type with no added fields or constructors.
 */
package com.edu.todo.ielts.business.vocabulary;

public class EmptyException extends Exception {

}
