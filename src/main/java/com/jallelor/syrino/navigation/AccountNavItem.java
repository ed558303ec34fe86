/*
 * Navigation entry for the account tab: each time its intent is built it opens sign-in when no
 * account name is stored, and the account screen otherwise.
 */
package com.jallelor.syrino.navigation;

import android.content.Context;
import android.content.Intent;

import com.jallelor.syrino.R;
import com.jallelor.syrino.account.ui.AccountActivity;
import com.jallelor.syrino.login.ui.SignInActivity;
import com.jallelor.syrino.tabs.ActivityTab;
import com.jallelor.syrino.account.AccountManager;

public class AccountNavItem extends ActivityTab {

    public AccountNavItem() {
        super(R.id.nav_account, null);
    }

    @Override
    public Intent createIntent(Context context) {
        return !AccountManager.isLoggedIn(context) ?
                SignInActivity.createIntent(context) :
                AccountActivity.getStartIntent(context);
    }
}
