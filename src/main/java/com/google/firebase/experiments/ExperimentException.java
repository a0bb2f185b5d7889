/*
 * Checked exception, message only, raised on refused experiment input.
 */
package com.google.firebase.experiments;

public class ExperimentException extends Exception {
    public ExperimentException(String message) {
        super(message);
    }
}
