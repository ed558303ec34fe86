/*
 * Event posted by AccountManager whenever the current account changes.
 */
package com.jallelor.syrino.navigation;

import com.jallelor.syrino.database.StringMatcher;

public class AccountTab extends StringMatcher {

    public AccountTab(){
        super("ACCOUNT");
    }
}
