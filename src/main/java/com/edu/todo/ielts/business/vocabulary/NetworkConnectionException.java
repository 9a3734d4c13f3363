package com.edu.todo.ielts.business.vocabulary;

/**
 * Exception thrown by the application when there is a network connection exception.
 */
public class NetworkConnectionException extends Exception {
}
