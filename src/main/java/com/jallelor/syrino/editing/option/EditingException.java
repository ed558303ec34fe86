/*
 * Unchecked exception carrying no state beyond what RuntimeException itself provides.
 */
package com.jallelor.syrino.editing.option;

public class EditingException extends RuntimeException {

}
